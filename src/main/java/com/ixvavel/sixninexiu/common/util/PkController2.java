/*
 * Drives the anchor's side of PK battles in a live room. A bottom popup lists PK modes, and each
 * tap is checked against server switches and local state before a mode dialog opens. Server calls
 * then send, accept, refuse, time out or cancel invites, random matches and team setups. The
 * shared fields pkRunning, elapsedSeconds and pkType link the calls that start a PK to a begin or
 * match banner, whose mm:ss counter is advanced by timerHandler until resetPkState stops it.
 * Broadcasts for PK end and sticker effects update the injected pkData, and release tears down
 * dialogs, messages, the receiver and pending calls.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.AnchorStartPkAdapter;
import com.ixvavel.sixninexiu.adapter.BlacklistAdapter;
import com.ixvavel.sixninexiu.adapter.FriendPKListAdapter;
import com.ixvavel.sixninexiu.adapter.PkListAdapter;
import com.ixvavel.sixninexiu.adapter.viewholder.BlackListAdapter;
import com.ixvavel.sixninexiu.bean.AnchorPKlevel;
import com.ixvavel.sixninexiu.bean.AnchorStartPkBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatPKResponse;
import com.ixvavel.sixninexiu.bean.ChatPkData;
import com.ixvavel.sixninexiu.bean.FrienfListBean;
import com.ixvavel.sixninexiu.bean.FrienfListTembean;
import com.ixvavel.sixninexiu.bean.PKAddBlackListItemBean;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKRecord;
import com.ixvavel.sixninexiu.bean.PkRecordBean;
import com.ixvavel.sixninexiu.bean.PkSysConfig;
import com.ixvavel.sixninexiu.bean.SearchResultInfo;
import com.ixvavel.sixninexiu.bean.SysConfig;
import com.ixvavel.sixninexiu.bean.TeamInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.PkBanDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseReceiver, so onReceive, configureFilter and shouldRegister connect it to broadcasts.
 * It implements View.OnClickListener for the popup's help, history and blacklist icons, and
 * PkListAdapter.PkActionListener, whose onPkAction is left empty here.
 */
public class PkController2 extends BaseReceiver implements View.OnClickListener,PkListAdapter.PkActionListener{
    /**
     * Tag used only when a team-info request fails, to log its error.
     */
    private static final String TAG = PkController2.class.getSimpleName();
    private Context context;
    private View parentView;

    /**
     * Holds the flag for the blacklist-icon prompt. isBlacklistTokenEnabled decides whether the
     * prompt auto-hides after 4 s, and disableBlacklistToken is called once the blacklist icon is
     * tapped.
     */
    private NotifySettings pkStatusHelper;
    /**
     * Created lazily by the first showStartPkPopup and reused afterwards. It is handed to
     * PkDialogs for every nested dialog, and release dismisses it without clearing the reference.
     */
    private PopupWindow popupWindow;
    private int viewIndex;
    /**
     * Reassigned on each initPkStartView. Handler message 2 and the blacklist icon click hide it
     * through setVisible(false).
     */
    private View promptView;
    private View containerView;
    /**
     * The begin banner (invite token, timer, close text) and the rank-match banner below are
     * alternatives inside containerView. showPkBeginView and showRankBeginView each show one and
     * hide the other.
     */
    private View pkBeginLayout;
    private ImageView pkBeginToken;
    private TextView pkBeginTimer;
    private TextView pkBeginClose;
    private View rankBeginLayout;
    private TextView rankBeginText;
    private ImageView rankBeginClose;

    /**
     * 101 makes startPkMode refuse a new PK. The end-of-PK broadcast sets 102, and callers also
     * set it through setPkStatus, setPkState or closePk(int).
     */
    private int pkStatus=0;
    /**
     * Type of the PK this anchor last started: 6 after a successful random match, 3 after a normal
     * invite, or the type sent by a game or MVP invite. cancelPk sends it and uses a separate
     * cancel endpoint when it is 6.
     */
    private int pkType;
    /**
     * Size of the last friend list loaded successfully; stays 0 until the first success.
     */
    private int friendCount=0;
    /**
     * Seconds shown on the active banner. It is reset to 0 when a banner opens and in
     * resetPkState, and updateTimer increments it before formatting, so the first value shown is
     * 00:01.
     */
    private int elapsedSeconds=0;
    /**
     * True while a banner counter runs. startPkMode refuses to start another PK while it is set,
     * and updateTimer schedules the next tick only while it is set.
     */
    private boolean pkRunning=false;
    public AlertDialog teamDialog;
    /**
     * Last blacklist data, either loaded by loadBlackList or passed to checkBlackList; it is
     * handed to BlackListAdapter.
     */
    private PKAddBlackListItemBean blackListData;
    public AlertDialog matchDialog;
    /**
     * Single shared loading dialog. showLoading creates it on demand, and dismissLoading clears
     * the reference after dismissing, so the next showLoading builds a new one.
     */
    private Dialog loadingDialog;
    /**
     * Room PK state injected by setPkData and updated by broadcasts. When it is null, startPkMode
     * skips its sticker and small-room checks.
     */
    private PKData pkData;
    /**
     * Filled only by a successful loadPkSysConfig. While it or a mode's sub-config is null,
     * onStartPkItemClick lets that mode through without checking its switch.
     */
    private SysConfig sysConfig;

    /**
     * Replaced by each successful loadFriendList. handleFriendSelect indexes it by adapter
     * position, so it has to hold the same rows the adapter shows.
     */
    private ArrayList<FrienfListTembean> friendList;

    /**
     * Both lists are cleared and refilled in place by their loaders, so the objects returned by
     * getPkDescList and getPkSubjectList stay valid and pick up later loads.
     */
    private ArrayList<String> pkDescList = new ArrayList<>();
    private ArrayList<String> pkSubjectList = new ArrayList<>();

    /**
     * Written by both loadPkSysConfig and loadAnchorPkConfig, which are both fired when the panel
     * opens; whichever response arrives last sets the value.
     */
    public int receiveFriendPk = 1;// 默认是开启的
    /**
     * Every invite shown by addInviteRecord is appended here. onPkTimeout searches it by pk id to
     * close and drop the matching dialog.
     */
    private ArrayList<PkRecordBean> pkRecordList = new ArrayList<>();

    private boolean receiveEnabled =true;

    private final int modeRandom = 1,modeFriend=2,modeTeam=3;
    /**
     * Passed to the invite dialog when an invite arrives; defaults to 12 until setMaxPlayers
     * changes it.
     */
    public int maxPlayers = 12;

    /**
     * The handler is built with the no-argument constructor, so it runs on the Looper of the
     * thread that creates the controller. The anonymous class holds the controller, and delayed
     * messages keep both alive until release removes them.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 ticks the begin-banner counter, 3 ticks the rank-match counter, and 2 hides
            // the prompt; any other value is ignored.
            switch (msg.what) {
                case 1:
                    updateTimer(false);
                    break;
                case 2:
                    ViewFitterUtilKt.setVisible(promptView,false);
                    break;
                case 3:
                    updateTimer(true);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Looks up both banners' views inside containerView, so that view must contain these ids. The
     * caller keeps ownership of parentView, which anchors the popup and its dialogs.
     */
    public PkController2(Context context, View parentView, int viewIndex, View containerView) {
        this.context = context;
        this.parentView = parentView;
        this.viewIndex=viewIndex;
        this.containerView = containerView;

        pkBeginLayout = containerView.findViewById(R.id.rl_pk_beging_layout);
        pkBeginToken = containerView.findViewById(R.id.pk_beging_token);
        pkBeginTimer = containerView.findViewById(R.id.pk_beging_timer);
        pkBeginClose = containerView.findViewById(R.id.pk_beging_close);

        rankBeginLayout = containerView.findViewById(R.id.rl_rank_begin_layout);
        rankBeginText = containerView.findViewById(R.id.rank_begin_tv);
        rankBeginClose = containerView.findViewById(R.id.start_rank_close_iv);
        this.pkStatusHelper=new NotifySettings(context);

    }



