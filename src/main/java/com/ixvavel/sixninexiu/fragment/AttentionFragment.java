/*
 * Shows the user's followed anchors, a subscription summary row and recommended anchors in a
 * two-column grid. It also provides pull-to-refresh, loading, empty and no-network states, a
 * banner that asks for notification permission, and a login popup. Loading is chained:
 * loadFollowList fetches the subscription summary into subscribeSummary, and then, on success or
 * failure, calls loadAttentionData. loadAttentionData fetches the followed and recommended
 * anchors, tags each with an item type and rebuilds displayList, which the adapter renders. Each
 * login path ends by calling loadFollowList again, and onResume reloads once whenever the static
 * needRefresh flag has been set.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.adapter.MoreAttentionAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AttentionRecommendedResultInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastDispatcher;
import com.ixvavel.sixninexiu.common.AppCacheData;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.dialogs.TabTitles;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ShareLoginHelper;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the banner and login popup views, receives provider login results from
 * ShareLoginHelper, and receives retry requests from the StateView.
 */
public class AttentionFragment extends BaseBroadcastFragment implements View.OnClickListener, ShareLoginHelper.LoginCallback, StateView.OnRefreshListener {




    private View rootView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over displayList itself, so the grid changes by clearing and refilling
     * that same list and then notifying; assigning a new list object to the field would leave the
     * adapter showing the old one.
     */
    private MoreAttentionAdapter anchorAdapter = null;
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

    private ExpandableListAdapter expandableAdapter = null;

    private int refreshState = 0;// 0 默认，1 下拉刷新
    private StateView stateView;


    /**
     * Holds only the recommended anchors, in server order; toggleFollow indexes into this list, so
     * its position argument counts recommendations, not rows of the grid.
     */
    private List<AnchorInfo> recommendList = new ArrayList<AnchorInfo>(); // 精彩推荐
    /**
     * Rebuilt on each successful load in this order: followed anchors (type 0), the subscription
     * summary (type 1), a type 3 entry, then recommended anchors (type 2).
     */
    private List<AnchorInfo> displayList = new ArrayList<AnchorInfo>(); // 合并精彩推荐和关注

    private UMShareAPI shareApi;
    private PopupWindow loginPopup;
    private View loginView;
    private EditText accountEdit, passwordEdit;
    private TextView loginButton;
    private TextView registerView;
    private LinearLayout qqLoginButton, sinaLoginButton, weixinLoginButton, popLayout, baiduLoginButton;
    private Dialog loadingDialog;

    /**
     * Static, so code anywhere can set it; the next onResume of this fragment clears it and
     * reloads once.
     */
    public static boolean needRefresh=false;

    private RelativeLayout headerLayout;
    private RelativeLayout pushFeaturesLayout;
    private RelativeLayout dynamicLayout;
    private NotificationManagerCompat notificationHelper;
    /**
     * Stays false until a response carries data; while it is false, loads show the loading, empty
     * or no-signal state, and afterwards they leave the current content in place.
     */
    private boolean loggedIn;
    /**
     * Replaced on every loadFollowList response and always given item type 1; it holds the count
     * and list only when the response had data. loadAttentionData appends it to the grid, so it
     * has to be set before that method runs, which the callback chaining ensures.
     */
    private AnchorInfo subscribeSummary;

