/*
 * Lets the user edit a profile held in a PersonalInfoBean passed in the fragment arguments: a
 * photo grid, nickname, birthday, gender, location, industry, signature and labels, plus read-only
 * ID, account number, family and level rows. initView looks up the views, initData reads the
 * arguments, prunes non-web images and fills the form through fillUserInfo, and initEvents wires
 * click handlers, picker callbacks, text watchers and the drag-enabled grid, using the picker and
 * image list that initData created. Choices from PickerUntil, the photo album and the label dialog
 * are written back into fields and views, and the save button hands everything to
 * UserInfoUploader. Leaving compares the form against the bean and asks before discarding changes.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.ImageListAdapter;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserInfoUploader;
import com.ixvavel.sixninexiu.common.util.liveroom.SimpleTextWatcher;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalLabelDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.ixvavel.sixninexiu.view.touch.GridTouchListener;
import com.ixvavel.sixninexiu.view.touch.ItemTouchCallback;
import com.welretia.picture.PictureSelector;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑个人信息
 */
public class EditUserInfoFragment extends LazyLoadFragment implements View.OnClickListener {

    public static final int FROM_TYPE_VALUE = 1;

    /**
     * Argument key under which initData reads fromType from the bundle.
     */
    public static final String FROM_TYPE = "FROM_TYPE";

    /**
     * The view ids looked up in initView must exist in this layout, or the casts and later calls
     * on those views fail.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_edit_user_info;
    }

    // 来源类型
    private int fromType;

    private final String tag = EditUserInfoFragment.class.getSimpleName();
    /**
     * 返回
     */
    private TextView tv_back;
    /**
     * 保存
     */
    private TextView tv_header_save;
    /**
     * 头像 头像+照片
     */
    private RecyclerView recycler_view;
    private RoundTextView tv_head;
    /**
     * 昵称
     */
    private EditText et_nickname;
    /**
     * 昵称字数
     */
    private TextView tv_nickname_num;
    /**
     * 删除昵称
     */
    private ImageView iv_nickname_delete;
    /**
     * 生日
     */
    private FrameLayout fl_birthday;
    private TextView tv_birthday;
    /**
     * 性别
     */
    private FrameLayout fl_gender;
    private TextView tv_gender;
    /**
     * 位置
     */
    private FrameLayout fl_position;
    private TextView tv_position;
    /**
     * 行业
     */
    private FrameLayout fl_industry;
    private TextView tv_industry;
    /**
     * 签名
     */
    private EditText et_sign;
    /**
     * 签名字数
     */
    private TextView tv_sign_num;
    /**
     * 标签
     */
    private FrameLayout fl_lable;
    private TextView tv_lable;
    private LabelsView lv_label;
    /**
     * ID
     */
    private FrameLayout fl_id;
    private TextView tv_id;
    /**
     * 账号ID
     */
    private FrameLayout fl_li_num;
    private TextView tv_li_num;
    /**
     * 家族
     */
    private FrameLayout fl_family;
    private TextView tv_family;

    private FrameLayout fl_grade;
    private FrameLayout fl_label;
    /**
     * 等级
     */
    private ImageView iv_grade;

    /**
     * Request code given to the album picker in openPhotoPicker and matched in onActivityResult,
     * so only that picker's result changes the image list.
     */
    private final static int REQUEST_PHOTO = 1013;
    /**
     * 是否是添加模式，区分添加和修改
     */
    private boolean isAddMode;
    /**
     * 当前点击position
     */
    private int clickedPosition;
    /**
     * Grid adapter; every change to imagePaths is followed by notifyDataSetChanged, and setData is
     * called again after additions and replacements.
     */
    private ImageListAdapter imageAdapter;
    /**
     * Told the placeholder index through setAddPosition each time the image list grows or shrinks.
     */
    private ItemTouchCallback touchCallback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Grid contents in order: the head image at index 0 when the bean has one, then the back
     * images, then an empty string as the last entry marking the add cell; e.g.
     * ["h","b1","b2",""].
     */
    private List<String> imagePaths;
    /**
     * Shared picker for date, gender, job and location; choices come back through the callback set
     * in initEvents, and its mLabelInfo feeds the label dialog.
     */
    private PickerUntil picker;
    private PersonalInfoBean personalInfo;
    /**
     * Committed selections; fillUserInfo takes them from the bean and showLabelDialog overwrites
     * them only when the dialog reports type 2.
     */
    private List<LabelBean> labels;
    private List<LabelBean> interests;
    /**
     * Scratch copies handed to PersonalLabelDialog, so a dismissed dialog leaves labels and
     * interests untouched.
     */
    private List<LabelBean> tempLabels;
    private List<LabelBean> tempInterests;
    // 图片是否经过添加或修改
    private boolean imageChanged;
    // 职业
    private String industryId;
    /**
     * Passed to showJobPicker together with industryId so the picker can open on the current
     * choice.
     */
    private String industryName;
    // 省份
    private String province;
    // 城市
    private String city;
    // 昵称最大字符长度
    private int maxNameLen;
    // 初始化标签数量
    private int initialLabelCount;
    // 当前选中的标签数量
    private int currentLabelCount;