    /**
     * invitedUids is a comma list of uids already invited; four or more entries block the invite.
     * Example: "11,22,33,44" splits into 4 and shows a toast, while "11,22" goes on. The friend's
     * rid and uid are parsed with Integer.parseInt, so both must be numeric strings.
     */
    private void handleFriendSelect(String selectedUids, AlertDialog alertDialog, int pkType, BaseQuickAdapter adapter, View view, int position) {
        if (!TextUtils.isEmpty(selectedUids)){
           String[] ids = selectedUids.split(",");
            boolean isMaxSelected=ids.length>=4;
            if (isMaxSelected){
                ToastUtils2.showToastMessage("人数已满，无法邀请");
                return;
            }
        }
        checkAppointAnchor(alertDialog,pkType,Integer.parseInt(friendList.get(position).getRid()),Integer.parseInt(friendList.get(position).getUid()));
    }




    /**
     * Result callback of startRankMatch. Code 200 sets pkType to 6 so a later cancelPk uses the
     * match-cancel endpoint; 4009 and every other code hide the banner already shown. It returns
     * null to satisfy the Kotlin Function1 signature.
     */
    private Unit onStartPkResult(Integer integer) {
        if (integer==200){
            this.pkType=6;
            ToastUtils2.showLongToast(context, "发起PK成功");
        }else if (integer==4009){
            resetPkState();

        }else {
            resetPkState();
        }


        return null;
    }

    /**
     * The guards run in a fixed order and the first hit shows a toast and returns: PK already in
     * progress (status 101), a banner already running, sticker effect active, then the small-room
     * flag. The one-to-one mapping from type 1–5 to a PkDialogs call comes after.
     */
    private void startPkMode(int pkType) {

        if (pkStatus == 101) {
            ToastUtils2.showToast(context, "您正在进行PK");
            return;
        } else if (this.pkRunning) {
            ToastUtils2.showToast(context, "您正在发起PK");
            return;
        }else if (pkData != null && pkData.is_sticker() == 1) {
            ToastUtils2.showToast(context,"贴纸特效中");
            return;
        } else if (pkData != null && TextUtils.equals(pkData.is_bhouse(), "1")) {
            ToastUtils2.showToast(context, "小黑屋中不可PK");
            return;
        }

        switch (pkType){
            case 1:

                //随机匹配
                PkDialogs.showStartRankDialog(popupWindow,context,parentView,this);
                break;

            case 2:
                PkDialogs.showScreenPkDialog(popupWindow,context,parentView,this);

                break;
            case 3:
                PkDialogs.showGiftPkDialog(popupWindow,context,parentView,this);

                break;

            case 4:
                //mvp
                PkDialogs.showPkModeDialog(popupWindow,context,parentView,this);
                break;

            case 5:
                // Only the type-5 dialog is kept, in the public joyPkDialog; types outside 1–5 do
                // nothing.
                joyPkDialog = PkDialogs.showHappyPkDialog(popupWindow,context,parentView,this);
                break;

        }
    }

    /**
     * Increments first, then formats with two-digit padding. Example: elapsedSeconds 74 becomes
     * 75, 75/60 = 1 gives "01" and 75%60 = 15 gives "15", so "01:15". Minutes are not capped, so
     * 600 s shows "10:00" and 6000 s shows "100:00".
     */
    private void updateTimer(boolean showRandom) {
        String minPart = null;
        if (++elapsedSeconds / 60 >= 10) {
            minPart = elapsedSeconds / 60 + "";
        } else {
            minPart = "0" + elapsedSeconds / 60;
        }
        String secPart = null;
        if (elapsedSeconds % 60 >= 10) {
            secPart = (elapsedSeconds % 60) + "";
        } else {
            secPart = "0" + elapsedSeconds % 60;
        }

        // showRandom picks the rank-match text, which carries a prefix, or else the plain begin
        // timer.
        if (showRandom)// 随机匹配
            rankBeginText.setText("匹配中" + minPart + ":" + secPart);
        else
            pkBeginTimer.setText(minPart + ":" + secPart);

        // Each tick re-posts its own message code, so the loop stays on one banner. Clearing
        // pkRunning stops it after the current tick, and resetPkState also removes messages
        // already queued.
        if (pkRunning) {
            if (showRandom)
                timerHandler.sendEmptyMessageDelayed(3, 1000);
            else
                timerHandler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    /**
     * Does nothing unless the dialog is showing; in that case it dismisses it and drops the
     * reference.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;

        }
    }

    /**
     * Latest joy-PK dialog returned by PkDialogs for mode 5.
     */
    public AlertDialog joyPkDialog;
    /**
     * Runs on every showStartPkPopup against the reused popup view. The grid adapter and all
     * listeners are therefore rebuilt each time the panel opens.
     */
    private void initPkStartView(View popView) {
        View pkVr = popView.findViewById(R.id.play_start_pk_iv);
        promptView = popView.findViewById(R.id.play_start_pk_prompt_iv);
        View pkHelp = popView.findViewById(R.id.play_start_pk_help_iv);
        View pkHistory = popView.findViewById(R.id.play_start_pk_history_iv);
        RecyclerView rv = popView.findViewById(R.id.play_start_pk_info_rv);

        // With the prompt flag enabled, the prompt stays visible for 4000 ms before message 2
        // hides it; otherwise it is hidden at once.
        if (pkStatusHelper.isBlacklistTokenEnabled()) {
            timerHandler.sendEmptyMessageDelayed(2,4000);
        } else {
            ViewFitterUtilKt.setVisible(promptView, false);
        }

        // Two-column grid. Each bean's first argument is the type that onStartPkItemClick switches
        // on: 2 connect-screen, 3 gift, 4 MVP, 5 joy.
        rv.setLayoutManager(new GridLayoutManager(context,2));
        ArrayList<AnchorStartPkBean> list = new ArrayList<>();
        list.add(new AnchorStartPkBean(2,"连屏对抗","随机好友匹配", R.drawable.icon_pk_mode_connect_screen,2));
        list.add(new AnchorStartPkBean(3,"礼物比拼","非联屏对抗", R.drawable.icon_pk_mode_gift,2));
        list.add(new AnchorStartPkBean(4,"MVP激战","AR贴纸惩罚", R.drawable.icon_pk_mode_mvp,2));
        list.add(new AnchorStartPkBean(5,"欢乐斗","3-4人联屏对PK", R.drawable.icon_pk_mode_chat,2));

        AnchorStartPkAdapter adapter = new AnchorStartPkAdapter(context,list);
        rv.setAdapter(adapter);

        pkHelp.setOnClickListener(this);
        pkHistory.setOnClickListener(this);
        pkVr.setOnClickListener(this);
        // Passes the typed adapter along so the click handler can read AnchorStartPkBean items
        // directly.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            onStartPkItemClick(adapter,baseQuickAdapter, view, position);
        });

    }


