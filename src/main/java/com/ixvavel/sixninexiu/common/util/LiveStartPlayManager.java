/*
 * Runs the setup screen shown before a broadcast starts. It binds views under a root view, fetches
 * the user's room configuration, and lets the user pick a cover image, a channel tag and at most
 * one share target. It then asks for camera and audio permissions and either shares first or
 * passes a Bundle of the collected settings to LiveStartCallback.onLaunchRoom. The constructor
 * binds views and then starts loadRoomInfo(false); its response fills roomInfo, tagId,
 * signedState, needLocation and the share data that later steps read. The host must forward
 * onActivityResultHandled and onKeyBack, and the context is cast to Activity and FragmentActivity
 * throughout, so it must be one.
 */
package com.ixvavel.sixninexiu.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ContractActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.MBPhoneLiveInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.SharePhoneLive;
import com.ixvavel.sixninexiu.bean.StartPlayTabBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开播页面逻辑管理器
 */
public class LiveStartPlayManager implements View.OnClickListener {

    // ====================== 请求码 ======================
    /** 打开相册的requestCode **/
    private static final int REQUEST_PICK_IMAGE = 0;
    /** 裁减图片的requestCode **/
    private static final int REQUEST_CROP_IMAGE = 1;
    /** 相机用途的动态权限请求码 **/
    private static final int REQUEST_CAMERA = 110;
    /**录制音频权限**/
    private static final int REQUEST_RECORD_AUDIO = 111;

    /** 图片  MIME 格式前缀**/
    private static final String MIME_IMAGE = "image/*";
    private static final String LOG_TAG = LiveStartPlayManager.class.getSimpleName();

    private View rootView;
    private Context context;
    private LiveStartCallback callback;
    /**
     * Read as 6, 18 or 19 in bindViews and onClick and sent as a request parameter in
     * loadRoomInfo; a start tap with any other value rewrites it to 18.
     */
    private int roomType;
    /**
     * Stays null until loadRoomInfo succeeds; the start button checks for null to decide whether
     * to fetch first or go ahead.
     */
    private RoomInfo roomInfo = null;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private Dialog loadingDialog = null;
    /**
     * Starts empty; it is written into the launch Bundle and into the share text built in
     * shareAndStartLive.
     */
    private String locationName = "";
    private String provinceName = "";
    private UMShareAPI shareApi = null;
    /**
     * Set to -1 until room info arrives, and loadLiveTags refetches while it is still -1; a value
     * of 1 blocks opening the channel list.
     */
    private int signedState = -1;
    private String slogan;
    /**
     * Copied from room info; 0 picks the permission prompt string without the location wording,
     * and any other value picks the other string.
     */
    private int needLocation = 0;

    /**
     * Share target flags; onClick clears the other four whenever one is switched on, and
     * getShareMedia reads them.
     */
    private boolean weiboSelected;
    private boolean weixinSelected;
    private boolean qzoneSelected;
    private boolean circleSelected;
    private boolean qqSelected;

    private ImageButton exitButton; //退出按钮
    private EditText titleEdit; //标题编辑框
    private ImageView weiboButton; //微博
    private ImageView weixinButton;//微信
    private ImageView friendButton;//微信朋友圈
    private ImageView qqButton;//qq
    private ImageView qqFriendButton;//qq空间
    private ImageView weiboTokenView; //微博打勾图标
    private ImageView weixinTokenView;//微信打勾图标
    private ImageView friendTokenView;//微信朋友圈打勾图标
    private ImageView qqTokenView; //QQ打勾图标
    private Button startLiveButton; //开始直播
    private ImageView coverImage;//上传封面
    private TextView locationText; //定位
    private TextView classifyTitle;  //选择分类
    private TextView tabTitleText; //分类的列表的标题
    private View leftBtn; //返回标题
    private View tabLayout;//分类列表的layout
    private ListView tabList; //分类列表
    private BaseAdapter tabAdapter;
    private String tagName;
    private VoiceData voiceData;
    /**
     * File URI of temp.jpg in the dynamic directory; the crop intent writes its output here, and
     * the crop result handler reads and uploads the same file.
     */
    private Uri tempImageUri;
    private String placeholderText = "";
    /**
     * Default 1 until room info supplies the server value; it is passed on in the launch Bundle.
     */
    private int firstSign = 1;
    /**
     * Only one popup is kept; showSharePopup dismisses the current one before creating the next.
     */
    private PopupWindow sharePopup;
    private LiveTypeListener liveTypeListener;
    private LiveReadyListener liveReadyListener;

    private String zegoRoomId;
    private String streamId;