    public AttentionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept across view destruction, so views, listeners and
        // list contents survive; onDestroyView detaches it from its old parent so it can be
        // returned here again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container, false);
            initViews(inflater);
        }
        return rootView;
    }


    /**
     * 初始化控件
     *
     * @param inflater
     */
    private void initViews(LayoutInflater inflater) {
        ptrFrameLayout = rootView.findViewById(R.id.ptrpFrameLayout);
        recyclerView = rootView.findViewById(R.id.rv_expand_view);
        anchorAdapter = new MoreAttentionAdapter(displayList);
        recyclerView.setAdapter(anchorAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Types 0 and 2 (followed and recommended cards) each take one of the two columns, while
        // every other type spans both. Example: follows A and B, the summary, the type 3 entry,
        // and recommendations R1, R2, R3 lay out as rows [A,B], [summary], [type 3], [R1,R2],
        // [R3].
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = anchorAdapter.getItemViewType(position);
                if (viewType == 0 || viewType == 2) {
                    return 1;
                }else {
                    return 2;
                }
            }
        });
        anchorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AnchorInfo anchorInfo =  anchorAdapter.getItem(position);
                // Only a click on the card's parent view opens the room; double taps and an
                // activity rejected by RoomUtils stop it early.
                if(view.getId()==R.id.parent){
                    if (AppUtils.isFastDoubleClick())return;
                    Activity activity = getHostActivity();
                  if (!RoomUtils.handleActivity(activity))return;

                    // The source label depends on where the card came from: type 0 is a followed
                    // anchor and type 2 a recommendation; any other type gets no label.
                    int viewType = anchorInfo.getItemType();
                    if(viewType==0){
                        anchorInfo.setFromSoucre("关注");
                    }else if(viewType==2){
                        anchorInfo.setFromSoucre("关注-推荐");
                    }
                    CommonUtils.openAnchor(getContext(),anchorInfo);
                    anchorInfo.setEnterFrom(TabTitles.follow);
                    StatisticsUtil.onEventLogged("91136");
                }
            }
        });


        stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        stateView.setOnRefreshListener(this);
        // Created here because the provider logins in onClick and the forwarding in
        // onActivityResult both use it.
        shareApi = UMShareAPI.get(getHostActivity());
        dynamicLayout = rootView.findViewById(R.id.rl_dynamic);
        // Tapping this area always opens the default login dialog with the dynamic-feed prompt
        // text.
        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.login_dynam));
            }
        });

        // A pull passes true so the response handler ends the pull animation.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFollowList(true);
            }
        });
        loadFollowList(false);
        pushFeaturesLayout = rootView.findViewById(R.id.rl_push_features);
        RoundTextView openPush = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.messagecenter_tv_openpush);
        ImageView closePush = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.messagecenter_tv_close_push);
        openPush.setOnClickListener(this);
        closePush.setOnClickListener(this);
        // Banner visibility is worked out at setup and again on every onResume.
        updatePushBanner();
    }

    /**
     * 加载关注列表
     * fromRefresh 表示从下拉刷新过来的
     */
    private void loadFollowList(final boolean fromRefresh) {
        // The full-screen loading state appears only before the first data has arrived; later
        // reloads keep the list visible.
        if(!loggedIn) {
            stateView.showLoadingDefault();
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // With nobody logged in, a new UserBase is used so getToken can still be called and the
        // request still goes out.
        UserBase userBase = AppGlobals.userInfo;
        if (null == userBase) {
            userBase = new UserBase();
        }
        params.put("token", userBase.getToken());
        // Only the first page of at most 10 entries is requested; no later page is ever fetched
        // here.
        params.put("page", 0);
        params.put("type", 2);
        params.put("pagesize", 10);
        client.getWithParams("https://api.live.example/index.php/user/getUserFollowList", params,
                new JsonHttpResponseHandler<SubscribeResultInfo>() {
                    @Override
                    public void onSuccess(int resultCode, String message,
                                          String content, SubscribeResultInfo data) {
                        // Even with null data an empty type 1 summary is built, so the grid still
                        // gets its summary row.
                        subscribeSummary = new AnchorInfo();
                        subscribeSummary.itemType = 1;
                        if (null != data) {
                            subscribeSummary.count = data.count;
                            subscribeSummary.subscribeAnchorInfoList = data.getData();
                        }
                        // The second request starts only after this one has answered, so
                        // subscribeSummary is already set when loadAttentionData appends it.
                        loadAttentionData(fromRefresh);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failure still goes on to the second request; the summary row is then
                        // shown without a count or list.
                        subscribeSummary = new AnchorInfo();
                        subscribeSummary.itemType = 1;
                        loadAttentionData(fromRefresh);
                    }
                });
    }

    /**
     * 加载关注与推荐数据
     */
    private void loadAttentionData(final boolean fromRefresh) {
        // Returns if the fragment is no longer attached, and the chain ends there.
        if (getHostActivity() == null){
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The token is sent only for a logged-in user; guests call the endpoint with no
        // parameters.
        if (null != AppGlobals.userInfo) {
            UserBase userBase = AppGlobals.userInfo;
            if (null == userBase) {
                userBase = new UserBase();
            }
            params.put("token", userBase.getToken());
        }
        client.getWithParams("https://api.live.example/channel/main/openFollow", params,
                new JsonHttpResponseHandler<AttentionRecommendedResultInfo>() {
                    @Override
                    public void onSuccess(int resultCode, String message,
                                          String content, AttentionRecommendedResultInfo data) {
                        // On success the pull animation is ended only for refresh-started loads;
                        // onFailure ends it whatever started the load.
                        if (fromRefresh) {
                            refreshState = 1;
                            if (ptrFrameLayout != null) {
                                ptrFrameLayout.refreshComplete();
                            }
                        }
                        // A null payload or a code other than 200 shows the empty state only if
                        // nothing has been shown yet; otherwise the previous list stays.
                        if (data == null || data.getCode() != 200){
                            if(!loggedIn) {
                                stateView.showEmpty(AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                            }
                            return;
                        }
                        if (data.getData() != null) {
                            loggedIn = true;
                            stateView.showContent();
                            // recommendList gets the same AnchorInfo objects that are tagged just
                            // below, so its items share instances with displayList.
                            recommendList.clear();
                            recommendList.addAll(data.getData().getRecommend());


                            displayList.clear();

                            // Tagging changes the response objects in place: recommendations
                            // become type 2 and follows type 0, which drives both span sizes and
                            // click labels.
                            for (int i=0;i<data.getData().getRecommend().size();i++){
                                data.getData().getRecommend().get(i).itemType=2;
                            }
                            for (int i=0;i<data.getData().getFollow().size();i++){
                                data.getData().getFollow().get(i).itemType=0;
                            }

                            // This extra entry carries no anchor data; it exists only to add a
                            // full-width type 3 row after the summary.
                            AnchorInfo subscribeloading = new AnchorInfo();
                            subscribeloading.itemType = 3;

                            // The summary and the type 3 entry are appended to the follow list, so
                            // they come right after the followed anchors. Example: 3 follows make
                            // this list 5 long.
                            data.getData().getFollow().add(subscribeSummary);
                            data.getData().getFollow().add(subscribeloading);
                            ChatLogger.log("-----F" + data.getData().getFollow().size());
                            ChatLogger.log("-----R" + data.getData().getRecommend().size());
                            if (data.getData().getFollow().size() == 0) {
                                AnchorInfo follow0 = new AnchorInfo();
                                follow0.itemType = 0;
                                data.getData().getFollow().add(follow0);
                            } else {
                                displayList.addAll(data.getData().getFollow());
                            }
                            // With no recommendations, a blank type 2 item is added to the
                            // response list only; displayList then gets no recommendation rows.
                            if (data.getData().getRecommend().size() == 0) {
                                AnchorInfo recommend0 = new AnchorInfo();
                                recommend0.itemType = 2;
                                data.getData().getRecommend().add(recommend0);
                            } else {
                                displayList.addAll(data.getData().getRecommend());
                            }

                            // Wrapped so that an exception thrown while notifying does not escape
                            // the network callback.
                            try {
                                anchorAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ChatLogger.log("----notifyDataSetChanged");
                        } else {
                            if(!loggedIn) {
                                stateView.showEmpty(AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The pull animation is ended on any failure, whether or not the load came
                        // from a pull.
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.refreshComplete();
                        }
                        if(!loggedIn) {
                            // Before the first data, a reachable network shows the empty message,
                            // while no network shows a toast and the no-signal state.
                            if (NetworkUtils.isNetworkAvailable()) {
                                stateView.showEmpty(AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                            } else {
                                ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                                stateView.showNoSignalDefault();
                            }
                        }
                    }
                });
    }



    /**
     * 刷新推送通知显示
     */
    private void updatePushBanner() {
        // Returns if the fragment is detached or initViews has not yet found the banner.
        if (getHostActivity() == null || pushFeaturesLayout == null) {
            return;
        }
        // The notification manager is looked up once and reused on every later check.
        if (notificationHelper == null) {
            notificationHelper = NotificationManagerCompat.from(getHostActivity());
        }
        //通知开了又，或者关闭按钮点击了话。就直接隐藏
        if (notificationHelper.areNotificationsEnabled()
                || AppCacheData.Companion.getInstance().getCount() == 1) {
            pushFeaturesLayout.setVisibility(View.GONE);
        } else {
            // 通知权限被关闭
            pushFeaturesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开登录界面
     */

    private void showLoginPopup(View parent) {
        // The popup view and window are built once; the child views are looked up and given
        // listeners only on that first build, and later calls just show it again.
        if (null == loginView) {
            loginView = getHostActivity().getLayoutInflater().inflate(
                    R.layout.popupwindow_attention_login, null);
        }
        if (null == loginPopup) {
            loginPopup = new PopupWindow(loginView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loginPopup.setFocusable(true);
            loginPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A background drawable is set together with setOutsideTouchable so that taps outside
            // the popup close it.
            loginPopup.setBackgroundDrawable(new BitmapDrawable());
            loginPopup.setOutsideTouchable(true);

            popLayout = (LinearLayout) loginView.findViewById(R.id.ll_pop);
            accountEdit = (EditText) loginView
                    .findViewById(R.id.et_account);
            passwordEdit = (EditText) loginView
                    .findViewById(R.id.et_pwd);
            registerView = (TextView) loginView.findViewById(R.id.tv_regist);
            loginButton = (TextView) loginView
                    .findViewById(R.id.tv_login_bt);
            weixinLoginButton = (LinearLayout) loginView
                    .findViewById(R.id.login_weixin);
            qqLoginButton = (LinearLayout) loginView
                    .findViewById(R.id.login_qq);
            sinaLoginButton = (LinearLayout) loginView
                    .findViewById(R.id.login_sina);
            baiduLoginButton = (LinearLayout) loginView
                    .findViewById(R.id.login_baidu);

            // Every popup control sends its clicks to this fragment's onClick; the outer layout
            // closes the popup.
            popLayout.setOnClickListener(this);
            registerView.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            weixinLoginButton.setOnClickListener(this);
            qqLoginButton.setOnClickListener(this);
            sinaLoginButton.setOnClickListener(this);
            baiduLoginButton.setOnClickListener(this);

        }
        loginPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }



    /***
     * 关注/取关
     * @param position
     */
    public void toggleFollow(final int position) {
        // A guest cannot follow, so the login broadcast is sent and no request is made.
        if (AppGlobals.userInfo == null) {
            BroadcastDispatcher.getInstance().dispatch("action_tabactivity_login");
            return;
        }
        // A position past the end of recommendList is ignored silently.
        if (recommendList == null || position >= recommendList.size()) {
            return;
        }
        final AnchorInfo anchor = recommendList.get(position);
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", anchor.getUid());
        // identify is 2 when the anchor is already followed and 1 otherwise; for example, isfollow
        // 1 sends 2.
        params.put("identify", anchor.getIsfollow() == 1 ? 2 : 1);
        params.put("token", AppGlobals.userInfo.getToken());
        client.getWithParams("https://api.live.example/user/subscribeFollow", params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(final int resultCode, String message,
                                          String content, BaseResultInfo data) {
                        // A response that arrives after the activity is gone or finishing is
                        // dropped.
                        if (getHostActivity() == null || getHostActivity().isFinishing()) {
                            return;
                        }
                        if (resultCode == 200) {
                            // The follow flag is flipped on the UI thread, 0 to 1 or 1 to 0; any
                            // other value is left as it is.
                            getHostActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (anchor.getIsfollow() == 0) {
                                        anchor.setIsfollow(1);
                                    } else if (anchor.getIsfollow() == 1) {
                                        anchor.setIsfollow(0);
                                    }
                                }
                            });
                            ToastUtils2.showLongToast(getHostActivity(), "关注成功！");
                        } else if (4403 == resultCode) {
                            ToastUtils2.showLongToast(getHostActivity(), "不是主播，无法关注！");
                        } else if (4404 == resultCode) {
                            ToastUtils2.showLongToast(getHostActivity(), "用户在您的黑名单列表，无法关注！");
                        } else if (4405 == resultCode) {
                            ToastUtils2.showLongToast(getHostActivity(), "您被对方拉黑了，无法关注！");
                        }else{
                            ToastUtils2.showLongToast(getHostActivity(),content);
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * 账号密码登录
     */

    private void loginWithAccount(String username, String password) {
        // The validator returns 200 for acceptable input; any other value is an error code, and it
        // is turned into a toast.
        if (LoginInputValidator.validateAccountPassword(username, password) != 200) {
            int errorCode = LoginInputValidator.validateAccountPassword(username, password);
            LoginErrorCode.showErrorToast(getHostActivity(), errorCode);
            return;
        }
        // The loading dialog is shown before the request, and the error, network-error and success
        // callbacks each dismiss it.
        showLoadingDialog();
        LoginRequest.loginWithPasswordSimple(getHostActivity(), username, password, new LoginRequest.LoginCallback() {
            @Override
            public void error(int errorcode) {
                dismissLoadingDialog();
                // Error code 5201 gives no toast here; every other code does.
                if (errorcode != 5201) {
                    LoginErrorCode.showErrorToast(getHostActivity(), errorcode);
                }
            }
            @Override
            public void neterror(int errorcode, String msg) {
                dismissLoadingDialog();
                LoginErrorCode.showErrorToastWithMessage(getHostActivity(), errorcode, msg);
            }
            @Override
            public void success(Object data) {
                // On success the popup is closed and the list reloads, so it reflects the
                // logged-in user.
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                dismissLoadingDialog();
                ToastUtils2.showLongToast(getHostActivity(), "登录成功");
                loadFollowList(false);
            }
        });
    }

    /**
     * Closes the popup and sends the provider credentials with no loading dialog. On success it
     * shows a toast or a NotLoginDialog, depending on applytime, and then reloads the list.
     */
    public void thirdPartyLogin(final Context context, String openid,
                                String accessToken, String unionid, String nickname, String from_type) {
        if (loginPopup != null && loginPopup.isShowing()) {
            loginPopup.dismiss();
        }
        LoginRequest.thirdPartyLogin(getHostActivity(), openid, accessToken, unionid, nickname, from_type, new LoginRequest.LoginCallback() {
            @Override
            public void error(int errorcode) {
                if (errorcode != 5201) {
                    LoginErrorCode.showErrorToast(context, errorcode);
                }
            }
            @Override
            public void neterror(int errorcode, String msg) {

                LoginErrorCode.showErrorToastWithMessage(context, errorcode, msg);
            }
            @Override
            public void success(Object data) {
                String applytime = ((UserBase) data).getApplytime();
                // An empty applytime with a non-null context gives the success toast; a non-empty
                // applytime, or a null context, opens NotLoginDialog with applytime instead.
                if (context != null && TextUtils.isEmpty(applytime)) {
                    ToastUtil2.showLong("登录成功");
                } else {
                    new NotLoginDialog(getHostActivity(), applytime).show();
                }
                loadFollowList(false);
            }
        });
    }

    /**
     * Same flow as thirdPartyLogin; the provider callbacks and the Baidu login in this class go
     * through this method.
     */
    public void loginWithOpenId(final Context context, String openid,
                                String accessToken, String unionid, String nickname, String from_type) {
        if (loginPopup != null && loginPopup.isShowing()) {
            loginPopup.dismiss();
        }
        LoginRequest.thirdPartyLogin(getHostActivity(), openid, accessToken, unionid, nickname, from_type, new LoginRequest.LoginCallback() {
            @Override
            public void error(int errorcode) {
                if (errorcode != 5201) {
                    LoginErrorCode.showErrorToast(context, errorcode);
                }
            }
            @Override
            public void neterror(int errorcode, String msg) {

                LoginErrorCode.showErrorToastWithMessage(context, errorcode, msg);
            }
            @Override
            public void success(Object data) {
                String applytime = ((UserBase) data).getApplytime();
                if (context != null && TextUtils.isEmpty(applytime)) {
                    ToastUtil2.showLong("登录成功");
                } else {
                    new NotLoginDialog(getHostActivity(), applytime).show();
                }
                loadFollowList(false);
            }
        });
    }

    /**
     * 显示加载弹出框
     */
    public void showLoadingDialog() {
        // The dialog is created once, so whichever of this method and showCancelableLoadingDialog
        // runs first decides whether it can be cancelled from then on.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), AppGlobals.context.getResources().getString(R.string.login_logining), false);
        }
        loadingDialog.show();
    }


    /**
     * 显示加载弹出框 可取消
     */
    public void showCancelableLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), AppGlobals.context.getResources().getString(R.string.login_logining), true);
        }
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share API so that provider logins started from the
        // popup can finish.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pop:
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                break;
            case R.id.tv_login_bt://登录
                if (AppUtils.isFastDoubleClick())
                    return;
                // Both fields are trimmed before validation, so leading and trailing spaces never
                // reach the server.
                String username = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                loginWithAccount(username, password);
                break;
            case R.id.tv_regist: // 注册
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                if (AppUtils.isFastDoubleClick())
                    return;
                Intent i = new Intent(getHostActivity(), RegisterActivity.class);
                // Request code 20 goes through the host activity, so the result is delivered to
                // that activity.
                getHostActivity().startActivityForResult(i, 20);
                break;
            case R.id.login_qq:// qq
                if (AppUtils.isFastDoubleClick())
                    return;
                // Passing this fragment as the callback routes the result to wxLoginCallBack,
                // qqCallBack, sinaCallBack or onCancel.
                ShareLoginHelper.getInstance().loginWithShare(shareApi, getHostActivity(), SHARE_MEDIA.QQ, this);
                break;
            case R.id.login_weixin: // weixin
                if (AppUtils.isFastDoubleClick())
                    return;
                ShareLoginHelper.getInstance().loginWithShare(shareApi, getHostActivity(), SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.login_sina: // sina
                if (AppUtils.isFastDoubleClick())
                    return;
                ShareLoginHelper.getInstance().loginWithShare(shareApi, getHostActivity(), SHARE_MEDIA.SINA, this);
                break;
            case R.id.login_baidu://百度
                if (AppUtils.isFastDoubleClick())
                    return;
                BaiduLoginHelper.create(getHostActivity()).login(new BaiduLoginHelper.BaiduLoginCallback() {
                    @Override
                    public void baiduLoginCallBack(String baiduKey, String baiduSECKEY, String uid, String user_name) {
                        if (loginPopup != null && loginPopup.isShowing()) {
                            loginPopup.dismiss();
                        }
                        // The Baidu key is sent as openid, the secret key as the access token and
                        // uid as the nickname, with empty unionid and source type.
                        loginWithOpenId(getHostActivity(), baiduKey, baiduSECKEY, "", uid, "");
                    }

                    @Override
                    public void dialogDismiss() {

                    }
                });
                break;
            case cn.sixninexiu.tomatojy.R.id.messagecenter_tv_openpush:
                Intent intent = new Intent();
                // Branches by platform level. O and later use the package extra, Lollipop to N add
                // the package and uid extras, and KitKat opens app details. Any other level from
                // ICE_CREAM_SANDWICH_MR1 up also opens app details, in a new task; for example,
                // KITKAT_WATCH (20) fails both the Lollipop and the exact-KitKat tests and lands
                // in that last branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getHostActivity().getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getHostActivity().getPackageName());
                    intent.putExtra("app_uid", getHostActivity().getApplicationInfo().uid);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getHostActivity().getPackageName()));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getHostActivity().getPackageName(), null));
                }
                startActivity(intent);
                break;
            case cn.sixninexiu.tomatojy.R.id.messagecenter_tv_close_push:
                // Setting the count to 1 is what updatePushBanner reads as dismissed; the banner
                // is hidden here with an animation rather than waiting for that check.
                AppCacheData.Companion.getInstance().setCount(1);
                ViewAnimUtils.hide(pushFeaturesLayout);
                break;

        }
    }

    @Override
    public void wxLoginCallBack(String openid, String access_token, String nick_name) {
        if (getHostActivity() != null) {
            loginWithOpenId(getHostActivity(), openid, access_token, "", nick_name, "");
        }
    }

    @Override
    public void qqCallBack(String openid, String access_token, String unionid, String nick_name) {
        if (getHostActivity() != null) {
            loginWithOpenId(getHostActivity(), openid, access_token, unionid, nick_name, "");
        }
    }

    @Override
    public void sinaCallBack(String openid, String access_token, String nick_name) {
        if (getHostActivity() != null) {
            loginWithOpenId(getHostActivity(), openid, access_token, "", nick_name, "");
        }
    }

    @Override
    public void onCancel(String error) {
        // A cancelled or failed provider login closes the loading dialog and shows the error text
        // only when it is non-empty.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showToast(getHostActivity(), error);
        }
    }

    /**
     * 隐藏加载弹出框
     */
    public void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because rootView is reused, it has to be detached from its old container, or the next
        // onCreateView would return a view that still has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each setting causes exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            loadFollowList(false);
        }
        // Checked again on every resume so the banner reflects a change made in the system
        // notification settings.
        updatePushBanner();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onRefreshView() {
        // The StateView retry loads with fromRefresh set to true, the same path a pull uses.
        loadFollowList(true);
    }

    /**
     * 滚动到顶部并刷新
     */
    public void refreshData() {
        // Works only after initViews has set up the views; it jumps to the top and asks the frame
        // to refresh as if pulled.
        if (ptrFrameLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public String getFragmentTag() {
        return "首页关注";
    }

}