    /**
     * Opens the editor only when AppGlobals.userInfo exists and getEditUserBind() is none of 1, 2
     * or 9004; those values show a binding or real-name dialog instead, and null user info opens
     * nothing at all. The bean travels as a Serializable under "personalInfo", the key initData
     * reads back.
     */
    public static void start(Activity context, PersonalInfoBean personalInfo) {
        if (context == null || context.isFinishing()) return;
        UserBase userBase = AppGlobals.userInfo;
        if (userBase != null) {
            if (userBase.getEditUserBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(context, "9002", context.getString(R.string.dialog_binding_phone_tips));
            } else if (AppGlobals.userInfo.getEditUserBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(context, "9003", context.getString(R.string.dialog_binding_face_tips));
            } else if (AppGlobals.userInfo.getEditUserBind() == 9004) {
                CommonUtils.showRealNameBindDialog(context);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("personalInfo", personalInfo);
                SubPageActivity.start(context, bundle, EditUserInfoFragment.class);
            }
        }

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Caps the signature at 30 characters and filters emoji; the 30 matches the "/30" counter
        // drawn by updateSignCount.
        et_sign.setFilters(new InputFilter[]{
                new CommonUtils.EmojiFilter(),
                new InputFilter.LengthFilter(30)
        });
        Bundle bundle = getArguments();
        if (null != bundle) {
            personalInfo = (PersonalInfoBean) bundle.getSerializable("personalInfo");
            fromType = bundle.getInt(FROM_TYPE);
        }
        // Must follow reading the arguments, because removeInvalidImages returns early while
        // personalInfo is still null.
        removeInvalidImages();
        picker = new PickerUntil(getActivity());
        // These lists are created before fillUserInfo runs, since it inserts into imagePaths and
        // copies labels into tempLabels and tempInterests.
        imagePaths = new ArrayList<>();
        tempLabels = new ArrayList<>();
        tempInterests = new ArrayList<>();
        imageAdapter = new ImageListAdapter();
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        touchCallback = new ItemTouchCallback(imageAdapter, tv_head);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recycler_view);
        // 占位
        imagePaths.add("");
        fillUserInfo();
    }

    /**
     * Dereferences picker, imagePaths and the views directly, so it needs initView and initData to
     * have run first.
     */
    @Override
    public void initEvents() {
        super.initEvents();
        fl_grade.setOnClickListener(this);
        fl_birthday.setOnClickListener(this);
        fl_gender.setOnClickListener(this);
        fl_position.setOnClickListener(this);
        fl_industry.setOnClickListener(this);
        fl_lable.setOnClickListener(this);
        fl_id.setOnClickListener(this);
        fl_li_num.setOnClickListener(this);
        fl_family.setOnClickListener(this);
        iv_nickname_delete.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_header_save.setOnClickListener(this);
        // showType selects the field: 1 gender, 2 industry (id and name stored), 3 location, 4
        // birthday; each chosen value also switches its text to the selected colour.
        picker.setOnContentTypeClickCallback(new PickerUntil.OnContentClickCallback() {
            @Override
            public void onContentTypeClick(int showType, String id, String content) {
                if (getActivity() == null) return;
                if (showType == 1) {
                    tv_gender.setText(content);
                    tv_gender.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (showType == 2) {
                    industryId = id;
                    industryName = content;
                    tv_industry.setText(content);
                    tv_industry.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (showType == 3) {
                    province = id;
                    city = content;
                    // The picker's id is stored as province and content as city; equal values are
                    // shown once, e.g. ("上海","上海") shows "上海" while ("广东","深圳") shows "广东 深圳".
                    if (TextUtils.equals(id, content)) {
                        tv_position.setText(id);
                    } else {
                        tv_position.setText(String.format("%s %s", id, content));
                    }
                    tv_position.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (showType == 4) {
                    tv_birthday.setText(content);
                    tv_birthday.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                }
            }
        });
        et_sign.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSignCount(s.length());
            }
        });
        et_nickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNicknameCount(s.length());
            }
        });
        // The nickname may already have been filled before this watcher was attached, so the
        // counter is set once by hand.
        updateNicknameCount(et_nickname.length());
        recycler_view.addOnItemTouchListener(new GridTouchListener(recycler_view) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // An empty path is the add cell, so a tap there opens the album in add mode; a
                // real image opens the delete or replace sheet and leaves clickedPosition for a
                // later replacement.
                clickedPosition = vh.getAdapterPosition();
                if (imagePaths == null || TextUtils.isEmpty(imagePaths.get(clickedPosition))) {
                    isAddMode = true;
                    openPhotoPicker();
                } else {
                    isAddMode = false;
                    showImageOptionsDialog(vh.getAdapterPosition());
                }
            }

            // With ["h","b1","b2",""] only cells 1 and 2 start a drag; getAddPosition gives the
            // placeholder index 3.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 第一个和最后一个占位不可拖动
                if (vh.getLayoutPosition() != 0 && vh.getLayoutPosition() != getAddPosition())
                    itemTouchHelper.startDrag(vh);
            }
        });
        // After the adapter is attached, the head hint, the touch callback's add position and the
        // list are brought in line with what fillUserInfo built.
        recycler_view.setAdapter(imageAdapter);
        updateHeadVisibility();
        ViewVisibilityUtil.update(tv_nickname_num);
        touchCallback.setAddPosition(getAddPosition());
        imageAdapter.setData(imagePaths);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The album opens only after storage permissions are all granted; it returns one cropped image
     * under REQUEST_PHOTO, and onActivityResult uses isAddMode and clickedPosition, set before
     * this call, to decide where it goes.
     */
    private void openPhotoPicker() {
        PermissionHelper.getInstance().requestStoragePermissionsForFragment(this, new PermissionHelper.AllGrantedListener() {
            @Override
            public void allGranted() {
                PictureSelector.createAlbum(getActivity(), true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                        .setCount(1)
                        // 是否裁剪
                        .setCrop(true)
                        .setMinCount(0).start(REQUEST_PHOTO);
            }
        });
    }

    /**
     * Does nothing until the picker has loaded mLabelInfo; the dialog edits fresh copies of the
     * current labels and interests, and only a type 2 callback copies them back.
     */
    private void showLabelDialog() {
        if (picker == null || picker.mLabelInfo == null) return;
        if (tempLabels == null) tempLabels = new ArrayList<>();
        if (tempInterests == null) tempInterests = new ArrayList<>();
        tempLabels.clear();
        tempInterests.clear();
        if (labels != null) tempLabels.addAll(labels);
        if (interests != null) tempInterests.addAll(interests);
        PersonalLabelDialog.create(getActivity(), picker.mLabelInfo, tempLabels, tempInterests).setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                if (type == 2) {
                    if (labels == null) labels = new ArrayList<>();
                    if (interests == null) interests = new ArrayList<>();
                    labels.clear();
                    interests.clear();
                    labels.addAll(tempLabels);
                    interests.addAll(tempInterests);
                    // currentLabelCount is what isInfoChanged compares with initialLabelCount to
                    // detect label edits.
                    currentLabelCount = tempLabels.size() + tempInterests.size();
                    refreshLabels();
                }
            }
        });
    }

    /**
     * Only finds views; data and listeners are applied later by initData and initEvents.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        tv_back = (TextView) mRootView.findViewById(R.id.tv_back);
        tv_back = (TextView) mRootView.findViewById(R.id.tv_back);
        tv_header_save = (TextView) mRootView.findViewById(R.id.tv_save);
        recycler_view = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        tv_head = (RoundTextView) mRootView.findViewById(R.id.tv_head);
        et_nickname = (EditText) mRootView.findViewById(R.id.et_nickname);
        tv_nickname_num = (TextView) mRootView.findViewById(R.id.tv_nickname_num);
        iv_nickname_delete = (ImageView) mRootView.findViewById(R.id.iv_nickname_delete);
        fl_birthday = (FrameLayout) mRootView.findViewById(R.id.fl_birthday);
        tv_birthday = (TextView) mRootView.findViewById(R.id.tv_birthday);
        fl_gender = (FrameLayout) mRootView.findViewById(R.id.fl_gender);
        tv_gender = (TextView) mRootView.findViewById(R.id.tv_gender);
        fl_position = (FrameLayout) mRootView.findViewById(R.id.fl_position);
        tv_position = (TextView) mRootView.findViewById(R.id.tv_position);
        fl_industry = (FrameLayout) mRootView.findViewById(R.id.fl_industry);
        tv_industry = (TextView) mRootView.findViewById(R.id.tv_industry);
        et_sign = (EditText) mRootView.findViewById(R.id.et_sign);
        tv_sign_num = (TextView) mRootView.findViewById(R.id.tv_sign_num);
        fl_lable = (FrameLayout) mRootView.findViewById(R.id.fl_lable);
        tv_lable = (TextView) mRootView.findViewById(R.id.tv_lable);
        lv_label = (LabelsView) mRootView.findViewById(R.id.lv_label);
        fl_id = (FrameLayout) mRootView.findViewById(R.id.fl_id);
        tv_id = (TextView) mRootView.findViewById(R.id.tv_id);
        fl_li_num = (FrameLayout) mRootView.findViewById(R.id.fl_li_num);
        tv_li_num = (TextView) mRootView.findViewById(R.id.tv_li_num);
        fl_family = (FrameLayout) mRootView.findViewById(R.id.fl_family);
        tv_family = (TextView) mRootView.findViewById(R.id.tv_family);
        fl_grade = (FrameLayout) mRootView.findViewById(R.id.fl_grade);
        fl_label = (FrameLayout) mRootView.findViewById(R.id.fl_label);
        iv_grade = (ImageView) mRootView.findViewById(R.id.iv_grade);
    }

    // 只保留网络图片
    private void removeInvalidImages() {
        if (personalInfo == null || personalInfo.getBackimg() == null) return;
        Iterator<String> iterator = personalInfo.getBackimg().iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (!(item.startsWith("https://") || item.startsWith("http://"))) {
                iterator.remove();
            }
        }
    }

    /**
     * Order matters: image info from the bean and the adapter's current list is set first, then
     * the text fields, and only then is upload called.
     */
    private void submitUserInfo() {
        AppUtils.hideKeyboard(getActivity());
        UserInfoUploader.getInstance().setImageInfo(getActivity(), personalInfo, imageAdapter);
        UserInfoUploader.getInstance().setUserInfo(getNickname(), province, city, getBirthday(), getGenderValue(), getSignature(), labels, interests, industryId);
        UserInfoUploader.getInstance().upload();
    }

    /**
     * Copies the given text to the system clipboard and shows a success toast; returns silently
     * once the fragment is detached.
     */
    private void copyToClipboard(String content) {
        if (getActivity() == null) return;
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        ToastUtils2.showToastMessage("复制成功");
    }

    /**
     * The head hint is visible only while the list holds just the placeholder, e.g. [""] shows it
     * and ["h",""] hides it.
     */
    private void updateHeadVisibility() {
        if (imagePaths == null) return;
        if (imagePaths.size() > 1) {
            tv_head.setVisibility(View.GONE);
        } else {
            tv_head.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows labels followed by interests in one LabelsView, using each bean's name as its text.
     */
    private void refreshLabels() {
        List<LabelBean> list = new ArrayList<>();
        if (labels != null && labels.size() > 0) {
            list.addAll(labels);
        }
        if (interests != null && interests.size() > 0) {
            list.addAll(interests);
        }
        lv_label.setLabels(list, new LabelsView.LabelFormatter<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int index, LabelBean data) {
                return data.getName();
            }
        });
        // The counter reads "n/20" and turns red only at exactly 20; with no labels the whole
        // fl_label row is hidden.
        tv_lable.setText(String.format("%s/20", list.size()));
        if (list.size() == 20) {
            tv_lable.setTextColor(Color.parseColor("#FF6389"));
        } else {
            tv_lable.setTextColor(Color.parseColor("#999999"));
        }
        if (list.size() > 0) {
            fl_label.setVisibility(View.VISIBLE);
        } else {
            fl_label.setVisibility(View.GONE);
        }
    }

    /**
     * Same scheme as the label counter, against the signature's 30-character filter.
     */
    private void updateSignCount(int cursor) {
        tv_sign_num.setText(String.format("%s/30", cursor));
        if (cursor == 30) {
            tv_sign_num.setTextColor(Color.parseColor("#FF6389"));
        } else {
            tv_sign_num.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * With maxNameLen 9, a 12-character name shows "12/9" in grey because only equality turns red;
     * the delete icon appears for any non-empty name.
     */
    private void updateNicknameCount(int cursor) {
        tv_nickname_num.setText(String.format("%s/%s", cursor, maxNameLen));
        if (cursor == maxNameLen) {
            tv_nickname_num.setTextColor(Color.parseColor("#FF6389"));
        } else {
            tv_nickname_num.setTextColor(Color.parseColor("#999999"));
        }
        if (cursor > 0) {
            iv_nickname_delete.setVisibility(View.VISIBLE);
        } else {
            iv_nickname_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the bean and an attached activity; otherwise the form keeps its layout defaults.
     */
    private void fillUserInfo() {
        if (personalInfo == null || getActivity() == null) return;
        if (!TextUtils.isEmpty(personalInfo.getHeadimage0())) {
            // From [""] with a head image this yields ["h",""]; the back images are then inserted
            // at size()-1, giving ["h","b1","b2",""]. Without a head image they land at 0, so the
            // first back image takes the head slot.
            imagePaths.add(0, personalInfo.getHeadimage0());
        }
        if (personalInfo.getBackimg() != null && personalInfo.getBackimg().size() > 0) {
            imagePaths.addAll(imagePaths.size() - 1, personalInfo.getBackimg());
        }
        imageAdapter.setData(imagePaths);
        imageAdapter.notifyDataSetChanged();
        // A name length of zero or less from the bean falls back to 9.
        maxNameLen = personalInfo.getName_len() > 0 ? personalInfo.getName_len() : 9;
        // Input accepts up to 15 characters; the maxNameLen limit is only checked on save.
        et_nickname.setFilters(new InputFilter[]{
                new CommonUtils.EmojiFilter(),
                new InputFilter.LengthFilter(15)
        });
        CommonUtils.setUserLevelIcon(String.valueOf(personalInfo.getUserlevel()), iv_grade, personalInfo.getUid(), getActivity());
        if (!TextUtils.isEmpty(personalInfo.getFamilyBadge())) {
            tv_family.setText(personalInfo.getFamilyBadge());
        } else {
            tv_family.setText("无");
        }
        String province = personalInfo.getProvince();
        String city = personalInfo.getCity();
        // 初始化 province 和 city
        this.province = province;
        this.city = city;
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            if (TextUtils.equals(province, city)) {
                tv_position.setText(province);
            } else {
                tv_position.setText(String.format("%s %s", province, city));
            }
        } else if (!TextUtils.isEmpty(province)) {
            tv_position.setText(province);
        } else if (!TextUtils.isEmpty(city)) {
            tv_position.setText(city);
        } else {
            tv_position.setText("你住在哪里~");
        }
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            tv_position.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        } else {
            tv_position.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        }
        String sex = personalInfo.getSex();
        // Sex "1" shows 男, "2" shows 女, and any other value, null included, shows 保密 in the normal
        // colour; getGenderValue maps these texts back to 1, 2 and 0.
        if (TextUtils.equals(sex, "1")) {
            tv_gender.setText("男");
            tv_gender.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else if (TextUtils.equals(sex, "2")) {
            tv_gender.setText("女");
            tv_gender.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else {
            tv_gender.setText("保密");
            tv_gender.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }
        if (!TextUtils.isEmpty(personalInfo.getNickname())) {
            et_nickname.setText(personalInfo.getNickname());
        }
        if (!TextUtils.isEmpty(personalInfo.getSignature())) {
            et_sign.setText(personalInfo.getSignature());
            // Cursor goes to the end, and the counter is set directly here as well as through the
            // watcher.
            et_sign.setSelection(et_sign.length());
            updateSignCount(et_sign.length());
        } else {
            updateSignCount(0);
        }
        if (personalInfo.getTrade() != null) {
            industryId = personalInfo.getTrade().getId();
            industryName = personalInfo.getTrade().getName();
            tv_industry.setText(personalInfo.getTrade().getName());
            tv_industry.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else {
            tv_industry.setText("你从事什么行业~");
            tv_industry.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }
        String birthday = personalInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            tv_birthday.setText(birthday);
            tv_birthday.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else {
            // 保密 is display text only; getBirthday turns it back into an empty string.
            tv_birthday.setText("保密");
            tv_birthday.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }
        tv_id.setText(!TextUtils.isEmpty(personalInfo.getUid()) ? personalInfo.getUid() : "");
        tv_li_num.setText(!TextUtils.isEmpty(personalInfo.getAccountid()) ? personalInfo.getAccountid() : "");
        // labels and interests start as the bean's own lists, and both counts begin as their
        // combined size, e.g. 3 labels + 2 interests give 5.
        labels = personalInfo.getLabel();
        interests = personalInfo.getInterest();
        if (labels != null) {
            initialLabelCount = labels.size();
            currentLabelCount = labels.size();
            tempLabels.addAll(labels);
        }
        if (interests != null) {
            initialLabelCount += interests.size();
            currentLabelCount += interests.size();
            tempInterests.addAll(interests);
        }
        refreshLabels();
    }

    /**
     * Trimmed text is what gets saved and compared with the bean.
     */
    private String getSignature() {
        return et_sign.getText().toString().trim();
    }

    private String getNickname() {
        return et_nickname.getText().toString().trim();
    }

    /**
     * Reads the birthday from the view, where date-picker choices land, mapping 保密 to "" to match
     * an unset birthday.
     */
    private String getBirthday() {
        String birthdayText = tv_birthday.getText().toString().trim();
        if (TextUtils.equals(birthdayText, "保密")) {
            birthdayText = "";
        }
        return birthdayText;
    }

    private String getIndustry() {
        return tv_industry.getText().toString().trim();
    }

    /**
     * Derives the gender code from the displayed text; anything but 男 or 女 gives 0.
     */
    private int getGenderValue() {
        String genderText = tv_gender.getText().toString().trim();
        if (TextUtils.equals(genderText, "男")) {
            return 1;
        } else if (TextUtils.equals(genderText, "女")) {
            return 2;
        }
        return 0;
    }

    /**
     * Index of the placeholder, the last entry; e.g. ["h","b1",""] gives 2. A null list gives 0.
     */
    private int getAddPosition() {
        if (imagePaths == null) {
            return 0;
        } else {
            return imagePaths.size() - 1;
        }
    }


    /**
     * Returns true on the first difference found; a missing bean counts as unchanged.
     */
    private boolean isInfoChanged() {
        if (personalInfo == null) return false;
        if (imageChanged) {
            return true;
        }
        if (!TextUtils.equals(personalInfo.getNickname(), getNickname())) {
            return true;
        }
        if (!TextUtils.equals(personalInfo.getBirthday(), getBirthday())) {
            return true;
        }
        // The code is compared as a string, e.g. stored "1" and 男 give "1" and match; an unset
        // gender is compared as "0".
        if (!TextUtils.equals(personalInfo.getSex(), String.valueOf(getGenderValue()))) {
            return true;
        }
        // Only city is compared for location, and industry only when the bean has a trade.
        if (!TextUtils.equals(personalInfo.getCity(), city)) {
            return true;
        }
        if (personalInfo.getTrade() != null) {
            if (!TextUtils.equals(personalInfo.getTrade().getId(), industryId)) {
                return true;
            }
        }
        if (!TextUtils.equals(personalInfo.getSignature(), getSignature())) {
            return true;
        }
        // Labels are compared by total count only, between the value seeded in fillUserInfo and
        // the one set on commit.
        if (initialLabelCount != currentLabelCount) return true;
        return false;
    }

    /**
     * Leaves at once when nothing changed; otherwise a confirm dialog finishes the activity only
     * on type 1.
     */
    private void showExitDialog() {
        if (getActivity() == null) return;
        if (!isInfoChanged()) {
            getActivity().finish();
            return;
        }
        CurrencyDialog.create(getActivity()).setText("确认", "取消").setTitleText("资料发生修改，是否取消").setTextColor(R.color.color_333333, R.color.color_ff3030).setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                if ((type == 1) && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Handles only REQUEST_PHOTO with RESULT_OK, and only when at least one photo comes back; the
     * crop path is used because the album was started with cropping on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                //返回photos集合
                List<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                String path;
                if (photos != null && photos.size() > 0) {
                    path = photos.get(0).getCropPath();
                } else {
                    return;
                }
                // 添加图片
                if (isAddMode) {
                    // Inserts before the placeholder, e.g. ["h",""] becomes ["h","p",""]; on a
                    // list of just [""] the new image becomes the head at index 0.
                    imagePaths.add(imagePaths.size() - 1, path);
                } else {
                    // 修改图片
                    imagePaths.set(clickedPosition, path);
                }
                imageAdapter.setData(imagePaths);
                imageAdapter.notifyDataSetChanged();
                // After any change the placeholder index, head hint and change flag are updated so
                // dragging, the hint and the exit check stay in step.
                touchCallback.setAddPosition(getAddPosition());
                updateHeadVisibility();
                imageChanged = true;
            }
        }
    }

    /**
     * Opens pickers, copies IDs, opens the level page, or routes back and save; picker rows hide
     * the keyboard first.
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so a double tap cannot open two pickers or submit
        // twice.
        if (AppUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_nickname_delete:
                et_nickname.setText("");
                break;
            case R.id.fl_birthday:
                AppUtils.hideKeyboard(getActivity());
                if (picker != null) {
                    picker.showDatePicker(getBirthday());
                }
                break;
            case R.id.fl_gender:
                AppUtils.hideKeyboard(getActivity());
                if (picker != null) {
                    picker.showGenderPicker(getGenderValue());
                }
                break;
            case R.id.fl_industry:
                AppUtils.hideKeyboard(getActivity());
                if (picker != null) {
                    picker.showJobPicker(industryId, industryName);
                }
                break;
            case R.id.fl_position:
                AppUtils.hideKeyboard(getActivity());
                if (picker != null) {
                    picker.showLocationPicker(province, city);
                }
                break;
            case R.id.fl_id:
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getUid());
                break;
            case R.id.fl_li_num:
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getAccountid());
                break;
            case R.id.fl_lable:
                showLabelDialog();
                break;
            case R.id.fl_grade:
                if (personalInfo == null) return;
                // Opens the level details web page with the profile's uid appended as a query
                // parameter.
                AdvertiseActivity.start(getActivity(), false, true, "https://www.app.example/mobileapp/mobile_privilege?uid=" + personalInfo.getUid(), "等级详情");
                break;
            case R.id.tv_back:
                showExitDialog();
                break;
            case R.id.tv_save:
                // Names over maxNameLen characters are rejected only when they differ from the stored
                // nickname, so an existing longer name can still be saved unchanged.
                if (getNickname().length() > maxNameLen &&
                        !TextUtils.equals(getNickname(), personalInfo.getNickname())) {
                    ToastUtil2.showLong(String.format("昵称长度不可超过%s个字，请重新编辑", maxNameLen));
                    return;
                }
                submitUserInfo();
                break;
        }
    }

    /**
     * The first option, 删除, is flagged off for position 0, so the head image can be replaced but
     * not deleted. Delete removes the entry and refreshes the adapter without calling setData
     * again; replace reopens the album while isAddMode is false.
     */
    private void showImageOptionsDialog(int position) {
        CurrencyBottomDialog.create(getActivity()).setText("删除", "拍照/相册").setTextColor("#E82929", "#1A1A1A").setFirstIsShowView(position != 0).setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    imagePaths.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    touchCallback.setAddPosition(getAddPosition());
                    updateHeadVisibility();
                    imageChanged = true;
                } else if (type == 2) {
                    openPhotoPicker();
                }
            }
        });
    }

    /**
     * Gives the host the same exit check as the back button.
     */
    public void onBackPressed() {
        showExitDialog();
    }
}