    /**
     * Both permission arrays hold CAMERA and RECORD_AUDIO; needLocation only changes which prompt
     * string goes with the request.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA
            , Manifest.permission.RECORD_AUDIO};

    private String[] cameraAudioPermissions = new String[]{Manifest.permission.CAMERA
            , Manifest.permission.RECORD_AUDIO};

    /**
     * Left at 0.0 unless set elsewhere, and copied into the launch Bundle as-is.
     */
    private double latitude;
    private double longitude;
    /**
     * Filled in stages: the share URL and avatar from room info, the thumbnail from the upload
     * result, and the title and content just before sharing.
     */
    private SharePhoneLive sharePhoneLive;
    private String picLiveUrl;

    /**
     * The order matters: bindViews must run before initListeners, which attaches listeners to the
     * bound views and starts the room info request.
     */
    public LiveStartPlayManager(View root, Context context, LiveStartCallback callback, int roomType) {
        this.rootView = root;
        this.context = context;
        this.callback = callback;
        this.roomType = roomType;
        bindViews(rootView);
        initListeners();
    }

    /**
     * Undoes showTabs: it restores full screen, which showTabs cleared, and animates the tag panel
     * out.
     */
    private void hideTabPanel(){
        setFullScreen(true);
        AnimationUtil.hideView(tabLayout);
    }

    /**
     * 打开系统图库
     */
    private void openImagePicker() {
        // A missing rid or "0" means the user is not verified, so the real-name dialog is shown in
        // place of the picker; the tag list and the start flow use the same check.
        if (AppGlobals.userInfo.getRid()==null||AppGlobals.userInfo.getRid().equals("0")) {
            showRealNameDialog();
            return;
        }
        // The picked image comes back through onActivityResultHandled with REQUEST_PICK_IMAGE,
        // which passes its URI on to cropImage.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, MIME_IMAGE);
        try {
            ((Activity) context).startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException anf) {
            CommonUtils.showToast("无法进入图库……");
        }
    }

    // ============================== 分享平台选择逻辑 ==============================

    private SHARE_MEDIA getShareMedia() {
        // Checks the flags in a fixed order (circle, QQ, WEIXIN, SINA, QZONE) and returns the
        // first one set; null means nothing is chosen, and shareAndStartLive then starts without
        // sharing.
        if (circleSelected) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (qqSelected) {
            return SHARE_MEDIA.QQ;
        } else if (weixinSelected) {
            return SHARE_MEDIA.WEIXIN;
        } else if (weiboSelected) {
            return SHARE_MEDIA.SINA;
        } else if (qzoneSelected) {
            return SHARE_MEDIA.QZONE;
        } else {
            return null;
        }
    }


    /**
     * 设置窗口状态
     * @param isFullScreen true:全屏； false：退出全屏
     */
    private void setFullScreen(boolean isFullScreen){
      // Only the FLAG_FULLSCREEN bit changes; OR sets it and AND with its complement clears it, so
      // all other window flags keep their values.
      if (isFullScreen){
          WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
          params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
          ((Activity) context).getWindow().setAttributes(params);
      }else {
          WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
          attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
          ((Activity) context).getWindow().setAttributes(attrs);
      }
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        // Created before the room info request so the success callback has an object to write the
        // share URL and thumbnail into.
        sharePhoneLive = new SharePhoneLive();
        // false means no loading dialog; the fetch runs quietly while the user fills in the
        // screen.
        loadRoomInfo(false);
        exitButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqFriendButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        // The location label shows ZalvoTiaApplication.appBuildTag.
        locationText.setText(ZalvoTiaApplication.appBuildTag);
    }
    // ============================== 初始化方法和绑定方法 ==============================
    /**
     * 加载控件
     */
    private void bindViews(View rootView) {
        exitButton = (ImageButton) rootView.findViewById(R.id.iv_exit);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        weiboButton = (ImageView) rootView.findViewById(R.id.iv_weibo);
        weixinButton = (ImageView) rootView.findViewById(R.id.iv_weixin);
        friendButton = (ImageView) rootView.findViewById(R.id.iv_friend);
        qqButton = (ImageView) rootView.findViewById(R.id.iv_qq);
        qqFriendButton = (ImageView) rootView.findViewById(R.id.iv_qq_friend);
        weiboTokenView = (ImageView) rootView.findViewById(R.id.iv_weibo_token);
        weixinTokenView = (ImageView) rootView.findViewById(R.id.iv_weixin_token);
        friendTokenView = (ImageView) rootView.findViewById(R.id.iv_friend_token);
        qqTokenView = (ImageView) rootView.findViewById(R.id.iv_qq_token);
        startLiveButton = (Button) rootView.findViewById(R.id.btn_start_live);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_show_cover);
        coverImage.setOnClickListener(this);
        View camera = rootView.findViewById(R.id.ll_overturn);
        camera.setOnClickListener(this);
        View beauty = rootView.findViewById(R.id.ll_beauty);
        beauty.setOnClickListener(this);
        // Types 18 and 19 hide both the camera-flip and beauty controls; other types show the flip
        // control, and the beauty control keeps its layout visibility.
        if(roomType == 18 || roomType == 19) {
            beauty.setVisibility(View.GONE);
            camera.setVisibility(View.GONE);
        } else {
            camera.setVisibility(View.VISIBLE);
        }

