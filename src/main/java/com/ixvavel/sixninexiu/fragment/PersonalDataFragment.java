/*
 * Fills a profile details page from a PersonalInfoBean handed in through bindPersonalInfo, and
 * reacts to taps on its rows by copying IDs or opening other screens. initView finds the widgets,
 * initData reads the arguments and decides whether the viewed uid belongs to the signed-in user,
 * and initEvents routes six rows to onClick. bindPersonalInfo then writes text, level icons,
 * labels and the anchor banner, and starts the gift-wall and medal-wall requests whose callbacks
 * fill their grids later. The shown labels and interests are shared with two working copies: the
 * label dialog edits the copies, and a successful save copies them back and redraws. isSelf and
 * isAnchor decide which sections and controls appear.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.PersonalBannerAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalGiftWallAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalMedalWallAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.CreditLevel;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.MedalWallBaseBean;
import com.ixvavel.sixninexiu.bean.MedalWallIconBean;
import com.ixvavel.sixninexiu.bean.PersonalBannerBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.PersonalHelper;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.store.StoreParentFragment;
import com.ixvavel.sixninexiu.view.AutomaticScrollView;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalLabelDialog;
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 主页 - 资料页面
 */
public class PersonalDataFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in initData; ARG_IS_SELF is written but
     * initData works out isSelf from the signed-in user instead of reading it.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_IS_ANCHOR = "isAnchor";
    private static final String ARG_UID = "uid";
    private static final String ARG_IS_SELF = "isSelf";

    private TextView industry;
    private TextView sign;
    private TextView account;
    private LabelsView labelsView;
    private FrameLayout wealthLevelLayout;
    private LinearLayout accountLayout;
    private LinearLayout idLayout;
    private FrameLayout shopLayout;
    private LinearLayout anchorInfoLayout;
    private TextView accountId;
    private TextView userId;
    private ImageView creditLevelIcon;
    private ImageView wealthLevelIcon;
    private TextView liveTitle;
    private TextView constellation;
    private TextView position;
    private TextView gradeNum;
    private LinearLayout labelLayout;
    private ProgressBar gradeProgress;
    private ImageView creditLevelUpIcon;
    private VerticalBannerView bannerView;
    private AutomaticScrollView autoScrollView;
    private RatioImageView headBgView;


    private ConstraintLayout giftWallLayout;
    private ConstraintLayout medalWallLayout;
    // 礼物墙
    private TextView giftCountMain;
    private TextView giftCountLeft;
    private TextView giftCountRight;
    private RecyclerView giftRecycler;

    // 勋章墙
    private RecyclerView medalRecycler;
    private TextView medalCountMain;
    private TextView medalCountLeft;
    private TextView medalCountRight;

    /**
     * Last bean passed to bindPersonalInfo; it is null until then, so the click handlers and
     * requests that read it return early or skip their work.
     */
    private PersonalInfoBean personalInfo;
    /**
     * Drives the 100 ms retry in bindPersonalInfo while no host activity is attached;
     * onDestroyView drops its pending callbacks and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Starts from the argument and is overwritten by bindPersonalInfo from the bean's identity,
     * which then decides the gift wall, the account row, the banner and the room opened from it.
     */
    private boolean isAnchor;
    /**
     * Labels and interests currently shown; after a bind they are the bean's own lists.
     */
    private List<LabelBean> labels;
    private List<LabelBean> interests;
    /**
     * Working copies handed to the label dialog, which edits them in place; saveLabels sends them
     * and, on success, copies them into labels and interests.
     */
    private List<LabelBean> selectedLabels;
    private List<LabelBean> selectedInterests;
    /**
     * Set once a bind completes so the header auto scroll starts only on the first bind after the
     * view is created; onDestroyView resets it.
     */
    private boolean dataLoaded;
    private long anchorUid;// 用户ID
    /**
     * True only when a signed-in user exists and its uid equals anchorUid; it controls the
     * add-label entry, the "my live" title and whether the medal wall hides on an empty reply.
     */
    private boolean isSelf;

    /**
     * Packs the four values into the arguments bundle so they are still there when the fragment is
     * recreated; initData reads type, isAnchor and uid from it.
     */
    public static PersonalDataFragment newInstance(int type, boolean isAnchor, long uid, boolean isSelf) {
        PersonalDataFragment fragment = new PersonalDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putLong(ARG_UID, uid);
        args.putBoolean(ARG_IS_SELF, isSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the uid and type fall back to 0 and isAnchor to false.
        anchorUid = getArguments() != null ? getArguments().getLong(ARG_UID) : 0;
        int type = getArguments() != null ? getArguments().getInt(ARG_TYPE) : 0;
        isAnchor = getArguments() != null && getArguments().getBoolean(ARG_IS_ANCHOR);
        // The type value is kept as the tag of the root layout rather than in a field.
        mRootView.findViewById(R.id.rl_root).setTag(type);
        selectedLabels = new ArrayList<>();
        selectedInterests = new ArrayList<>();

        // 是否为本人
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == anchorUid) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // All six rows share this fragment as listener; onClick tells them apart by view id.
        idLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        wealthLevelLayout.setOnClickListener(this);
        giftWallLayout.setOnClickListener(this);
        medalWallLayout.setOnClickListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        industry = mRootView.findViewById(R.id.tv_industry);
        sign = mRootView.findViewById(R.id.tv_sign);
        account = mRootView.findViewById(R.id.tv_account);
        labelsView = mRootView.findViewById(R.id.lv_label);
        wealthLevelLayout = mRootView.findViewById(R.id.fl_wealth_level);
        accountLayout = mRootView.findViewById(R.id.ll_account);
        idLayout = mRootView.findViewById(R.id.ll_id);
        shopLayout = mRootView.findViewById(R.id.fl_shop);
        anchorInfoLayout = mRootView.findViewById(R.id.ll_anchor_infor);

        accountId = mRootView.findViewById(R.id.tv_accountid);
        userId = mRootView.findViewById(R.id.tv_id);
        creditLevelIcon = mRootView.findViewById(R.id.iv_credit_evel);
        creditLevelUpIcon = mRootView.findViewById(R.id.iv_credit_evel_up);
        wealthLevelIcon = mRootView.findViewById(R.id.iv_wealth_level);
        liveTitle = mRootView.findViewById(R.id.tv_live);
        constellation = mRootView.findViewById(R.id.tv_constellat);
        position = mRootView.findViewById(R.id.tv_position);
        gradeNum = mRootView.findViewById(R.id.tv_grade_num);
        labelLayout = mRootView.findViewById(R.id.ll_label);
        gradeProgress = mRootView.findViewById(R.id.progressbar_grade);


        bannerView = mRootView.findViewById(R.id.vertical_banner);
        autoScrollView = mRootView.findViewById(R.id.sv_automatic);
        // The header background is looked up through a different R class than the other views.
        headBgView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_head_bg);


        giftWallLayout = mRootView.findViewById(R.id.giftWallView);
        giftCountMain = mRootView.findViewById(R.id.gift_wall_num_2);
        giftCountLeft = mRootView.findViewById(R.id.gift_wall_num_1);
        giftCountRight = mRootView.findViewById(R.id.gift_wall_num_3);
        giftRecycler = mRootView.findViewById(R.id.gift_wall_recy);

        medalWallLayout = mRootView.findViewById(R.id.medalWallView);
        medalCountMain = mRootView.findViewById(R.id.medal_wall_num_2);
        medalCountLeft = mRootView.findViewById(R.id.medal_wall_num_1);
        medalCountRight = mRootView.findViewById(R.id.medal_wall_num_3);
        medalRecycler = mRootView.findViewById(R.id.medal_wall_recy);

    }

    /**
     * Does nothing before a bean is bound; the reply is passed straight to showGiftWall.
     */
    private void requestGiftWall() {
        if (personalInfo != null) {
            ApiRequestManager.getInstance().getMyGiftWall(personalInfo.getUid(), this::showGiftWall);
        }
    }

    /**
     * Joins labels and interests into one list for the label row, treating a null list as empty.
     * The owner also gets a trailing add entry while the total is under 20: 12 labels and 7
     * interests give 19 plus the add entry, 12 and 8 give 20 with no add entry. The row is hidden
     * only when the joined list ends up empty, which never happens for the owner below the limit.
     */
    private void showLabels(List<LabelBean> labels, List<LabelBean> interests) {
        List<LabelBean> merged = new ArrayList<>();
        List<LabelBean> y = labels == null ? new ArrayList<>() : labels;
        List<LabelBean> z = interests == null ? new ArrayList<>() : interests;
        merged.addAll(y);
        merged.addAll(z);
        if (merged.size() < 20) {
            if (isSelf) {
                //添加按钮
                LabelBean labelBean = new LabelBean();
                labelBean.setAdd(true);
                labelBean.setName("添加标签");
                merged.add(labelBean);
            }
        }
        if (merged.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
        labelsView.setLabels(merged, new LabelsView.LabelFormatter<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView view, int pos, LabelBean labelBean) {
                return labelBean.getName();
            }
        });
        labelsView.setOnLabelClickListener(new LabelsView.LabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Positions index the same merged list given to setLabels, so only the synthetic
                // add entry reacts; taps on real labels do nothing.
                if (merged.get(position).isAdd()) {
                    openLabelDialog();
                }
            }
        });
    }


    /**
     * Requests the medal wall for the bound uid and updates it in the callback. A positive count
     * shows the counter views and, when the list is non-empty and the fragment still has a
     * context, fills a six-column grid with a new adapter. A null reply or null data hides the
     * whole wall for other users but leaves it for the owner; a count of 0 changes nothing.
     */
    private void loadMedalWall() {
        if (personalInfo != null) {
            PersonalHelper.Companion.getInstance().loadMedalWall(PersonalDataFragment.class, personalInfo.getUid(), new Function1<MedalWallBaseBean, Unit>() {
                @Override
                public Unit invoke(MedalWallBaseBean medalWallBaseBean) {
                    if (medalWallBaseBean != null && medalWallBaseBean.getData() != null) {
                        if (medalWallBaseBean.getData().getCount() > 0) {
                            ViewFitterUtilKt.setVisibleOrGone(medalRecycler, true);
                            ViewFitterUtilKt.setVisibleOrGone(medalCountMain, true);
                            ViewFitterUtilKt.setVisibleOrGone(medalCountLeft, true);
                            ViewFitterUtilKt.setVisibleOrGone(medalCountRight, true);
                            medalCountMain.setText(String.valueOf(medalWallBaseBean.getData().getCount()));
                            if (medalRecycler != null
                                    && medalWallBaseBean.getData().getList() != null
                                    && medalWallBaseBean.getData().getList().size() > 0) {
                                if (getContext() != null) {
                                    // The adapter is built empty and filled through setNewData
                                    // after the grid is attached.
                                    BaseQuickAdapter<MedalWallIconBean, BaseViewHolder> perAdapter = new PersonalMedalWallAdapter(getContext(), null);
                                    medalRecycler.setAdapter(perAdapter);
                                    medalRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
                                    perAdapter.setNewData(medalWallBaseBean.getData().getList());
                                }
                            }
                        }
                    } else {
                        if (!isSelf) {
                            ViewFitterUtilKt.setVisibleOrGone(medalWallLayout, false);
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 打开主播房间
     */
    private void openAnchorRoom() {
        // Each guard returns silently: no host activity, no bean, an empty room id, or no view for
        // the delayed post.
        if (getHostActivity() != null) {
            if (personalInfo != null) {
                if (!TextUtils.isEmpty(personalInfo.getRid())) {
                    if (getView() != null) {
                        // A second tap inside the double-click window is dropped so the room is
                        // not opened twice.
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        AnchorInfo mAnchor = new AnchorInfo();
                        mAnchor.setFromSoucre("主播主页");
                        mAnchor.setRid(personalInfo.getRid());
                        // For anchors in room type "19" or "18" who are on mic (isMic 1), the room
                        // opened is toRid rather than the anchor's own rid.
                        if (personalInfo != null && isAnchor) {
                            if ((TextUtils.equals(personalInfo.getRoom_type(), "19") || TextUtils.equals(personalInfo.getRoom_type(), "18")) && personalInfo.getIsMic() == 1) {
                                // 已连麦情况
                                mAnchor.setRid(personalInfo.getToRid());
                            }
                        }
                        // When RoomUtils.sEnabled is set, the room open is delayed 500 ms and the
                        // close-live-room event is posted right after scheduling it, so the close
                        // goes out first; otherwise the anchor page opens at once through
                        // openAnchor.
                        if (RoomUtils.sEnabled) {
                            mAnchor.setRoomType(CommonUtils.parseIntSafe(personalInfo.getRoom_type()));
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.openAnchorRoom(getHostActivity(), mAnchor.getRoomType(), mAnchor.getRid(), mAnchor.getStatus(), "");
                                }
                            }, 500L);
                            // 先关闭直播间
                            Bundle bu = new Bundle();
                            bu.putInt("status", 1);
                            EventBus.getInstance().post("action_new_toclose_liveroom", 1048581, bu);
                        } else {
                            mAnchor.setRoomType(CommonUtils.parseIntSafe(personalInfo.getRoom_type()));
                            CommonUtils.openAnchor(getHostActivity(), mAnchor);
                        }
                    }
                }
            }
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param text 复制内容
     */
    private void copyToClipboard(String text) {
        // Does nothing once the fragment has no host activity; the toast is shown only after the
        // text is set.
        if (getHostActivity() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        ToastUtils2.showToastMessage("复制成功");
    }

    /**
     * 展示礼物墙
     *
     * @param bean 返回数据
     */
    private void showGiftWall(PersonalGiftWallBean bean) {
        // Returns without change for a null reply, null data or a detached fragment; otherwise the
        // wall becomes visible even when its count is zero.
        if (bean == null) return;
        if (bean.getData() == null) return;
        if (getContext() == null) return;
        ViewUtils2.show(giftWallLayout);
        // A positive gift count shows the main number and the two views beside it; a count of 0
        // hides all three.
        if (bean.getData().getGift_count() > 0) {
            giftCountMain.setText(bean.getData().getGift_count() + "");
            ViewUtils2.show(giftCountMain);
            ViewUtils2.show(giftCountLeft);
            ViewUtils2.show(giftCountRight);
        } else {
            ViewVisibilityUtil.hide(giftCountMain);
            ViewVisibilityUtil.hide(giftCountLeft);
            ViewVisibilityUtil.hide(giftCountRight);
        }
        // A new adapter and four-column grid are created for each reply, replacing whatever the
        // grid showed before.
        PersonalGiftWallAdapter adapter = new PersonalGiftWallAdapter(getContext(), bean.getData().getGift_rank());
        giftRecycler.setAdapter(adapter);
        giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    /**
     * 保存标签
     */
    private void saveLabels(List<LabelBean> labels, List<LabelBean> interests) {
        // Only a result code of 200 updates the page: the shown lists are created if null,
        // replaced with the working copies and redrawn. Any other code leaves the shown labels as
        // they were.
        ApiRequestManager.getInstance().updateLabels(labels, interests, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int i, String s) {
                if (i == 200) {
                    if (PersonalDataFragment.this.labels == null) {
                        PersonalDataFragment.this.labels = new ArrayList<>();
                    }
                    if (PersonalDataFragment.this.interests == null) {
                        PersonalDataFragment.this.interests = new ArrayList<>();
                    }
                    PersonalDataFragment.this.labels.clear();
                    PersonalDataFragment.this.interests.clear();
                    PersonalDataFragment.this.labels.addAll(selectedLabels);
                    PersonalDataFragment.this.interests.addAll(selectedInterests);
                    showLabels(PersonalDataFragment.this.labels, PersonalDataFragment.this.interests);
                }
            }
        });
    }

    private void openLabelDialog() {
        // The dialog needs the label catalogue from PickerUntil; without it the tap does nothing.
        if (PickerUntil.create().mLabelInfo == null) return;
        if (selectedLabels == null) selectedLabels = new ArrayList<>();
        if (selectedInterests == null) selectedInterests = new ArrayList<>();
        // The working copies are reset to the currently shown labels each time, so edits from a
        // cancelled dialog do not carry over into the next one.
        selectedLabels.clear();
        selectedInterests.clear();
        List<LabelBean> y = labels;
        if (y != null) {
            selectedLabels.addAll(y);
        }
        List<LabelBean> z = interests;
        if (z != null) {
            selectedInterests.addAll(z);
        }
        PersonalLabelDialog.create(getHostActivity(), PickerUntil.create().mLabelInfo, selectedLabels, selectedInterests).setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                // Only callback type 2 saves; other types close without sending anything.
                if (type == 2) {
                    if (labels == null) labels = new ArrayList<>();
                    if (interests == null) interests = new ArrayList<>();
                    saveLabels(selectedLabels, selectedInterests);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ID and account copies need a bound bean; the wealth, shop and gift-wall taps work before
        // binding, using anchorUid and isSelf.
        switch (v.getId()) {
            case R.id.ll_id:
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getUid());
                break;
            case R.id.ll_account:
                if (personalInfo == null) return;
                // Anchors show and copy their room id in this row; other users copy their account
                // id, matching the text set in bindPersonalInfo.
                if (isAnchor) {
                    copyToClipboard(personalInfo.getRid());
                } else {
                    copyToClipboard(personalInfo.getAccountid());
                }
                break;
            case R.id.fl_wealth_level:
                // The level page is opened with the viewed uid appended as a query parameter.
                String url = "https://www.app.example/mobileapp/mobile_privilege?uid=" + anchorUid;
                AdvertiseActivity.start(this.getHostActivity(), false, true, url, "等级详情");
                break;
            case R.id.fl_shop:
                Bundle store = new Bundle();
                // Opens the store screen with item 4 selected.
                store.putInt("currentItem", 4);
                SubPageActivity.start(getHostActivity(), store, StoreParentFragment.class);
                break;
            // The gift-wall screen always gets anchor_id and is_self; room id, room type, mic
            // state and target rid are added only once a bean is bound.
            case R.id.giftWallView: {
                Bundle gift = new Bundle();
                gift.putLong("anchor_id", anchorUid);
                gift.putBoolean("is_self",isSelf);
                if(personalInfo != null){
                    gift.putString("room_id",personalInfo.getRid());
                    gift.putString("room_type",personalInfo.getRoom_type());
                    gift.putInt("is_mic",personalInfo.getIsMic());
                    gift.putString("go_to_rid",personalInfo.getToRid());
                }
                SubPageActivity.start(getHostActivity(), gift, GiftWallHomeFragment.class);
                StatisticsUtil.onEventLogged("999200");
                break;
            }
            case R.id.medalWallView:
                // Skipped while the host activity is missing or finishing, or before a bean is
                // bound.
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    if (personalInfo != null) {
                        String mUrl = null;
                        // A full medal URL from the bean wins; otherwise a domain-resolved page is
                        // used with the viewed uid appended.
                        if (!TextUtils.isEmpty(personalInfo.getMedalFullUrl())) {
                            mUrl = personalInfo.getMedalFullUrl();
                        } else {
                            mUrl = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.app.example/mobileapp/mobile_load/honorIndex") + "?uid=" + anchorUid;
                        }
                        Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                        intent.putExtra("url", mUrl);
                        intent.putExtra("title", "勋章墙");
                        intent.putExtra("desc", "勋章墙");
                        intent.putExtra("noShare", false);
                        intent.putExtra("rightType", 1);
                        // The web page title bar color follows whether the profile is an anchor's.
                        intent.putExtra("titleBgColor", isAnchor ?
                                R.color.color_04263f : R.color.color_212223);
                        intent.putExtra("isBackToWeb", true);
                        getHostActivity().startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_personal_data;
    }

    /**
     * 更新标题
     */
    private void updateLiveTitle() {
        // When anchor_level_show is 1 the title keeps whatever text it already had.
        if (personalInfo == null) return;
        if (personalInfo.getAnchor_level_show() == 1) {
            return;
        }
        // 1男，2女
        String sex = personalInfo.getSex();
        // Sex "1" and "2" choose the gendered title and any other value the neutral one; the
        // owner's title then overrides all three.
        if (TextUtils.equals(sex, "1")) {
            liveTitle.setText("他的直播");
        } else if (TextUtils.equals(sex, "2")) {
            liveTitle.setText("她的直播");
        } else {
            liveTitle.setText("Ta的直播");
        }
        if (isSelf) {
            liveTitle.setText("我的直播");
        }
    }

    /**
     * 设置主播信息轮播
     */
    private void setupBanner() {
        // Builds the anchor info banner and does nothing for non-anchors. It reads personalInfo
        // without a null check and relies on bindPersonalInfo having returned earlier for a null
        // bean.
        if (!isAnchor) {
            return;
        }
        List<PersonalBannerBean> data = new ArrayList<>();

        // The level slide is always present; the fan slide is added only with a non-empty fan
        // image and the seeDan slide only with a non-null seeDan, so an anchor with a fan image
        // and no seeDan gets two slides.
        PersonalBannerBean level = new PersonalBannerBean();
        level.setType(1);
        level.setLevel(personalInfo.getLevel());
        level.setShowStatus(personalInfo.getShowStatus());
        level.setLiveName(personalInfo.getNickname());
        level.setAnchor_level_show(personalInfo.getAnchor_level_show());
        data.add(level);

        if (!TextUtils.isEmpty(personalInfo.getFansImg())) {
            PersonalBannerBean fans = new PersonalBannerBean();
            fans.setType(2);
            fans.setShowStatus(personalInfo.getShowStatus());
            fans.setFansImg(personalInfo.getFansImg());
            fans.setFansDesc(personalInfo.getFansDesc());
            fans.setFansNickname(personalInfo.getFansNickname());
            data.add(fans);
        }

        if (personalInfo.getSeeDan() != null) {
            PersonalBannerBean seeDan = new PersonalBannerBean();
            seeDan.setType(3);
            seeDan.setShowStatus(personalInfo.getShowStatus());
            seeDan.setSeeDan(personalInfo.getSeeDan());
            data.add(seeDan);
        }

        bannerView.setAdapter(new PersonalBannerAdapter(getHostActivity(), data));
        bannerView.setOnBulletinItemClickListener(new VerticalBannerView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // Any slide tap opens the anchor's room; the statistics event is logged only when
                // viewing someone else.
                if(!isSelf){
                    StatisticsUtil.onEventLogged("999065");
                }
                openAnchorRoom();
            }
        });

    }

    /**
     * Stores the bean first, so a retry reads the latest value given. While no host activity is
     * attached it reschedules itself every 100 ms, and a later call replaces the bean the retry
     * will use. A null bean is stored and then nothing is drawn.
     */
    public void bindPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
        if (getHostActivity() == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPersonalInfo(PersonalDataFragment.this.personalInfo);
                }
            }, 100L);
            return;
        }
        if (this.personalInfo == null) return;
        // 勋章墙开关
        ViewFitterUtilKt.setVisibleOrGone(medalWallLayout, this.personalInfo.getMedal_status() == 1);
        // 是否主播
        if (TextUtils.equals(personalInfo.getIdentity(), "2")) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }
        //礼物墙
        if (isAnchor) {
            requestGiftWall();
        } else {
            ViewFitterUtilKt.setVisibleOrGone(giftWallLayout, false);
        }
        //勋章墙
        loadMedalWall();


        if (personalInfo != null) {
            if (isAnchor) {
                // In room type "18" an anchor's info row appears only while on mic; in every other
                // room type it is always shown for anchors, and never for non-anchors.
                if (TextUtils.equals(personalInfo.getRoom_type(), "18")) {
                    // 当前是语音房间
                    if (personalInfo.getIsMic() == 0) {
                        // 未连麦
                        ViewUtils2.hide(anchorInfoLayout);
                    } else {
                        // 已连麦
                        ViewUtils2.show(anchorInfoLayout);
                    }
                } else {
                    // 非语音房间
                    ViewUtils2.show(anchorInfoLayout);
                }
            } else {
                ViewUtils2.hide(anchorInfoLayout);
            }
        }
        updateLiveTitle();

        // 财富等级
        CommonUtils.setUserLevelIcon("" + personalInfo.getUserlevel(), wealthLevelIcon, personalInfo.getUid() + "", getHostActivity());
        // 信用等级
        CreditLevel creditLevel = personalInfo.getCreditLevel();
        if (creditLevel != null) {
            // The progress bar takes livelevelrate as given, and the current and next credit
            // levels get their own icons.
            gradeProgress.setProgress(creditLevel.getLivelevelrate());
            // 信用等级
            CommonUtils.setHostLevelIcon("" + creditLevel.getLivelevel(), creditLevelIcon);
            CommonUtils.setHostLevelIcon("" + creditLevel.getNextLivelevel(), creditLevelUpIcon);
            // A transparent highlight keeps the clickable text from flashing a background when
            // tapped.
            gradeNum.setHighlightColor(ContextCompat.getColor(getHostActivity(), android.R.color.transparent));

            // At live level 42 the text shows the credit already earned; at any other level it
            // shows the difference to the next level, with that number colored.
            if (creditLevel.getLivelevel() == 42) {
                gradeNum.setText("已获得" + creditLevel.getGetCredit() + "币");
            } else {
                gradeNum.setText("升级还需：");
                gradeNum.append(CommonUtils.colorText(String.valueOf(creditLevel.getDiffNextCredit()),"#FF6794"));
                gradeNum.append("币");
            }

            // LinkMovementMethod makes any clickable spans in the grade text respond to taps.
            gradeNum.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 行业信息
        if (personalInfo.getTrade() != null) {
            industry.setText(personalInfo.getTrade().getName());
        } else {
            industry.setText("保密");
        }

        // 星座信息
        String constellat = personalInfo.getConstellat();
        if (!TextUtils.isEmpty(constellat)) {
            constellation.setText(constellat);
            constellation.setVisibility(View.VISIBLE);
        } else {
            constellation.setVisibility(View.GONE);
        }

        // 位置信息
        String province = personalInfo.getProvince();
        String city = personalInfo.getCity();
        // Province and city are joined with a space unless they are equal, so "A"/"A" shows "A"
        // and "A"/"B" shows "A B"; if only one is present it is shown alone.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            if (TextUtils.equals(province, city)) {
                position.setText(String.format("%s", province));
            } else {
                position.setText(String.format("%s %s", province, city));
            }
        } else if (!TextUtils.isEmpty(province)) {
            position.setText(province);
        } else if (!TextUtils.isEmpty(city)) {
            position.setText(city);
        }

        // With both empty the view is hidden and its old text is left in place.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            position.setVisibility(View.GONE);
        } else {
            position.setVisibility(View.VISIBLE);
        }

        // 签名
        if (!TextUtils.isEmpty(personalInfo.getSignature())) {
            sign.setText(personalInfo.getSignature());
        } else {
            sign.setText("靓得忘记签名~");
        }

        // ID
        userId.setText(!TextUtils.isEmpty(personalInfo.getUid()) ? personalInfo.getUid() : "");

        // 账号
        if (isAnchor) {
            shopLayout.setVisibility(View.GONE);
            account.setText("房间号");
            accountId.setText(!TextUtils.isEmpty(personalInfo.getRid()) ? personalInfo.getRid() : "");
        } else {
            shopLayout.setVisibility(View.VISIBLE);
            account.setText("靓号");
            accountId.setText(!TextUtils.isEmpty(personalInfo.getAccountid()) ? personalInfo.getAccountid() : "");
        }

        GlideImageLoader.loadUrlImage(getHostActivity(), personalInfo.getHeadimage120(), headBgView);
        // The header scroll starts only on the first bind after view creation, while the header
        // image is reloaded on every bind.
        if (!dataLoaded) {
            autoScrollView.startAutoScroll(headBgView);
        }

        personalInfo.getBadgeList();
        List<LabelBean> label = personalInfo.getLabel();
        List<LabelBean> interests = personalInfo.getInterest();
        // The shown lists now point at the bean's own lists, and the working copies are seeded
        // from them for the label dialog.
        this.labels = personalInfo.getLabel();
        this.interests = personalInfo.getInterest();
        List<LabelBean> y = labels;
        if (y != null) {
            selectedLabels.addAll(y);
        }
        List<LabelBean> z = interests;
        if (z != null) {
            selectedInterests.addAll(z);
        }
        showLabels(label, interests);

        // Runs after the labels so the banner is built from the same bean; for non-anchors it
        // returns at once.
        setupBanner();
        dataLoaded = true;
    }

    @Override
    public void onDestroyView() {
        // Clearing dataLoaded lets the next view start the header scroll again, and removing
        // callbacks cancels any pending bind retry aimed at the destroyed views.
        super.onDestroyView();
        dataLoaded = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