    /**
     * 搜索黑名单
     */
    private void searchBlackList(Dialog dialog, String searchQuery, ListView lv) {
        // Always requests page 0 with the keyword. The token is added only when a user is logged
        // in.
        NSRequestParams params=new NSRequestParams();
        params.put("page", 0);
        params.put("key", searchQuery);
        if(AppGlobals.userInfo != null){
            params.put("token", AppGlobals.userInfo.getToken());
        }

        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/searchPkBlcakList" , params, new JsonHttpResponseHandler<SearchResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String rawResponse,String retMessage,SearchResultInfo resultInfo) {
                // The list view is made visible only when at least one result arrives. Otherwise
                // it becomes INVISIBLE, which keeps its layout space.
                if (resultInfo.getData()!=null && resultInfo.getData().getList() !=null && resultInfo.getData().getList().size()>0){
                    lv.setVisibility(View.VISIBLE);
                    BlacklistAdapter adapter=new BlacklistAdapter(context,resultInfo);
                    lv.setAdapter(adapter);
                }else {
                    lv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // On failure the search's loading dialog is cancelled if it is showing, and the
                // error is logged.
                if (dialog!=null && dialog.isShowing())dialog.cancel();
                LogUtil2.error(errorMessage);
            }
        });
    }



    /**
     * Builds the popup once: full width, wrapped height, focusable, with a transparent background
     * drawable so that outside touches close it. Each call then fires four asynchronous loads and
     * shows the popup without waiting for any of them.
     */
    private void showStartPkPopup() {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.layout_play_start_pk, null);
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置PopupWindow是否能响应点击事件
            popupWindow.setTouchable(true);
            // 设置PopupWindow是否能响应外部点击事件
            popupWindow.setOutsideTouchable(true);
            // true：设置PopupWindow可获得焦点；false：设置PopupWindow无法获取焦点
            popupWindow.setFocusable(true);
            // 点击外部隐藏PopupWindow
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.bottomAnimation);
            popupWindow.update();
        }
        // No dialog or adapter and type -1, so this call only caches friendList and friendCount
        // for later selections.
        loadFriendList(null,null,-1,"",false);

        loadPkSubjects();//请求PK主题列表
        loadPkDescList();//请求PK描述列表
        loadAnchorPkConfig();
        // Binds the grid and listeners before showing, so the panel is interactive when it
        // appears.
        initPkStartView(popupWindow.getContentView());
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Posts an app event with action id 1048581 and no payload, sent right after the panel
        // opens.
        EventBus.getInstance().sendEvent("action_hide_mblive_close_btn",1048581,null);

    }

    /**
     * Created by the first successful history load. While it is showing, later pages go into the
     * adapter the caller passes rather than into a new dialog.
     */
    private AlertDialog recordDialog;

    /**
     * 请求对战记录
     */
    public void loadPkRecords(boolean refresh,  BaseQuickAdapter adapter, String type) {
        // The page number moves before the request is sent. A failed non-refresh request rolls it
        // back, so a retry asks for the same page.
        if (refresh) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        NSRequestParams params=new NSRequestParams();
        params.add("page", pageIndex + "");
        if (!TextUtils.isEmpty(type)) {
            params.add("type",type);
        }

        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/anchorPkList", params,new JsonHttpResponseHandler<PKRecord>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse,String retMessage,PKRecord model) {
                // Only a model code of 200 updates the data. Any other code leaves the list
                // unchanged and only re-attaches the dismiss listener below.
                if (model.getCode() == 200) {
                    LogUtil2.error("打印长度"+rawResponse);
                    String succPkNum = model.getData().getSuccPkNum();
                    String succPkPro = model.getData().getSuccPkPro();
                    String totalPkNum = model.getData().getTotalPkNum();
                    List<PKRecord.PkRecordInfo> mPkList = model.getData().getPkList();
                    // With the dialog showing, page numbers above 1 append the new rows, or show
                    // an end-of-list toast when the page is empty. Page numbers 0 and 1 replace
                    // the adapter's data.
                    if (recordDialog != null && recordDialog.isShowing()) {
                        if (adapter != null)
                        {
                            if (pageIndex > 1) {
                                if (mPkList.size() > 0) {
                                    adapter.addData(mPkList);
                                } else {
                                    ToastUtils2.showToast(context, "已经到底了");
                                }

                            } else {
                                adapter.setNewData(mPkList);
                            }
                        }

                    } else {
                        // Created once and reused. Both callbacks ignore rapid repeat triggers
                        // through isFastDoubleClick and then call back into loadPkRecords with the
                        // dialog's adapter and type filter.
                        if (pagingListener==null) {
                            pagingListener = new PkPagingListener() {
                                @Override
                                public void loadNextPage(BaseQuickAdapter adapter, String typect) {
                                    LogUtil2.error("Scroll to the listview last item22222");
                                    if (AppUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    loadPkRecords(false, adapter, typect);
                                }

                                @Override
                                public void refreshPage(BaseQuickAdapter adapter, String typect) {
                                    if (AppUtils.isFastDoubleClick()) {
                                        return;
                                    }

                                    loadPkRecords(true, adapter, typect);
                                }
                            };
                        }
                        // The first page, its totals and the paging listener go into a new record
                        // dialog.
                        recordDialog = PkDialogs.showPkRecordDialog(popupWindow,context,parentView,mPkList,type,succPkNum,succPkPro,totalPkNum,pagingListener);
                        
                    }
                }



                    // Re-attached on every response. Dismissing the dialog sets pageIndex back to
                    // 0, so the next opening starts from the first page.
                    if (recordDialog != null) {
                        recordDialog.setOnDismissListener(dialog->{
                            pageIndex=0;
                        });
                    }

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Undoes the increment made for this failed page; refreshes have nothing to undo.
                if (!refresh && pageIndex > 0) {
                    pageIndex--;
                }
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }
        });
    }

    /**
     * Single paging listener shared by every history dialog opened by this controller.
     */
    private PkPagingListener pagingListener;

    /**
     * pk 历史列表的底部轮询监听
     */
    interface PkPagingListener {
        void loadNextPage(BaseQuickAdapter adapter, String type);

        void refreshPage(BaseQuickAdapter adapter, String type);

    }

    /**
     * Rejects null, empty or one-character keywords with a toast. Example: "a" is rejected and
     * "ab" is searched.
     */
    public void searchPkBlackList(ListView listView, String searchQuery) {
        if (TextUtils.isEmpty(searchQuery) || searchQuery.length()<2){
            ToastUtils2.showLongToast(context,"关键字不能小于2个喔！");
        }else {
            Dialog dialog= CommonUtils.createLoadingDialog2(context,"正在搜索...",false);
            searchBlackList(dialog,searchQuery,listView);
        }
    }

    /**
     * Package-private page counter shared by loadPkRecords, its paging listener and the dismiss
     * reset.
     */
    int pageIndex=0;

    /**
     * Checks the target room with the server before inviting. The code is read from the raw body
     * rather than from the model. On 200, type 2 sends a friend invite to uid and every other type
     * goes to PkDialogs.handlePkChoice with the room id. Other codes show the server message, and
     * a failure is silent.
     */
    private void checkAppointAnchor(AlertDialog alertDialog, int mPKType, int rid, int uid) {
        NSRequestParams params=new NSRequestParams();
        params.put("rid",rid);
        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/checkAppointAnchor" , params, new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            if(mPKType==2){//好友PK时
                                sendFriendInvite(uid);
                            }else{
                                PkDialogs.handlePkChoice(alertDialog, mPKType, PkController2.this, rid);


                            }

                        }else{
                            CommonUtils.showToast(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * The rank banner's close icon ends up here, and the server-side cancel is done through
     * loadRankInfo.
     */
    private void onCancelMatchClick(View view) {
        loadRankInfo();

    }
    /**
     * Hides the banner and shows a success toast whatever the returned BaseResultInfo holds.
     */
    private Unit onCancelMatchResult(BaseResultInfo baseResultInfo) {
        resetPkState();
        ToastUtils2.showLongToast(context, "取消成功");
        return null;
    }




    /**
     * Stops if the context is gone or its activity is finishing, and ignores positions outside the
     * adapter's data.
     */
    private void onStartPkItemClick(AnchorStartPkAdapter adapter,BaseQuickAdapter baseQuickAdapter, View view, int position){

        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (adapter.getData()!=null && adapter.getData().size()>position){
                AnchorStartPkBean bean = adapter.getData().get(position);
                  if (bean != null){
                      switch (bean.getType()){
                          case 1:

                              //随机匹配
                              startPkMode(1);
                              break;

                          case 2:
                              // Each mode has the same gate: when the server config for the mode
                              // exists and its openState is not 1, the server's openMessage is
                              // shown and the mode is not started. Missing config lets the mode
                              // through.
                              if ( sysConfig != null && sysConfig.getGamePk() !=null) {
                                  if (sysConfig.getGamePk().getOpenState() != 1){
                                      ToastUtils2.showToastMessage(sysConfig.getGamePk().getOpenMessage());
                                      return;
                                  }
                              }

                              startPkMode(2);
                              break;
                          case 3:
                              if ( sysConfig != null && sysConfig.getGiftPk() !=null) {
                                  if (sysConfig.getGiftPk().getOpenState() != 1){
                                      ToastUtils2.showToastMessage(sysConfig.getGiftPk().getOpenMessage());
                                      return;
                                  }
                              }
                              startPkMode(3);

                              break;

                          case 4:
                              //mvp
                              if ( sysConfig != null && sysConfig.getMvpPk() !=null) {
                                  if (sysConfig.getMvpPk().getOpenState() != 1){
                                      ToastUtils2.showToastMessage(sysConfig.getMvpPk().getOpenMessage());
                                      return;
                                  }
                              }
                              startPkMode(4);
                              break;

                          case 5:
                              if ( sysConfig != null && sysConfig.getJoyPk() !=null) {
                                  if (sysConfig.getJoyPk().getOpenState() != 1){
                                      ToastUtils2.showToastMessage(sysConfig.getJoyPk().getOpenMessage());
                                      return;
                                  }
                              }
                              startPkMode(5);
                              break;
                          default:
                      }
                  }

        }
    }

    /**
     * Requests a random match with createType "11". This handler branches on the statusCode passed
     * to onSuccess, not on a code read from the body.
     */
    public void sendRandomMatch() {
        NSRequestParams params=new NSRequestParams();
        params.put("createType", "11");
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/addRandomMatch", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if (!TextUtils.isEmpty(rawResponse)) {
                    try {
                        JSONObject json = new JSONObject(rawResponse);
                        // 4009 parses the data string as a second JSON object and shows a ban
                        // dialog with its remarks and endTime. A malformed data string ends in the
                        // parse-error toast.
                        if (statusCode == 4009) {
                            JSONObject banInfo = new JSONObject(json.optString("data"));
                            if (context != null) {
                                new PkBanDialog(context, banInfo.optString("remarks"), banInfo.optLong("endTime")).show();
                            }
                        } else if (statusCode == 200) {
                            // The match dialog is built only once. Later successes show it again
                            // if it was hidden and restart the countdown on its matchTimeTv view.
                            if (matchDialog==null){
                                matchDialog = PkDialogs.showRandomMatchDialog(popupWindow,context,PkController2.this);
                            }else {
                                if(!matchDialog.isShowing()){
                                    matchDialog.show();
                                }
                                PkDialogs.startMatchCountdown(matchDialog.findViewById(R.id.matchTimeTv));
                            }

                        } else {
                            CommonUtils.showToast(retMessage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }

    /**
     * The invite dialog is closed on both success and failure before the result is read, so it
     * never stays open after a reply.
     */
    public void refuseFriendInvite(AlertDialog alertDialog, String dstUid) {
        NSRequestParams params=new NSRequestParams();
        params.put("dstUid", dstUid);
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/refuseFriendInvite", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                if(alertDialog != null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if(alertDialog != null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                if (!TextUtils.isEmpty(rawResponse)) {
                    try {
                        JSONObject json = new JSONObject(rawResponse);
                        // Only 4009 gets special handling (the ban dialog); every other status
                        // shows the server's message.
                        if (statusCode == 4009) {
                            JSONObject banInfo = new JSONObject(json.optString("data"));
                            if (context != null) {
                                new PkBanDialog(context,banInfo.optString("remarks"),banInfo.optLong("endTime")).show();
                            }
                        }else{
                            CommonUtils.showToast(retMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }

    /**
     * Removes one team member. The given dialog is closed only when statusCode is 200; otherwise
     * the message is shown and the dialog stays open.
     */
    public void deleteTeamMember(AlertDialog alertDialog, long memberUid) {
        NSRequestParams params=new NSRequestParams();
        params.put("dstUid", memberUid);
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/deleteTeamMemerRequest", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if(statusCode ==200){
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                }else {
                    CommonUtils.showToast(retMessage);
                }


            }
        });


    }

    /**
     * Plain setters for state that the room page pushes in. startPkMode reads the status and
     * pkData; receiveEnabled is only stored.
     */
    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setReceiveEnabled(boolean enabled) {
        this.receiveEnabled = enabled;
    }

    public void setPkData(PKData pkData) {
        this.pkData = pkData;
    }

    /**
     * Confirm button of the guide dialog, assigned by showPkGuideDialog and written by the
     * countdown below.
     */
    private TextView enterBtn;
    /**
     * A single 10 s timer with 1 s ticks, reused by every guide dialog. While it ticks the button
     * is not clickable and shows the remaining whole seconds, for example 7400 ms gives "(7S)".
     * onFinish restores the plain label and makes it clickable.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(1000*10,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (enterBtn != null) {
                enterBtn.setClickable(false);
                enterBtn.setText(Html.fromHtml("我知道了"+"<font color=\"#ffffff\">("+ millisUntilFinished/1000+"S)"));

            }
        }

        @Override
        public void onFinish() {
            if (enterBtn != null) {
                enterBtn.setText("我知道了");
                enterBtn.setClickable(true);
            }
        }
    };

    /**
     * Stored for the next incoming invite dialog only; dialogs already shown keep the value they
     * were given.
     */
    public void setMaxPlayers( int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    /**
     * Lets the room page set the type that cancelPk will send.
     */
    public void setPkType( int pkType) {
        this.pkType=pkType;
    }

    // 弹出PK新手引导弹层
    public void showPkGuideDialog() {
        // Built with cancel and outside-touch disabled, so it closes only through its confirm
        // button once the countdown ends, or through code.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        View guidePop = LayoutInflater.from(context).inflate(R.layout.pk_guide_popup, null);
        window.setContentView(guidePop);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        enterBtn = (TextView) guidePop.findViewById(R.id.tv_enter);
        enterBtn.setClickable(false);
        TextView moreTips = guidePop.findViewById(R.id.tv_more_tip);
        // Opens the same rules page as the panel's help icon, resolved through
        // DoMainConfigManager.
        moreTips.setText(Html.fromHtml("*更多详细操作说明点击<font color=\"#7120ff\">互动玩法说明"));
        moreTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.pkstream.example/activity/activity_manual/mobile"));
                intent.putExtra("title","PK规则");
                intent.putExtra("advertiseMentTitle", "PK规则");
                context.startActivity(intent);
            }
        });

        // Any dismissal stops the countdown and writes false to the guide-shown preference.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                AppPreferences.getInstance().setMbplayPkGuideShown(false);

            }
        });
        // Confirm closes the dialog, writes the preference again and posts an event that opens the
        // PK panel.
        enterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                AppPreferences.getInstance().setMbplayPkGuideShown(false);
                EventBus.getInstance().sendEvent("mbplay_open_pk_pannel");

            }
        });

        // Starts last, once enterBtn has been assigned, so the first tick finds the button.
        countDownTimer.start();
    }

    /**
     * Returns early if the rank banner is already visible, so repeated calls do not restart its
     * counter. Otherwise it hides the begin banner, starts the counter at 0 with an immediate
     * message 3, and makes the close icon cancel the match.
     */
    public void showRankBeginView() {

        if (rankBeginLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        ViewFitterUtilKt.showViews(rankBeginLayout, containerView);
        ViewFitterUtilKt.hideViews(pkBeginLayout);
        this.pkRunning = true;
        this.elapsedSeconds = 0;
        this.timerHandler.sendEmptyMessageDelayed(3, 0);
        rankBeginClose.setOnClickListener(v -> onCancelMatchClick(v));

    }

	/**
	 * Starts the config request and shows the panel at once. Mode taps made before the response
	 * arrives are checked against the previous sysConfig, or pass unchecked while it is null.
	 */
	public void openPkPanel() {
        loadPkSysConfig();
        showStartPkPopup();
    }

    /**
     * Same idempotent rule as the rank banner. isInvite only picks the token background and must
     * not be null, because it is unboxed.
     */
    public void showPkBeginView(Boolean isInvite) {

        if (pkBeginLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        ViewFitterUtilKt.showViews(pkBeginLayout, containerView);
        ViewFitterUtilKt.hideViews(rankBeginLayout);

        if (isInvite){
            pkBeginToken.setBackgroundResource(R.drawable.pk_invite_token);
        }else {
            pkBeginToken.setBackgroundResource(R.drawable.pk_beging_token);
        }


        this.pkRunning = true;
        this.elapsedSeconds = 0;
        this.timerHandler.sendEmptyMessageDelayed(1, 0);
        pkBeginClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelPk();

            }
        });

    }

    /**
     * Maps the invite type to the label shown. "3" and "6" give gift, "31" and "32" give MVP, and
     * "9", "10" and any unknown type keep the connect-screen label. type must be non-null because
     * equals is called on it. Example: "32" shows the MVP label.
     */
    public void addInviteRecord(String type, String pkId, String uid, String nickName) {
        String inviteText="邀请您进行“<font color='#ff9537'>联屏对抗</font>”pk";
        if (type.equals("9") || type.equals("10")){
            inviteText="邀请您进行“<font color='#ff9537'>联屏对抗</font>”pk";
        }else if (type.equals("3") || type.equals("6")){
            inviteText="邀请您进行“<font color='#ff9537'>礼物比拼</font>”pk";
        }else if (type.equals("31") || type.equals("32")){
            inviteText="邀请您进行“<font color='#ff9537'>MVP激战</font>”pk";
        }
        // The record is kept for timeout lookup, and its dialog becomes inviteDialog, which always
        // points to the latest invite.
        PkRecordBean pkRecordBean = PkDialogs.showPkInviteDialog(context, this, uid, nickName, inviteText, pkId, maxPlayers);
        pkRecordList.add(pkRecordBean);
        if (pkRecordBean != null) {
            inviteDialog = pkRecordBean.getAlertdialog();
        }
    }

    /**
     * Sends no parameters. Closes ImageUploader's loading dialog instead of this controller's,
     * then binds the adapter when there is at least one entry and otherwise hides the list with
     * GONE.
     */
    public void loadBlackList(ListView blacklist) {
        NSRequestParams params=new NSRequestParams();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/roompk/getPkBlackList", params,new JsonHttpResponseHandler<PKAddBlackListItemBean>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, PKAddBlackListItemBean model) {
                ImageUploader.dismissLoading();
                blackListData = model;
                if (model!=null && model.getData().size()>0){
                    blacklist.setAdapter(new BlackListAdapter(context,blackListData,PkController2.this));
                }else {
                    blacklist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                ImageUploader.dismissLoading();
            }
        });
    }


    /**
     * Reuses the shared dialog when one exists, and does nothing without a context.
     */
    public void showLoading() {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createLoadingDialog2(context, "", true);
            }
            loadingDialog.show();
        }
    }

    /**
     * Acts only while the invite dialog is showing and pkId is non-empty. The dialog is cancelled
     * before the request, so it closes even if the server call fails, and a failure is silent.
     */
    public void timeoutPkInvite(AlertDialog alertDialog, String pkId) {
        if (alertDialog != null && alertDialog.isShowing()) {
            if(TextUtils.isEmpty(pkId))return;
            alertDialog.cancel();
            NSRequestParams params=new NSRequestParams();
            params.put("pkid", pkId);
            ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/roompk/setPkInviteTimeOut" , params, new JsonHttpResponseHandler<AnchorPKlevel>() {
                @Override
                public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                    if(!TextUtils.isEmpty(rawResponse)){
                        try {
                            JSONObject jsonObject=new JSONObject(rawResponse);
                            int responseCode=jsonObject.optInt("code");
                            String message=jsonObject.optString("message");
                            if(responseCode==200){
                                LogUtil2.error("打印取消成功");
                            }else{
                                CommonUtils.showToast(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast("数据解析出错");

                        }
                    }else{
                        CommonUtils.showToast("服务端异常！");

                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {

                }
            });
        }
    }


    /**
     * Shows the begin banner before the request. Every outcome other than body code 200 (ban,
     * other code, parse error, empty body or failure) calls resetPkState so the banner does not
     * stay up for a PK that never started.
     */
    public void sendNormalPkInvite() {
        this.showPkBeginView(false);
        NSRequestParams params=new NSRequestParams();
        params.put("type", 3);
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/roompk/sendPkInvite", params,new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                LogUtil2.error("PK--普通PK开始"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            // Type 3 makes a later cancelPk use the general cancel endpoint.
                            pkType=3;
                            ToastUtils2.showLongToast(context, "发起PK成功");
                        }else if(responseCode==4009){
                            resetPkState();
                            JSONObject banInfo = new JSONObject(jsonObject.optString("data"));
                            //解析相应的json数据
                            if(context != null){
                                new PkBanDialog(context,banInfo.optString("remarks"),banInfo.optLong("endTime")).show();
                            }

                        }else{
                            resetPkState();

                            CommonUtils.showToast(message);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        resetPkState();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    resetPkState();
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                resetPkState();

            }
        });
    }

    /**
     * showMessage controls both the loading dialog and every toast. The dialog is closed and the
     * disposable disposed only when statusCode is 200. dismissLoading does nothing harmful when no
     * loading dialog was shown.
     */
    public void cancelRandomMatch(AlertDialog alertDialog, Disposable disposable, boolean showMessage) {

        if(showMessage) {
            showLoading();
        }
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/cancelRandomMatch", new NSRequestParams(), new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if (statusCode == 200) {
                    if(alertDialog != null) {
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                    if(disposable != null){
                        disposable.dispose();
                    }
                }
                if(showMessage) {
                    CommonUtils.showToast(retMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                if(showMessage) {
                    CommonUtils.showToast(errorMessage + " code->" + statusCode);
                }
            }
        });
    }

    /**
     * Unlike the normal invite, the banner appears only after success. Type 10 shows the invite
     * token and every other type shows the begin token.
     */
    public void sendGamePkInvite(int rid, int pkType, String pkSubject, String pkDes) {
        NSRequestParams params=new NSRequestParams();
        params.put("rid", rid);
        params.put("type", pkType);
        params.put("subject", pkSubject);
        params.put("des", pkDes);
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/roompk/sendGamePkInvite", params,new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                LogUtil2.error("PK--游戏PK开始"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            PkController2.this.pkType=pkType;
                            if (pkType==10) {
                                showPkBeginView(true);

                            }else {
                                showPkBeginView(false);

                            }
                            ToastUtils2.showLongToast(context, "发起PK成功");
                        }else  if (statusCode == 4009) {
                            try {
                                JSONObject banInfo = new JSONObject(jsonObject.optString("data"));
                                //解析相应的json数据
                                if(context != null){
                                    new PkBanDialog(context,banInfo.optString("remarks"),banInfo.optLong("endTime")).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }else{
                            CommonUtils.showToast(message);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }


    /**
     * The room id comes from the logged-in user, and without one the request has no rid. The
     * context argument, not the field, is used for the team dialog. The passed dialog is closed as
     * soon as data arrives.
     */
    public void fetchTeamInit(Context context, AlertDialog alertDialog, boolean isShowMatch, boolean withLoading) {
        NSRequestParams params=new NSRequestParams();
        if (AppGlobals.userInfo!=null){
              params.put("rid",AppGlobals.userInfo.getRid());
        }
        if (withLoading){
            showLoading();
        }

        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/anchorVideoPk/getTeamInitInfo" , params, new JsonHttpResponseHandler<ChatPKResponse>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, ChatPKResponse model) {
                dismissLoading();
                if (model==null || model.getData() == null) {
                    return;
                }
                ChatPkData data = model.getData();
                PKData pkData = data.getPkData();
                TeamInfo teamInfo = data.getTeamInfo();
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();

                }
                // An existing pk id with team status 0 means a team is still forming: a match
                // request shows a toast, and otherwise the team dialog opens. In every other case
                // a match request starts sendRandomMatch, and otherwise the team dialog opens.
                if (pkData != null && !TextUtils.isEmpty(pkData.getPkid()) && teamInfo != null && teamInfo.getStatus() == 0) {
                    if (isShowMatch) {
                        CommonUtils.showToast("组队中");
                    } else {
                        showTeamDialog(context,alertDialog,teamInfo);
                    }
                } else {
                    if (isShowMatch) {
                        sendRandomMatch();
                    } else {
                        //组队，收到组队信息会弹出dialog
                        showTeamDialog(context,alertDialog,teamInfo);

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                LogUtil2.errorWithTag(TAG, errorMessage);
                dismissLoading();
            }
        });

    }

    /**
     * Same flow as the game invite, except that type 32 selects the invite token and a 4009 status
     * gets no ban dialog, only the message toast.
     */
    public void sendMvpPkInvite(int rid, int pkType, String pkSubject) {
        NSRequestParams params=new NSRequestParams();
        params.put("rid", rid);
        params.put("type", pkType);
        params.put("subject", pkSubject);
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/roompk/sendMvpPkInvite", params,new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                LogUtil2.error("PK--MVP PK开始"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            PkController2.this.pkType=pkType;
                            if (pkType==32) {
                                showPkBeginView(true);

                            }else {
                                showPkBeginView(false);
                            }
                            ToastUtils2.showLongToast(context, "发起PK成功");


                        }else{
                            CommonUtils.showToast(message);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Hides the container and both banners, clears the flag and removes pending ticks 1 and 3.
     * Message 2 is left queued, so a scheduled prompt hide still fires.
     */
    public void resetPkState() {
        ViewFitterUtilKt.hideViews(containerView,pkBeginLayout,rankBeginLayout);
        this.pkRunning = false;
        this.elapsedSeconds = 0;
        this.timerHandler.removeMessages(1);
        this.timerHandler.removeMessages(3);
    }

    /**
     * Sends the chosen duration and closes the dialog only when statusCode is 200.
     */
    public void startPk(AlertDialog alertDialog, int time) {
        NSRequestParams params=new NSRequestParams();
        params.put("duration", time);
        showLoading();

        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/setPkStart", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if(statusCode ==200){
                    if(alertDialog != null){
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                }else {
                    CommonUtils.showToast(retMessage);
                }


            }
        });
    }

    /**
     * pkType 6, set after a random match succeeds, selects the match-cancel endpoint, and every
     * other type uses the general one. The banner is reset only on body code 200, so it stays
     * visible when the server refuses.
     */
    public void cancelPk() {
        NSRequestParams params=new NSRequestParams();
        params.put("type", pkType);
        String url= "https://api.pkstream.example/live/roompk/cancelPk";
        if (pkType==6){
            url="https://api.pkstream.example/live/roompk/cancelmatch";
        }
        ApiHttpClient.getInstance().postWithParams(url, params,new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {

                LogUtil2.error("PK--PK关闭"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                             resetPkState();
                            ToastUtils2.showLongToast(context, "取消成功");

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }


    /**
     * 开关接受好友邀请
     */
    public void toggleFriendInvite(final CheckBox togConfirm) {

        if (togConfirm == null)return;
        String url=!togConfirm.isChecked()?"https://api.pkstream.example/live/roompk/openFriendInvitePk": "https://api.pkstream.example/live/roompk/closeFriendInvitePk";
        ApiHttpClient.getInstance().getWithParams(url, null,new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {

                LogUtil2.error("PK--开始匹配"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            if (togConfirm != null) {
                                togConfirm.setChecked(!togConfirm.isChecked());
                                if(togConfirm.isChecked()){
                                    ToastUtils2.showLongToast(AppGlobals.context,"接受好友邀请已开启");
                                }else{
                                    ToastUtils2.showLongToast(AppGlobals.context,"接受好友邀请已关闭");
                                }
                            }

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }


    /**
     * Despite its name, this asks RankHttpHelper to cancel the random match; the result always
     * goes to onCancelMatchResult.
     */
    public void loadRankInfo() {
        RankHttpHelper.Companion.getInstance().cancelRandomMatch(new Function1<BaseResultInfo, Unit>() {
            @Override
            public Unit invoke(BaseResultInfo baseResultInfo) {
                return onCancelMatchResult(baseResultInfo);
            }
        });

    }

    /**
     * Shows the rank banner first, then sends the match request with LiveRoomFragment's class as
     * the tag argument. The result code goes to onStartPkResult, which keeps or resets the banner.
     */
    public void startRankMatch() {

        showRankBeginView();
        RankHttpHelper.Companion.getInstance().sendRandomMatch(LiveRoomFragment.class, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer code) {
                return onStartPkResult(code);
            }
        });

    }

    /**
     * Only acts while the match dialog is showing: closes it and cancels the match on the server
     * with no loading dialog and no toasts.
     */
    public void cancelInviteDialog() {
        if (matchDialog != null && matchDialog.isShowing()) {
            matchDialog.cancel();
            matchDialog.dismiss();
            cancelRandomMatch(null, null, false);
        }

    }

    /**
        检查黑名单
     **/
    public void checkBlackList(PKAddBlackListItemBean data) {
        // Null opens the blacklist dialog, and any other value only replaces the stored data.
        if (data==null){
            //查询黑名单列表
            PkDialogs.showBlackListDialog(context, parentView, popupWindow, this);
        }else {
            blackListData = data;
        }
    }

    /**
     *     PK超时
     **/
    public void onPkTimeout(String pkId) {
        LogUtil2.error("PK超时");
        resetPkState();
        if (pkRecordList.size() > 0) {
            for (int i = 0; i < pkRecordList.size(); i++) {
                if (pkRecordList.get(i).getPkid().equals(pkId))

                    if(pkRecordList.get(i).getAlertdialog().isShowing()) {
                        pkRecordList.get(i).getAlertdialog().cancel();
                        pkRecordList.remove(pkRecordList.get(i));
                    }
            }
        }
    }

    /**
     * The team dialog is built once. Later calls show it again if it is hidden and rebind it with
     * the new teamInfo through PkDialogs.bindTeamDialog.
     */
    public void showTeamDialog( Context  context,  AlertDialog alertDialog, TeamInfo teamInfo) {
        if (teamDialog == null) {

            teamDialog=PkDialogs.showChatModeSelectDialog(alertDialog,context,teamInfo,this);
        } else {
            if (!teamDialog.isShowing()) {
                teamDialog.show();
            }
            PkDialogs.bindTeamDialog(alertDialog,teamDialog, context, teamInfo, this);

        }
    }
    /**
     * Keeps the reference so the next showTeamDialog reuses the dialog; only release clears it.
     */
    public void dismissTeamDialog() {
        if (teamDialog != null && teamDialog.isShowing()) {
            teamDialog.cancel();
            teamDialog.dismiss();

        }
    }

    /**
     * Only errors are reported to the user; a successful edit shows nothing.
     */
    public void editTeamDuration(int duration) {
        NSRequestParams params=new NSRequestParams();
        params.put("duration", duration);
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/editTeamInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if(statusCode !=200){
                    CommonUtils.showToast(retMessage);

                }
            }
        });
    }

    /**
     * isAccept picks the accept or refuse endpoint and must not be null. Only an accepted invite
     * shows a success toast; a refusal on 200 is silent.
     */
    public void respondPkInvite(String pkId, Boolean isAccept) {
        NSRequestParams params=new NSRequestParams();
        params.put("pkid", pkId);
        String url=isAccept?"https://api.pkstream.example/live/roompk/acceptPkInvite": "https://api.pkstream.example/live/roompk/refusedPk";
        ApiHttpClient.getInstance().postWithParams(url, params,new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                LogUtil2.error("PK--PK是否接受"+rawResponse);

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){

                            if (isAccept){
                                ToastUtils2.showLongToast(context, "接受成功，开始PK");
                            }

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    public int getFriendCount() {
        return friendCount;
    }

    /**
     * The child-click listener is installed before the request is sent. Taps that land before the
     * response are resolved against the previous friendList.
     */
    public void loadFriendList(AlertDialog dialog, FriendPKListAdapter pkListAdapter, int pkType, String invitedUids, boolean withLoading) {
        if (pkListAdapter != null) {
            pkListAdapter.setOnItemChildClickListener((simpleClickListener, view2, position) -> {
                handleFriendSelect(invitedUids, dialog, pkType, simpleClickListener, view2, position);

            });
        }
        if (withLoading) {
            showLoading();
        }
        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/getPkFriendList", null, new JsonHttpResponseHandler<FrienfListBean>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, FrienfListBean model) {
                LogUtil2.error("PK--开始获取好友列表"+rawResponse);
                dismissLoading();

                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            // A null data list throws inside the try and ends in the parse-error
                            // toast, leaving friendCount unchanged.
                            friendList = model.getData();
                            friendCount = model.getData().size();

                            if (!TextUtils.isEmpty(invitedUids)) {

                                // The ids are wrapped in commas so that only whole uids match.
                                // Example: invitedUids "12,34" becomes ",12,34,", which contains
                                // ",34," but not ",3,", so uid 3 is not marked.
                                for (FrienfListTembean frienfListTembean : friendList) {
                                    // Friends whose uid is one of the comma-separated invitedUids
                                    // and who have canInvite 0 are set to 2. The adapter can then
                                    // show them as already invited.
                                    if (("," + invitedUids + ",").contains("," + frienfListTembean.getUid() + ",")) {
                                        if (frienfListTembean.getCanInvite() == 0) {
                                            frienfListTembean.setCanInvite(2);
                                        }

                                    }

                                }

                            }
                            // With no adapter, as in the panel preload, the list is only cached.
                            if(pkListAdapter!=null){
                                pkListAdapter.setNewData(friendList);
                            }
                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();

            }
        });
    }

    /**
     * Returns the shared instances, not copies; the loaders refill them in place.
     */
    public PKData getPkData() {
        return this.pkData;
    }

    public ArrayList<String> getPkDescList() {
        return pkDescList;
    }

    /**
     * Keeps the previous config unless code is 200 and data is present. It also overwrites
     * receiveFriendPk, which loadAnchorPkConfig writes too.
     */
    public void loadPkSysConfig() {

        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/anchorVideoPk/getPkSysConf" , new NSRequestParams(), new JsonHttpResponseHandler<PkSysConfig>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, PkSysConfig model) {
                if (model != null && model.getCode()==200 && model.getData() != null) {
                    sysConfig = model.getData();
                    receiveFriendPk =model.getData().isReceiveFriendPk();
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Expects data to be a JSON array of strings. removeAll on the list itself empties it first,
     * so if Gson then fails the list stays empty and the parse-error toast shows.
     */
    public void loadPkSubjects() {
        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/getPkSubjectList" , new NSRequestParams(), new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            String pkSubjects = jsonObject.optString("data");
                            pkSubjectList.removeAll(pkSubjectList);
                            pkSubjectList.addAll((Collection) new Gson().fromJson(pkSubjects, new TypeToken<List<String>>(){}.getType()));

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    public ArrayList<String> getPkSubjectList() {
        return pkSubjectList;
    }

    /**
     * Help opens the rules page. History requests page 0 with no adapter, so a successful reply
     * creates the record dialog. The blacklist icon turns off the prompt flag, hides the prompt
     * and opens the blacklist dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_start_pk_help_iv:
                Intent intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.pkstream.example/activity/activity_manual/mobile"));
                intent.putExtra("title","PK规则");
                intent.putExtra("advertiseMentTitle", "PK规则");
                context.startActivity(intent);
                break;
            case R.id.play_start_pk_history_iv:

                loadPkRecords(true, null, "");
                ToastUtils2.showToast(context, "正在获取..");
                break;
            case R.id.play_start_pk_iv:
                pkStatusHelper.disableBlacklistToken();
                ViewFitterUtilKt.setVisible(promptView,false);
                PkDialogs.showBlackListDialog(context, parentView, popupWindow, this);

                break;
        }

    }

    /**
     * 接收广播
     */
    @Override
    public void onReceive(String action, int requestId, Bundle args) {
        // super runs first so the base class handles the action before this one.
        super.onReceive(action, requestId, args);

        // Ending a PK sets status 102, which no longer matches the 101 check in startPkMode. It
        // only applies when pkData is present.
        if ("end_the_pk".equals(action)) {
            //收到PK结束
            if (pkData != null) {
                pkData.set_pk(0);
                pkStatus = 102;

            }
        } else if ("pk_immortal_water_visible".equals(action)) {
            //贴纸动画（PK专用）
            if (pkData != null) {
                // Sets the sticker flag, which makes startPkMode refuse new PKs while pkData keeps
                // it.
                pkData.set_sticker(1);
            }
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        // Registers only the two actions handled in onReceive, on top of whatever the base class
        // adds.
        super.configureFilter(filter);
        filter.addAction("end_the_pk");
        filter.addAction("pk_immortal_water_visible");

    }


    //加载PK描述列表
    public void loadPkDescList() {
        // Same flow as loadPkSubjects, filling pkDescList in place.
        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/getPkDesList" , new NSRequestParams(), new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            String pkDes = jsonObject.optString("data");

                            pkDescList.removeAll(pkDescList);
                            pkDescList.addAll((Collection) new Gson().fromJson(pkDes, new TypeToken<List<String>>(){}.getType()));

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onReceiverReady() {
        if (shouldRegister()) {
            EventBus.getInstance().getRegistry().unregisterReceiver(receiver);
        }

    }

    /**
     * The dialog is closed and the disposable disposed on both success and failure before the
     * reply is read.
     */
    public void acceptFriendInvite(AlertDialog customDialog, Disposable disposable, String dstUid) {
        NSRequestParams params=new NSRequestParams();
        params.put("dstUid", dstUid);
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/acceptFriendInvite", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                if(customDialog != null && customDialog.isShowing()){
                    customDialog.dismiss();
                }
                if(disposable != null){
                    disposable.dispose();
                }
                CommonUtils.showToast(errorMessage + " code->" + statusCode);

            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if(customDialog != null && customDialog.isShowing()){
                    customDialog.dismiss();
                }
                if(disposable != null){
                    disposable.dispose();
                }
                if (!TextUtils.isEmpty(rawResponse)) {
                    try {
                        JSONObject json = new JSONObject(rawResponse);
                        if (statusCode == 4009) {
                            JSONObject banInfo = new JSONObject(json.optString("data"));
                            if (context != null) {
                                //封禁提示框
                                new PkBanDialog(context,banInfo.optString("remarks"),banInfo.optLong("endTime")).show();
                            }
                        }else{
                            CommonUtils.showToast(retMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }
    /**
     * Sends createType 21 with one uid. On 200 the data object is keyed by uid string: for uid
     * 1005 the entry under "1005" is read and its message shown, and a missing entry shows
     * nothing.
     */
    public void sendFriendInvite(long dstUid) {
        NSRequestParams params=new NSRequestParams();
        params.put("createType", 21);
        params.put("dstUids", dstUid);
        showLoading();
        ApiHttpClient.getInstance().postWithParams("https://api.pkstream.example/live/anchorVideoPk/sendFriendInvite", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                dismissLoading();
                CommonUtils.showToast(errorMessage + " code->" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, BaseResultInfo model) {
                dismissLoading();
                if (!TextUtils.isEmpty(rawResponse)) {
                    try {
                        JSONObject json = new JSONObject(rawResponse);
                        if (statusCode == 4009) {
                            //封禁
                            JSONObject banInfo = new JSONObject(json.optString("data"));
                            if (context != null) {
                                //封禁提示框
                                new PkBanDialog(context,banInfo.optString("remarks"),banInfo.optLong("endTime")).show();
                            }
                        } else if (statusCode == 200) {

                            JSONObject obj = new JSONObject(json.optString("data"));
                            JSONObject obj3 = obj.optJSONObject(dstUid+"");
                            if (obj3 != null) {
                                CommonUtils.showToast(obj3.optString("message"));
                            }
                        } else {
                            CommonUtils.showToast(retMessage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }

    /**
     * Cancels and clears the team and match dialogs so they are rebuilt on next use. It then
     * clears every handler message, including the prompt hide, unregisters the receiver, dismisses
     * the popup and cancels calls tagged with this class through HttpHelper.
     */
    public void release() {
        if (teamDialog!=null){
            if (teamDialog.isShowing()){
                teamDialog.cancel();
            }
            teamDialog=null;
        }
        if (matchDialog!=null){
            if (matchDialog.isShowing()){
                matchDialog.cancel();
            }
            matchDialog=null;
        }
        if (timerHandler!=null){
            timerHandler.removeCallbacksAndMessages(null);
        }
        onReceiverReady();
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        HttpHelper.Companion.getInstance().cancelCalls(PkController2.class);

    }


    /**
     * Reads is_receive_friend_pk from the data object; a missing key gives 0 through optInt.
     */
    public void loadAnchorPkConfig() {
        ApiHttpClient.getInstance().getWithParams("https://api.pkstream.example/live/roompk/getAnchorPkConfig" , new NSRequestParams(), new JsonHttpResponseHandler<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse, String retMessage, AnchorPKlevel model) {
                if(!TextUtils.isEmpty(rawResponse)){
                    try {
                        JSONObject jsonObject=new JSONObject(rawResponse);
                        int responseCode=jsonObject.optInt("code");
                        String message=jsonObject.optString("message");
                        if(responseCode==200){
                            JSONObject obj2 = new JSONObject(jsonObject.optString("data"));

                            receiveFriendPk = obj2.optInt("is_receive_friend_pk");

                        }else{
                            CommonUtils.showToast(message);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");

                    }
                }else{
                    CommonUtils.showToast("服务端异常！");

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Listener callback from PkListAdapter; it does nothing here.
     */
    @Override
    public void onPkAction(String type, boolean isAppoint) {

    }

    /**
     * Always opts into registration; onReceiverReady depends on this value.
     */
    @Override
    public boolean shouldRegister() {
        return true;
    }

    // ---------------------------------------------------------------- names the room page uses

    /** The latest PK invite dialog shown to this anchor (see addInviteRecord). */
    public AlertDialog inviteDialog;
    /** True when the pending match or invite is a connected-screen PK (types 10 and 32). */
    private Boolean pkFlag = Boolean.FALSE;
    /** Seconds before another friend invite may be sent, as the server reports it. */
    private int friendInviteWaitTime;

    /**
     * Closes the given dialog (the match dialog for the 302/304/312 socket messages). With
     * cancelOnServer the random match is also cancelled on the server, with or without a toast.
     */
    public void closeDialog(Context ctx, AlertDialog dialog, boolean cancelOnServer, boolean showMessage) {
        // The dialog is cancelled and dismissed only while it is showing; a null or hidden dialog
        // is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        if (cancelOnServer) {
            cancelRandomMatch(null, null, showMessage);
        }
    }

    /**
     * Stores the wait time sent by the server; it is only read back through
     * getFriendInviteWaitTime.
     */
    public void setFriendInviteWaitTime(int seconds) {
        friendInviteWaitTime = seconds;
    }

    public void setFriendInviteWaitTime(String seconds) {
        try {
            // Null or empty gives 0, surrounding spaces are trimmed, and non-numeric text falls
            // back to 0 in the catch. Example: " 30 " gives 30 and "abc" gives 0.
            friendInviteWaitTime = TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds.trim());
        } catch (NumberFormatException e) {
            friendInviteWaitTime = 0;
        }
    }

    public int getFriendInviteWaitTime() {
        return friendInviteWaitTime;
    }

    public void setPkFlag(Boolean flag) {
        // Null becomes FALSE, so getPkFlag never returns null.
        pkFlag = flag != null ? flag : Boolean.FALSE;
    }

    public Boolean getPkFlag() {
        return pkFlag;
    }

    /**
     * Alias of setPkStatus for the room page.
     */
    public void setPkState(int state) {
        setPkStatus(state);
    }

    /** A PK invite arrived over the socket: shows the invite dialog (type, pk id, avatar, nickname). */
    public void showPkInvite(String pkType, String pkId, String headImage, String nickname) {
        // Forwards the four values in order to addInviteRecord.
        addInviteRecord(pkType, pkId, headImage, nickname);
    }

    /** The inviter withdrew (or the invite expired): its dialog closes and the views reset. */
    public void cancelPkInvite(String pkId) {
        // Same effect as a timeout: banners reset and the matching invite dialog closes.
        onPkTimeout(pkId);
    }

    /** The PK data shown in the prop (sticker) area. */
    public PKData getPropView() {
        return getPkData();
    }

    public void clearPkData() {
        // With pkData null, startPkMode skips its sticker and small-room checks.
        setPkData(null);
    }

    /** Hides the begin/rank views and stops their timer. */
    public void clearPkViews() {
        // These three aliases all hide the banners and stop the counter through resetPkState.
        resetPkState();
    }

    public void hideWaitingView() {
        resetPkState();
    }

    public void stopPk() {
        resetPkState();
    }

    /** The anchor leaves: the PK (or match) in progress is cancelled on the server. */
    public void closePk() {
        // Uses the pkType currently stored to choose the cancel endpoint.
        cancelPk();
    }

    /** The PK ended with the given status (102 = ended): views reset. */
    public void closePk(int status) {
        // The status is set before the views reset, so a status of 101 still blocks new PKs
        // afterwards.
        setPkStatus(status);
        resetPkState();
    }

    /** Closes the PK mode panel if it is showing. */
    public void closePkPanel() {
        // The popup is kept for reuse; only its visibility changes.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A PK is starting: the match and invite dialogs are closed (without a server cancel) and the
     * waiting views reset.
     */
    public void resetInviteState() {
        // Closes the match dialog and the latest invite dialog without a server call. Earlier
        // invite dialogs kept in pkRecordList are not touched.
        if (matchDialog != null && matchDialog.isShowing()) {
            matchDialog.cancel();
            matchDialog.dismiss();
        }
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.cancel();
            inviteDialog.dismiss();
        }
        resetPkState();
    }

    /** The rank PK opened (status 1): the anchor's PK configuration is read again. */
    public void refresh() {
        // Re-reads only the anchor config; its reply overwrites receiveFriendPk.
        loadAnchorPkConfig();
    }
}