        // The cover is a square whose side is 9/16 of the shorter screen side, with integer
        // division; for example, 1080 px gives 9720 / 16 = 607 px.
        int measuredWidth = AppGlobals.getScreenMinSide(AppGlobals.context) * 9 / 16;
        CommonUtils.setViewSquareSize(coverImage,measuredWidth);
        // The fallback runs before UMShareAPI.get and getDynamicDir below, which both take this
        // context.
        if(context == null){
            context = AppGlobals.context;
        }

        shareApi = UMShareAPI.get(context);
        File folder = CommonUtils.getDynamicDir(context);
        File file = new File(folder, "temp.jpg");
        tempImageUri = Uri.parse("file://" + file.toString());

        classifyTitle = (TextView) rootView.findViewById(R.id.classsifty_title);
        classifyTitle.setOnClickListener(this);
        tabLayout = rootView.findViewById(R.id.in_select_tab);
        // This id comes from cn.sixninexiu.tomatojy.R, and onClick matches the same constant to
        // close the panel.
        leftBtn = tabLayout.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        tabTitleText = (TextView) tabLayout.findViewById(R.id.tv_title);
        tabList = (ListView) tabLayout.findViewById(R.id.lv_tab);
        leftBtn.setOnClickListener(this);

        // The share popup is created focusable, so while it is showing the keyboard is toggled
        // explicitly after the title gets focus.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.requestFocus();
                if (sharePopup != null && sharePopup.isShowing()){
                    AppUtils.toggleKeyboard(context);
                }
                StatisticsUtil.onEventLogged("500011");
            }
        });
    }

    // ============================== 展示频道标签/分类弹窗 ==============================
    private void showTabs(String title, final ArrayList<StartPlayTabBean> tabs) {
        StatisticsUtil.onEventLogged("93206");
        tabTitleText.setText(title);
        setFullScreen(false);
        AnimationUtil.showView(tabLayout);
        if (null == tabAdapter) {
            tabAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return tabs.size();
                }

                @Override
                public Object getItem(int i) {
                    return tabs.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View v, ViewGroup viewGroup) {
                    TabViewHolder holder;
                    // Each newly inflated row gets a holder stored as its tag; recycled rows reuse
                    // theirs, so each holder is added to tabHolders only once.
                    if (v == null) {
                        holder = new TabViewHolder();
                        v = View.inflate(context, R.layout.mb_live_tab_item, null);
                        holder.titleView = (TextView) v.findViewById(R.id.select_title);
                        holder.iconView = (ImageView) v.findViewById(R.id.iv_tab_image);
                        holder.tokenView = (TextView) v.findViewById(R.id.select_token);
                        holder.selectedIcon = v.findViewById(R.id.iv_ico);
                        // Holders are appended in inflation order; the item click handler uses
                        // this list only to clear every mark.
                        tabHolders.add(holder);
                        v.setTag(holder);
                    } else {
                        holder = (TabViewHolder) v.getTag();
                    }
                    holder.titleView.setText(tabs.get(i).getName());
                    holder.tokenView.setText(tabs.get(i).getDes());
                    // Rows are marked by comparing each item id with tagId, so the mark follows
                    // tagId even after a row is recycled.
                    holder.selectedIcon.setVisibility(tagId == tabs.get(i).getId() ? View.VISIBLE : View.INVISIBLE);
                    ZalvoTiaApplication.loadAnchorAvatar(context, holder.iconView, tabs.get(i).getImgUrl());
                    return v;
                }
            };
            tabList.setAdapter(tabAdapter);
            tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Hides the mark on every holder created so far, visible or recycled, before
                    // the clicked row's state is decided.
                    for (int j = 0; j < tabHolders.size(); j++) {
                        tabHolders.get(j).selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    TabViewHolder clicked = (TabViewHolder) view.getTag();
                    // Tapping the selected tag again resets tagId to the default 1 and hides the
                    // mark, otherwise the tag is selected; for example, with tagId 5, tapping id 5
                    // gives 1 and tapping id 7 gives 7. In both cases the title is set to the
                    // tapped name.
                    if (tagId == tabs.get(i).getId()) {
                        tagId = 1;
                        clicked.selectedIcon.setVisibility(View.INVISIBLE);
                    } else {
                        tagId = tabs.get(i).getId();
                        clicked.selectedIcon.setVisibility(View.VISIBLE);
                    }
                    classifyTitle.setText(tabs.get(i).getName());
                }
            });
        } else {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The guards run in order: signed state 1 shows a toast and stops, a missing user or rid stops
     * (the missing rid also shows the real-name dialog), and state -1 starts a new room info fetch
     * and stops. Only a loaded, unsigned state reaches the tag request.
     */
    private void loadLiveTags() {
        if (signedState == 1) {
            ToastUtil2.showToast(context, "请联系公会进行更换频道!");
            return;
        }
        if (AppGlobals.userInfo == null)
            return;
        if(AppGlobals.userInfo.getRid()==null||AppGlobals.userInfo.getRid().equals("0")){
            showRealNameDialog();
            return;
        }

        if (signedState == -1) {
            ToastUtil2.showToast(context, "正在获取开播信息，请稍候");
            loadRoomInfo(false);
            return;
        }
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid", AppGlobals.userInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/live/roomlive/getLiveTagInfo", nsRequestParams,
                new JsonHttpResponseHandler<StartPlayTabBean>() {

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String message, String errorMessage, StartPlayTabBean response) {
                        dismissLoading();
                        // A reply with data uses its remind text as the panel title and its list
                        // as the rows; any other reply shows the error and finishes the host
                        // unless it is already finishing.
                        if (response != null && statusCode == 200) {
                            String title = response.getData().getRemind();
                            ArrayList<StartPlayTabBean> tabs = response.getData().getList();
                            showTabs(title, tabs);
                        } else {
                            ToastHelper.showShort(errorMessage);
                            if ((Activity)context != null && ! ((Activity)context).isFinishing()) {
                                ((Activity)context).finish();
                            }
                        }
                    }
                });
    }

    // ============================== 展示开播分享弹窗 ==============================
    private void showSharePopup(View targetView, int type, boolean shouldShow) {
        if (null != sharePopup && sharePopup.isShowing())
            sharePopup.dismiss();
        int[] popupWindowLocation = new int[2];
        targetView.getLocationOnScreen(popupWindowLocation);
        final View shareLayout = LayoutInflater.from(context).inflate(R.layout.pk_share_popup_item, null);

        // Kept in a field so resetShareSelection can hide the last shown icon.
        lastPopupIcon = (ImageView) shareLayout.findViewById(R.id.iv_item);
        // The left edge is the button's screen x minus a quarter of its width and a per-type dp
        // offset; for example, a 120 px button with type 2 gives x = 30 + dpToPxOrDefault(7), so
        // 51 if that call returns 21.
        int x = targetView.getWidth() / 4;
        if (!shouldShow) {
            lastPopupIcon.setVisibility(View.INVISIBLE);
        }
        switch (type) {
            case 1:
                lastPopupIcon.setImageResource(R.drawable.share_wb);
                break;
            case 2:
                x += AppUtils.dpToPxOrDefault(context, 7);
                lastPopupIcon.setImageResource(R.drawable.share_wx);
                break;
            case 3:
                x += AppUtils.dpToPxOrDefault(context, 1);
                lastPopupIcon.setImageResource(R.drawable.share_pyq);
                break;
            case 4:
                x += AppUtils.dpToPxOrDefault(context, -1);
                lastPopupIcon.setImageResource(R.drawable.share_qq);
                break;
            case 5:
                x += AppUtils.dpToPxOrDefault(context, 9);
                lastPopupIcon.setImageResource(R.drawable.share_qq_z);
                break;
            default:
                break;
        }
        // Focusable but not touchable, with a transparent background; it is placed 40 dp above the
        // button's top edge.
        sharePopup = new PopupWindow(shareLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(false);
        sharePopup.setTouchable(false);
        sharePopup.setFocusable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0));
        sharePopup.showAtLocation(lastPopupIcon, Gravity.TOP | Gravity.START, popupWindowLocation[0] - x, popupWindowLocation[1] - AppUtils.dpToPxOrDefault(context, 40));
    }

    // ============================== 图片裁切逻辑 ==============================
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_IMAGE);

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);   // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1280);   // 输出图片大小
        intent.putExtra("outputY", 1280);

        intent.putExtra("return-data", false);  // 设置是否返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        ((Activity)context).startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }


    /******************************************开启直播*****************************************************************/
    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before the switch, so no branch runs twice from one
        // double tap.
        if (AppUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            //退出
            case R.id.iv_exit: {
                if (callback != null)
                    callback.onExit();
                break;
            }
            //微博
            case R.id.iv_weibo: {
                // Turning a target on clears the other four flags, resets their icons and
                // highlights this one, so at most one target is selected at a time. Turning it off
                // restores its icon and shows the popup with a hidden icon. The other four targets
                // follow the same pattern with their own type numbers.
                weiboSelected = !weiboSelected;
                if (weiboSelected) {
                    circleSelected = false;
                    qqSelected = false;
                    weixinSelected = false;
                    qzoneSelected = false;
                    showSharePopup(weiboButton, 1, true);
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal_1);
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal);
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
                    showSharePopup(weiboButton, 1, false);
                }
                break;
            }
            //微信
            case R.id.iv_weixin: {
                // Same as the SINA case, with popup type 2.
                weixinSelected = !weixinSelected;
                if (weixinSelected) {
                    circleSelected = false;
                    qqSelected = false;
                    weiboSelected = false;
                    qzoneSelected = false;
                    showSharePopup(weixinButton, 2, true);
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal_1);
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal);
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
                    showSharePopup(weixinButton, 2, false);
                }
                break;
            }
            //微信朋友圈
            case R.id.iv_friend: {
                // Same as the SINA case, with popup type 3.
                circleSelected = !circleSelected;

                if (circleSelected) {
                    weixinSelected = false;
                    qqSelected = false;
                    weiboSelected = false;
                    qzoneSelected = false;
                    showSharePopup(friendButton, 3, true);
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal_1);
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal);
                    showSharePopup(friendButton, 3, false);
                }
                break;
            }
            //QQ
            case R.id.iv_qq: {
                // Same as the SINA case, with popup type 4.
                qqSelected = !qqSelected;
                if (qqSelected) {
                    weixinSelected = false;
                    weiboSelected = false;
                    circleSelected = false;
                    qzoneSelected = false;
                    showSharePopup(qqButton, 4, true);
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal);
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal_1);
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal);
                    showSharePopup(qqButton, 4, false);
                }
                break;
            }
            //QQ空间
            case R.id.iv_qq_friend: {
                // Same as the SINA case, with popup type 5.
                qzoneSelected = !qzoneSelected;
                if (qzoneSelected) {
                    weixinSelected = false;
                    weiboSelected = false;
                    circleSelected = false;
                    qqSelected = false;
                    showSharePopup(qqFriendButton, 5, true);
                    weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendButton.setImageResource(R.drawable.mb_live_friend_normal);
                    qqButton.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_norma_1);
                } else {
                    qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
                    showSharePopup(qqFriendButton, 5, false);
                }
                break;
            }
            //更换封面
            case R.id.iv_show_cover: {
                openImagePicker();
                StatisticsUtil.onEventLogged("500010");
                break;
            }
            //开始直播
            case R.id.btn_start_live: {//请求获取摄像头权限(CAMERA) + 录制音频权限（RECORD_AUDIO）
                // Type 18 shows a toast and returns without starting anything.
                if (roomType == 18){
                    ToastUtil2.showToastMessage("暂停使用");
                    return;
                }
                // Type 6 notifies both listeners and then goes on to the room info and permission
                // step below. Both listeners must be set through their setters before this tap.
                if (roomType == 6){
                    liveTypeListener.onTypeSelected(roomType);
                    liveReadyListener.onReady();
                }else if (roomType == 19){
                    roomType = 19;
                    // 语音直播启动语音直播页面
                    if(AppGlobals.userInfo != null) {
                        SubPageNavigator.INSTANCE.startVoiceLive(context, roomType);
                        if(callback != null) {
                            callback.onStartLive();
                        }
                    } else {
                        ToastUtil2.showLongToast(context, "用户信息异常，请退出重试！");
                    }
                    return;
                }else {
                    // Any other type is stored as 18 and the tap ends here, so the next tap takes
                    // the type 18 branch.
                    roomType = 18;
                    return;
                }
                // If room info has not arrived yet for a verified user, it is fetched with the
                // loading dialog. That path does not go on to start, so the user taps again once
                // it has loaded.
                if (roomInfo == null && !(AppGlobals.userInfo.getRid()==null||AppGlobals.userInfo.getRid().equals("0"))) {
                    loadRoomInfo(true);
                } else {
                    if (titleEdit.getEditableText() != null) {
                        // The title text is captured here as the slogan that startLiveRoom puts in
                        // the launch Bundle.
                        slogan = titleEdit.getEditableText().toString();
                    }
                    // The grant callback leads to shareAndStartLive.
                    requestLivePermissions();
                }
                resetShareSelection();

                break;
            }
            //切换频道
            case R.id.classsifty_title:
                loadLiveTags();
                break;
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                hideTabPanel();
                break;
            //前后翻转
            case R.id.ll_overturn:
                callback.onSwitchCamera();
                break;
            //美颜
            case R.id.ll_beauty:
                callback.onBeauty();
                break;
            default:
                break;
        }
    }

    /****************************************************************************************************************/


    // ============================== 视频权限获取逻辑 ==============================
    private void requestLivePermissions(){
        if(needLocation == 0){
            PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson_notlocation), new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onPermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                    if(grantedPermissions != null && !grantedPermissions.isEmpty()){
                        for (int i = 0; i < grantedPermissions.size(); i++) {
                            if(grantedPermissions.get(i).equals(Manifest.permission.CAMERA)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 相机权限成功");
                                EventBus.getInstance().postEvent("live_open_camera");
                            }else if(grantedPermissions.get(i).equals(Manifest.permission.RECORD_AUDIO)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 录制音频权限成功");
                            }
                        }
                    }
                    if (isAllGranted){
                        shareAndStartLive();
                    }
                }
            });
        } else {
            PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson), new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onPermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                    if(grantedPermissions != null && !grantedPermissions.isEmpty()){
                        for (int i = 0; i < grantedPermissions.size(); i++) {
                            if(grantedPermissions.get(i).equals(Manifest.permission.CAMERA)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 相机权限成功");
                                EventBus.getInstance().postEvent("live_open_camera");
                            }else if(grantedPermissions.get(i).equals(Manifest.permission.RECORD_AUDIO)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 录制音频权限成功");
                            }
                        }
                        if (isAllGranted){
                            shareAndStartLive();
                        }
                    }
                }
            });
        }
    }

    /**
     * 相机权限获取
     */
    private void requestCameraPermissions(){
        if(needLocation == 0){
            PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson_notlocation), new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onPermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                    if(grantedPermissions != null && !grantedPermissions.isEmpty()){
                        for (int i = 0; i < grantedPermissions.size(); i++) {
                            if(grantedPermissions.get(i).equals(Manifest.permission.CAMERA)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 相机权限成功");
                                EventBus.getInstance().postEvent("live_open_camera");
                            }else if(grantedPermissions.get(i).equals(Manifest.permission.RECORD_AUDIO)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 录制音频权限成功");
                            }
                        }
                    }
                }
            });
        } else {
            PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraAudioPermissions, context.getString(R.string.tips_miss_play_live_permisson), new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onPermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                    if(grantedPermissions != null && !grantedPermissions.isEmpty()){
                        for (int i = 0; i < grantedPermissions.size(); i++) {
                            if(grantedPermissions.get(i).equals(Manifest.permission.CAMERA)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 相机权限成功");
                                EventBus.getInstance().postEvent("live_open_camera");
                            }else if(grantedPermissions.get(i).equals(Manifest.permission.RECORD_AUDIO)){
                                LogUtil.verbose(LOG_TAG, "onPermissionsGranted: 录制音频权限成功");
                            }
                        }
                    }
                }
            });
        }
    }



    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissLoading() {
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求开播房间信息
     */
    public void loadRoomInfo(final boolean isStartLive) {
        if (AppGlobals.userInfo == null)
            return;
        if(AppGlobals.userInfo.getRid()==null||AppGlobals.userInfo.getRid().equals("0")){
            return;
        }
        if (isStartLive)
            showLoading();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", AppGlobals.userInfo.getRid());
        params.put("roomType", roomType);
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/live/roomlive/getRoomLiveInfo", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String message, String errorMessage, EnterRoomResultInfo response) {
                LogUtil.info("RRRRRR","开播 == "+message);
                dismissLoading();
                // A non-200 status or a null body shows the error and finishes the host activity.
                if (statusCode == 200 && response != null) {
                    roomInfo = response.getData();
                    LogUtil.info(LOG_TAG, "------response.getData()-----" + response.getData());
                    if (roomInfo != null) {
                        try {
                            // The open time is stamped from the device clock when the reply
                            // arrives.
                            roomInfo.setOpentime(CommonUtils.getCurrentHourMinute());
                            // The four flat share fields are wrapped in a ShareInfo so that
                            // getShare().getUrl() below can read them.
                            ShareInfo share = new ShareInfo();
                            share.setContent(roomInfo.getShareContent());
                            share.setImage(roomInfo.getShareImage());
                            share.setTitle(roomInfo.getShareTitle());
                            share.setUrl(roomInfo.getShareUrl());
                            roomInfo.setShare(share);
                            // Must be set before requestCameraPermissions, which reads it to
                            // choose the prompt string.
                            needLocation = roomInfo.getNeedLocation();
                            requestCameraPermissions();
                            tagName = roomInfo.getTagName();
                            // The server's tag replaces the default 1, so showTabs marks this tag
                            // when the list opens.
                            tagId = roomInfo.getTag();
                            signedState = roomInfo.getSigned();
                            firstSign = roomInfo.getFirstSign();
                            classifyTitle.setText(tagName);
                            voiceData = roomInfo.getAudoData();
                            zegoRoomId = roomInfo.getRoomId();
                            streamId = roomInfo.getStreamId();
                            picLiveUrl = roomInfo.getPicLiveUrl();

                            LogUtil.info(LOG_TAG, "------mPlayerRoomInfo-----" + roomInfo.toString());
                            // Loads the server cover with 4 dp rounded corners and default_head as
                            // placeholder.
                            BitmapLoader.loadRoundedCornerImage(context,roomInfo.getMobileliveimg(),coverImage , R.drawable.default_head,ViewFitterUtilKt.dpToPx(context,4));
                            titleEdit.setText(roomInfo.getMobilelivetitle());

                            //开播分享
                            sharePhoneLive.setShareUrl(roomInfo.getShare().getUrl());
                            // The avatar becomes the share thumbnail until an uploaded cover
                            // replaces it in messageHandler.
                            if(AppGlobals.userInfo != null) {
                                sharePhoneLive.setThumbUrl(AppGlobals.userInfo.getAvatarUrl120());
                            }

                        } catch (Exception e) {
                            LogUtil.d("LiveStartPlayManager : ",e.getMessage());
                        }
                    }
                } else {
                    ToastHelper.showShort(errorMessage);
                    if ((Activity)context != null && ! ((Activity)context).isFinishing()) {
                        ((Activity)context).finish();
                    }
                }
            }
        });
    }

    /**
     * Row view cache for the tag list; selectedIcon is the mark toggled on selection.
     */
    class TabViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView tokenView;
        View selectedIcon;
    }

    /**
     * The dialog is created once with its loading text and shown again on later calls.
     */
    public  void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(context, "初始化开播信息中...", true);
            loadingDialog.show();
        }else {
            loadingDialog.show();
        }
    }

    /**
     * activity 的onResult事件
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                // A cancelled picker returns null data, so nothing is cropped.
                if (data == null)
                    return;
                Uri uri = data.getData();
                cropImage(uri);
                break;
            }
            case REQUEST_CROP_IMAGE: {
                if (resultCode == Activity.RESULT_OK && tempImageUri != null) {
                    File file = new File(tempImageUri.getPath());
                    // A RESULT_OK crop may still leave no file, so the file is checked before the
                    // preview and upload.
                    if(file.exists()) {
                        LogUtil.e("path  = " + file.getPath() + "size = " + file.length());
                        BitmapLoader.loadUrlImage(context,tempImageUri.toString(),coverImage);
                        // The upload URL is rebuilt for each upload, and its reply arrives in
                        // messageHandler as message 1000, 1001 or 1002.
                        BitmapHelper.uploadImage(buildUploadUrl(), tempImageUri.getPath(), messageHandler);
                    } else {
                        CommonUtils.showToast("图片存储异常");
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 拦截返回事件
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK){
            boolean fastClick = AppUtils.isFastDoubleClick();
            if (!fastClick && tabLayout.getVisibility() == View.VISIBLE){
              hideTabPanel();
            }else if (!fastClick){
                ((Activity)context).finish();
            }
        }
        return false;
    }

    /**
     * Host hooks. onLaunchRoom receives the Bundle built in startLiveRoom, and the camera and
     * beauty hooks are called without a null check.
     */
    public interface  LiveStartCallback{
        void onStartLive();

        void onLaunchRoom(Bundle bundle);

        void onExit();

        void onSwitchCamera();

        void onBeauty();
    }

    public void setLiveTypeListener(LiveTypeListener liveTypeListener) {
        this.liveTypeListener = liveTypeListener;
    }

    /**
     * Called with the room type when a type 6 start is tapped, before onReady.
     */
    public interface LiveTypeListener{

        void onTypeSelected(int roomType);
    }

    /**
     * Called after onTypeSelected when a type 6 start is tapped.
     */
    public interface LiveReadyListener{

        void onReady();
    }

    public void setLiveReadyListener(LiveReadyListener liveReadyListener) {
        this.liveReadyListener = liveReadyListener;
    }

    /**
     * 1 is the default and the value a deselected tag falls back to; room info and tag taps
     * overwrite it.
     */
    private int tagId = 1;

    /**
     * Grows by one holder per inflated row and is used only to clear every mark on a tag tap.
     */
    private ArrayList<TabViewHolder> tabHolders = new ArrayList<>();

    private ImageView lastPopupIcon;

    /**
     * Result and cancel both dismiss the popup and start the room. An error only dismisses it and
     * shows a toast, so the user stays on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            ToastHelper.showShort("分享成功啦");
            startLiveRoom();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            ToastHelper.showShort("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            ToastHelper.showShort("分享成功啦");
            startLiveRoom();
        }
    };

    /**
     * 展示实名认证提示弹窗
     */
    public void showRealNameDialog() {
        CommonUtils.showConfirmDialog(context, "暂不认证", "现在认证", "亲，需实名认证后才可以开播哦~", 1, 1, false, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String inputText) {

            }

            @Override
            public void cancle() {
                context.startActivity(new Intent(context, ContractActivity.class));
                ((Activity)context).finish();
                StatisticsUtil.onEventLogged("93202");
            }
        });
    }

    /**
     * 重置分享的显示的状态
     */
    public void resetShareSelection(){
        if (lastPopupIcon != null){
            lastPopupIcon.setVisibility(View.INVISIBLE);
            weiboSelected = false;
            circleSelected = false;
            qqSelected = false;
            weixinSelected = false;
            qzoneSelected = false;
            weiboButton.setImageResource(R.drawable.mb_live_weibo_normal);
            weixinButton.setImageResource(R.drawable.mb_live_weixin_normal);
            friendButton.setImageResource(R.drawable.mb_live_friend_normal);
            qqButton.setImageResource(R.drawable.mb_live_qq_normal);
            qqFriendButton.setImageResource(R.drawable.mb_qq_friend_normal);
        }
    }

    /**
     * 分享直播，未选择分享平台时直接开播
     */
    public void shareAndStartLive() {
        SHARE_MEDIA shareMedia = getShareMedia();
        if (shareMedia == null) {
            startLiveRoom();
        } else {
            sharePhoneLive.setShareTitle(AppGlobals.userInfo.getNickname()+"正在直播");
            sharePhoneLive.setShareContent("#手机现场直播#" + AppGlobals.userInfo.getNickname() + "正在" + locationName + "直播，快来看看我吧！");
            ShareUtil.sharePhoneLive((Activity) context, shareMedia, sharePhoneLive, shareListener);
        }
    }

    /**
     * Checks the rid again because this can run from share callbacks. The Bundle keys here are
     * what the host's onLaunchRoom reads, so renaming one would break the receiving side.
     */
    private void startLiveRoom() {
        if (TextUtils.isEmpty(AppGlobals.userInfo.getRid())||AppGlobals.userInfo.getRid().equals("0")){
            showRealNameDialog();
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("location",locationName);
            bundle.putString("province",provinceName);
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude",longitude);
            bundle.putString("slogan",slogan);
            bundle.putInt("tagId",tagId);
            bundle.putString("tagname",tagName);
            bundle.putInt("signed",signedState);
            bundle.putInt("firstSign",firstSign);
            bundle.putSerializable("mVoiceData",voiceData);
            bundle.putString("zegoRoomID", this.zegoRoomId);
            bundle.putString("streamID", this.streamId);
            bundle.putString("pic_live_url", picLiveUrl);
            LogUtil.info("RRRRRR","startLiveRoomActivity  zegoRoomId ="+zegoRoomId+"  streamID="+streamId);
            callback.onLaunchRoom(bundle);
        }

    }
    /**
     * Bound to the looper of the thread that builds the manager. Message 1000 carries the upload
     * reply body as a String, and 1001 and 1002 report a timeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    String result = (String) msg.obj;
                    if (result != null) {
                        new GsonBuilder().create();
                        MBPhoneLiveInfo mbInfo;
                        try {
                            // The thumbnail URL is taken from the reply before its code is
                            // checked, so it is set even when the code is not 200.
                            mbInfo = JsonUtil.parseJson(result, MBPhoneLiveInfo.class);
                            if (mbInfo != null) {
                                sharePhoneLive.setThumbUrl(mbInfo.getImgurl());
                                if (mbInfo.getCode() == 200) {
                                    CommonUtils.showToast("图片上传成功");
                                } else {
                                    CommonUtils.showToast("图片上传失败 code = " + mbInfo.getCode() + " message = " + mbInfo.getMessage());
                                }
                            } else {
                                CommonUtils.showToast("图片上传失败   解析异常");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            CommonUtils.showToast("图片上传失败   解析异常");
                        }
                    } else {
                        CommonUtils.showToast("网络异常,上传失败");
                    }
                    break;
                // 上传超时
                case 1001:
                case 1002:
                    CommonUtils.showToast("网络连接超时，上传图片失败");
                    break;

            }
        }
    };

    /**
     * Builds the upload URL with a fresh reqtime for each call. ncode is makeEncryptKey over
     * AppGlobals.tag, "1" and reqtime, with the token placed in front of them and sent as well
     * when the user has one.
     */
    public String buildUploadUrl() {
        String reqtime = CommonUtils.getCurrentTimeString();
        StringBuffer sb = new StringBuffer(AppConfig.Companion.getInstance().resolveUploadUrl("https://upload.liveapp.example/uploadImage.php"));
        sb.append("?os=1&imei=" + AppGlobals.tag);
        sb.append("&reqtime=" + reqtime);
        if (AppGlobals.userInfo == null || TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            sb.append("&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + reqtime));
        } else {
            sb.append("&token=" + AppGlobals.userInfo.getToken() + "&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + reqtime));
        }
        sb.append("&img_path=mobileliveimg");
        sb.append("&way=1");
        return  sb.toString();
    }
}
