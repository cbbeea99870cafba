/*
 * Shows a live room's fan-group panel and runs its daily tasks. onCreateView builds the views once
 * and calls loadTrueLoveInfo, whose result goes to updateFansInfo. updateFansInfo picks one of
 * three layouts: a member view that then loads task statuses and log lines, a room-owner view that
 * loads the fans rank list, or a plain viewer view. Every request sends roomId, and updateFansInfo
 * reads liveRoomController, so setRoomData must run before the view is created. A pay-success
 * broadcast repeats the info load, and clicks on header icons open web pages, dialogs or the
 * recharge flow.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.FansListAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.LoveFansListResult;
import com.ixvavel.sixninexiu.bean.TrueLoveFansInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveTaskResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.FloatingPanel;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;
import com.ixvavel.sixninexiu.view.dialog.PayDialog;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeFactory;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeTextFactory;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeView;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolder;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @功能： 直播间
 */
@SuppressLint("SimpleDateFormat")
public class ActiveFansFragment extends BaseBroadcastFragment implements View.OnClickListener {

    /**
     * Backing list for the marquee. showLogList replaces its contents and then hands this same
     * list to marqueeFactory.
     */
    private List<String> logList = new ArrayList<>();

    /**
     * Banner page holder whose data is a drawable resource id. Each holder keeps the ImageView
     * found in createView, so bindView only works on an instance whose createView has already run.
     */
    public static class BannerImageHolder implements BannerHolder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated without a parent. The banner view is left to attach the item itself.
            View view = LayoutInflater.from(context).inflate(R.layout.active_fans_banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer data) {
            // The id comes from bannerImages and is set as the background, not the image source.
            imageView.setBackgroundResource(data);
        }

    }

    /**
     * Set from the host activity at the start of initViews. initTaskViews and updateTaskStatus
     * read resources through it, so they can only run after initViews.
     */
    private Context context;
    /**
     * Room id from setRoomData. It is sent as "rid" on every request and is passed through
     * Integer.parseInt for payment, so it must be a decimal integer string or
     * NumberFormatException is thrown.
     */
    private String roomId;
    /**
     * Cached root view. onCreateView only inflates and loads when this is null, so view setup and
     * the first info request happen once per fragment instance.
     */
    private View rootView;
    private TextView titleNicknameText;
    private TextView activeTitleText;
    private TextView renewButtonText;
    private ListView fansListView;
    private TextView valueText;
    private TextView rankText;
    private TextView fansNumText;
    private ImageView fansIcon;
    private TextView nicknameBadgeText;
    private LinearLayout noOneLoveLayout;
    private View taskLayout;
    private MarqueeView marqueeView;
    private View myTrueLoveLayout;
    private TextView loveLevelText;
    private TextView myLoveValueText;
    private ImageView fansRankIcon;
    /**
     * Holds a reference to fansList. loadFansRank changes that list in place and then calls
     * notifyDataSetChanged.
     */
    private FansListAdapter fansAdapter;
    private List<UserBase> fansList = new ArrayList<>();
    private FloatingPanel loadingDialog;
    private Button rechargeButton;
    private ImageView rankListIcon;
    private TextView anchorFansText;
    private MZBannerView banner;

    /**
     * Last successful info response. showRenewDialog reads the expiry date from it and leaves the
     * date text unset while it is still null.
     */
    private TrueLoveFansInfo trueLoveInfo;

    private boolean isOnDestroy = false;
    private LinearLayout priorityLayout;
    private LinearLayout loadingLayout;
    ThreadPoolExecutor executor;
    private int unusedCounter = 0;
    /**
     * The three banner drawables, in page order. They are shared by the header banner, the renew
     * dialog banner and PagerAdapter.
     */
    private int[] bannerImages = new int[]{
            R.drawable.true_love_ad_1,
            R.drawable.true_love_ad_2,
            R.drawable.true_love_ad_3
    };

    /**
     * Room callbacks from setRoomData. updateFansInfo calls getRoomInfo on it with no null check,
     * so it must be set before the info response arrives.
     */
    private LiveRoomCallbacks liveRoomController;
    private TextView dailyWatchButton;
    private TextView dailyChatButton;
    private TextView dailyShareButton;
    private MarqueeFactory<TextView, String> marqueeFactory;

    /**
     * Floating panel passed in through setRoomData. Each task row closes it before acting.
     */
    private FloatContentView taskActionHandler;

    /**
     * Created lazily by toggleNotePopup. Its measured size is cached in the two fields below so it
     * is measured only once.
     */
    private PopupWindow notePopup;
    private int notePopupWidth;
    private int notePopupHeight;

    private View dividerView;
    private LinearLayout anchorLayout;
    private LinearLayout fansLayout;

    private TextView editNameButton;

    private TextView dailyGiftButton;

    private RelativeLayout taskActionLayout;

    private TextView dailyRechargeButton;
    private ImageView editTitleIcon;
    private ImageView leftIcon;
    private TextView tipText;

    private LinearLayout taskDescLayout;
    private LinearLayout rankLayout;
    private View bottomTaskView;

    private ViewPager adPager;
    private PagerAdapter adAdapter;
    private FrameLayout topFrame;
    private ScrollView scrollView;
    private MyRoundCornerProgressBar progressBar;
    private TextView renewText;
    private LinearLayout rankTitleLayout;
    private TextView groupTitleText;
    private LinearLayout taskValueLayout;
    private LinearLayout contentLayout;
    private TextView rankHintText;
    private TextView expireHintText;
    private FrameLayout bottomFrame;
    /**
     * The four string arrays are read in parallel with taskIcons at indexes 0 to 4 by
     * bindTaskItem. Each must therefore have at least five entries, in the same task order.
     */
    private String[] taskTitles;
    private String[] taskDescs;
    private String[] taskValues;
    private String[] taskActions;
    private int[] taskIcons = new int[]{
            R.drawable.fans_task_watch,
            R.drawable.fans_task_activity,
            R.drawable.fans_task_share,
            R.drawable.fans_task_gift,
            R.drawable.fans_task_recharge
    };
    /**
     * Action buttons in the order watch, chat, share, gift, recharge. updateTaskStatus maps
     * position i of the server list to index i here.
     */
    private ArrayList<TextView> taskButtons = new ArrayList<>();

    /**
     * Fills the header from the response, then chooses the layout. Members get their own value,
     * level and tasks. A non-member whose uid equals the room's artist uid gets the edit icon and
     * the fans rank list. Any other viewer sees only the priority layout.
     */
    private void updateFansInfo(TrueLoveFansInfo trueLoveFansInfo) {

        titleNicknameText.setText(trueLoveFansInfo.getData().getAnchorNickname());
        nicknameBadgeText.setText(trueLoveFansInfo.getData().getBadge());
        GlideImageLoader.loadDefaultHeadImage(getHostActivity(), trueLoveFansInfo.getData().getAnchorHeadimage(), fansIcon);
        // The points value is turned into text and parsed back as a long, so it must print as a
        // plain integer. For example 12345 becomes "12345", then 12345L, which is then passed to
        // formatCount2.
        valueText.setText(CommonUtils.formatCount2(Long.parseLong(trueLoveFansInfo.getData().getPoints() + "")));
        rankText.setText(trueLoveFansInfo.getData().getMonthrank() + "");
        fansNumText.setText(CommonUtils.formatCount2(Long.parseLong(trueLoveFansInfo.getData().getFans() + "")));


        // Owner check: the room's artist uid is compared with the logged-in user's uid.
        // AppGlobals.userInfo must be set before this runs.
        boolean isMyRoom = liveRoomController.getRoomInfo().getArtistuid() == AppGlobals.userInfo.getUid();

        // Member branch. It hides the rank list and priority layout, shows the personal panel,
        // tasks, marquee and renew button, then loads tasks.
        if (trueLoveFansInfo.getData().isIsTrueLove()) {
            anchorFansText.setVisibility(View.GONE);
            fansListView.setVisibility(View.GONE);

            myTrueLoveLayout.setVisibility(View.VISIBLE);
            priorityLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);

            renewButtonText.setVisibility(View.VISIBLE);
            myLoveValueText.setText(CommonUtils.formatCount2(Long.parseLong(trueLoveFansInfo.getData().getUserData().getPoints() + "")));
            // The level background is chosen from both the badge text and the level before the
            // badge is written into the same view.
            CommonUtils.setLoveLevelBackground(trueLoveFansInfo.getData().getBadge(), trueLoveFansInfo.getData().getUserData().getLoveLevel(), loveLevelText);

            loveLevelText.setText(trueLoveFansInfo.getData().getBadge());

            // Task statuses and log lines are requested only for members, so the task buttons keep
            // their bound labels for everyone else.
            loadTaskList();

        } else {
            // Owner branch. The anchor sees the edit-title icon and the rank list of their own
            // fans, which loadFansRank fills asynchronously.
            if (isMyRoom) {
                editTitleIcon.setVisibility(View.VISIBLE);
                fansListView.setVisibility(View.VISIBLE);

                anchorFansText.setVisibility(View.VISIBLE);
                priorityLayout.setVisibility(View.GONE);
                loadFansRank();

            } else {
                // Plain viewer branch. The rank list and edit icon are hidden and the priority
                // layout takes their place.
                anchorFansText.setVisibility(View.GONE);
                editTitleIcon.setVisibility(View.GONE);
                fansListView.setVisibility(View.GONE);
                priorityLayout.setVisibility(View.VISIBLE);
            }
            // The renew button, personal panel, tasks and marquee are member-only, so both
            // non-member branches hide them.
            renewButtonText.setVisibility(View.GONE);
            myTrueLoveLayout.setVisibility(View.GONE);

            taskLayout.setVisibility(View.GONE);

            marqueeView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page (page 0, 20 entries) of the room's fans rank. Each rank entry is
     * copied into a UserBase, because FansListAdapter renders UserBase items.
     */
    private void loadFansRank() {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", 0);
        params.put("pagesize", 20);
        params.put("rid", roomId);

        apiClient.getWithParams("https://api.liveshow.example/api/truelove/fansRankList", params, new JsonHttpResponseHandler<LoveFansListResult>() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                // On failure the "no one" placeholder is shown and any entries already in fansList
                // stay as they were.
                noOneLoveLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String message, String responseString, LoveFansListResult result) {
                if (result != null) {
                    // The list is cleared before refilling so that repeated loads do not duplicate
                    // entries. A response without data or rank list leaves it empty.
                    fansList.clear();
                    if (result.getData() != null && result.getData().getRankList() != null) {
                        for (LoveFansListResult.DataBean.RankListBean fan : result.getData().getRankList()) {
                            UserBase user = new UserBase();
                            user.setUid(fan.getUid());
                            user.setNickname(fan.getNickname());
                            user.setHeadimage120(fan.getHeadimage());
                            user.setLoveLevel(fan.getLoveLevel());
                            fansList.add(user);
                        }
                    }
                    fansAdapter.notifyDataSetChanged();
                    // An empty result, including one with missing data, shows the placeholder.
                    if (fansList.size() <= 0) {
                        noOneLoveLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the room's info for the current user. It runs at first view creation and again on
     * each pay-success broadcast. A success stores the result and redraws, a null result changes
     * nothing, and a failure toasts the response text.
     */
    private void loadTrueLoveInfo() {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);

        apiClient.getWithParams("https://api.liveshow.example/api/truelove/getTrueLoveInfo", params, new JsonHttpResponseHandler<TrueLoveFansInfo>() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtils2.showToast(AppGlobals.context, responseString);
            }

            @Override
            public void onSuccess(int statusCode, String message, String responseString, TrueLoveFansInfo result) {
                if (result != null) {
                    trueLoveInfo = result;
                    updateFansInfo(result);
                }
            }
        });
    }

    /**
     * Fetches member task statuses and recent log lines. The success handler reads getData and
     * both of its lists directly, so all of them must be present in the response.
     */
    private void loadTaskList() {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);

        apiClient.getWithParams("https://api.liveshow.example/api/truelove/taskList", params, new JsonHttpResponseHandler<TrueLoveTaskResult>() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtils2.showToast(AppGlobals.context, responseString);
            }

            @Override
            public void onSuccess(int statusCode, String message, String responseString, TrueLoveTaskResult result) {
                if (result != null) {
                    // Button states are applied before the marquee is filled. The two updates
                    // touch separate views.
                    updateTaskStatus(result.getData().getList());
                    showLogList(result.getData().getLogList());
                }
            }
        });
    }

    /**
     * Fills one task row from the parallel resource arrays at the given index. The action button
     * is looked up by the caller and passed in, because the caller also keeps it in taskButtons.
     */
    private void bindTaskItem(View taskView, int index, TextView taskActionBtn) {
        ImageView leftIcon = taskView.findViewById(R.id.iv_left_icon);
        TextView title = taskView.findViewById(R.id.iv_cell_title);
        TextView desc = taskView.findViewById(R.id.tv_describe);
        TextView value = taskView.findViewById(R.id.tv_task_value);

        leftIcon.setImageResource(taskIcons[index]);
        title.setText(taskTitles[index]);
        desc.setText(taskDescs[index]);
        value.setText(taskValues[index]);
        taskActionBtn.setText(taskActions[index]);
    }

    /**
     * Loads the task text arrays, binds the five rows and sets their click actions. Every row
     * contains a view with id tv_task_btn, so each button is found inside its own row. A lookup on
     * rootView would return only the first match.
     */
    private void initTaskViews() {

        taskTitles = context.getResources().getStringArray(R.array.true_love_tasks);
        taskDescs = context.getResources().getStringArray(R.array.true_love_tasks_desc);
        taskValues = context.getResources().getStringArray(R.array.true_love_tasks_value);
        taskActions = context.getResources().getStringArray(R.array.true_love_tasks_action);


        View viewWatch = rootView.findViewById(R.id.task_daily_watch);
        dailyWatchButton = viewWatch.findViewById(R.id.tv_task_btn);
        viewWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch and chat rows do nothing beyond closing the floating panel.
                taskActionHandler.close();
            }
        });
        bindTaskItem(viewWatch, 0, dailyWatchButton);

        View viewChat = rootView.findViewById(R.id.task_daily_chat);
        dailyChatButton = viewChat.findViewById(R.id.tv_task_btn);
        bindTaskItem(viewChat, 1, dailyChatButton);
        viewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskActionHandler.close();
            }
        });

        View viewShare = rootView.findViewById(R.id.task_daily_share);
        dailyShareButton = viewShare.findViewById(R.id.tv_task_btn);
        bindTaskItem(viewShare, 2, dailyShareButton);
        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskActionHandler.close();
                // The share row also tells the room to resume video after the panel closes.
                liveRoomController.resumeVideo();
            }
        });

        View viewSendGift = rootView.findViewById(R.id.task_daily_send_gift);
        dailyGiftButton = viewSendGift.findViewById(R.id.tv_task_btn);
        bindTaskItem(viewSendGift, 3, dailyGiftButton);
        viewSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift row acts only when room callbacks exist, and then asks the room to show
                // its content.
                if (liveRoomController != null) {
                    taskActionHandler.close();
                    liveRoomController.showContent();
                }
            }
        });

        View viewRecharge = rootView.findViewById(R.id.task_daily_recharge);
        dailyRechargeButton = viewRecharge.findViewById(R.id.tv_task_btn);
        bindTaskItem(viewRecharge, 4, dailyRechargeButton);
        viewRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge row stops when the fragment is detached. Otherwise it opens
                // ZhiFuActivity with the room id as an int extra.
                if (null == getHostActivity()) {
                    return;
                }

                taskActionHandler.close();
                Intent intent = new Intent(getHostActivity(), ZhiFuActivity.class);
                intent.putExtra("rid", Integer.parseInt(roomId));
                getHostActivity().startActivity(intent);
            }
        });

        // The order of adds fixes the index mapping used by updateTaskStatus, so it must match the
        // order of the server's task list.
        taskButtons.add(dailyWatchButton);
        taskButtons.add(dailyChatButton);
        taskButtons.add(dailyShareButton);
        taskButtons.add(dailyGiftButton);
        taskButtons.add(dailyRechargeButton);
    }

    /**
     * Posts a new group title. A null or empty title returns before any request. On status 200 the
     * title is shown, but only if groupTitleText has been set.
     */
    private void setGroupTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("title", title);
        apiClient.postWithParams("https://api.liveshow.example/ucenter/lovefans/setGroupFans", params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        ToastUtils2.showToast(getHostActivity(), "网络连接错误!");
                    }

                    @Override
                    public void onSuccess(int statusCode, String message,
                                          String content, BaseResultInfo result) {
                        // Any other status code shows the raw response content as a toast instead.
                        if (statusCode == 200) {
                            if (groupTitleText != null) {
                                groupTitleText.setText(title);
                            }
                        } else {
                            ToastUtils2.showToast(getHostActivity(), content);
                        }
                    }
                });
    }

    /**
     * Applied only when the list has exactly five entries, one per button. Any other size leaves
     * every button unchanged. For example, statuses [1,0,0,1,0] give the watch and gift buttons
     * the finished background, label and grey text. The other buttons get the active background
     * and keep their text and color.
     */
    private void updateTaskStatus(List<TrueLoveTaskResult.DataBean.ListBean> list) {
        if (list.size() == 5) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 1) {
                    TextView textView = taskButtons.get(i);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.fans_task_finished_btn_shape));
                    textView.setText("已完成");

                    textView.setTextColor(context.getResources().getColor(R.color.active_fans_task_grey));
                } else {
                    TextView textView = taskButtons.get(i);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.fans_task_btn_shape));
                }
            }
        }

    }

    /**
     * An empty log list hides both the marquee and the bottom task area. Otherwise the entries are
     * copied into logList, the marquee is started and then given the data.
     */
    private void showLogList(List<String> list) {
        if (list.size() <= 0) {
            marqueeView.setVisibility(View.GONE);
            bottomTaskView.setVisibility(View.GONE);
        } else {
            logList.clear();
            logList.addAll(list);
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.startFlipping();
            marqueeFactory.setData(logList);

            bottomTaskView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Bottom-anchored renew sheet. The dialog is shown first so that its window exists, then the
     * window is given zero decor padding, full width and a slide animation before the custom
     * content is set.
     */
    private void showRenewDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.mblive_activefans_charge, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the custom content bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(view);

        TextView expireText = view.findViewById(R.id.tv_deadline);
        if (trueLoveInfo != null) {
            // The expiry timestamp is formatted by AppUtils and wrapped in an HTML font tag so
            // only the date is colored.
            expireText.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">" + AppUtils.formatDate(trueLoveInfo.getData().getUserData().getExpire()) + "</font>"));
        }
        // A second banner inside the dialog, built from the same drawables with its own holders.
        MZBannerView rechargeBanner = view.findViewById(R.id.banner);
        List<Integer> bannerList = new ArrayList<>();
        for (int i = 0; i < bannerImages.length; i++) {
            bannerList.add(bannerImages[i]);
        }
        rechargeBanner.setIndicatorVisible(false);
        rechargeBanner.setPages(bannerList, new BannerHolderCreator<BannerImageHolder>() {

            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        });

        // The dialog's button closes the sheet before opening the pay dialog, so the two do not
        // stack.
        Button dialogRechargeButton = view.findViewById(cn.sixninexiu.tomatojy.R.id.bt_recharge);
        dialogRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openRecharge();
            }
        });

    }

    /**
     * Shows or hides a note popup next to the given anchor view. It is built once with a natural
     * size taken from measure(0, 0), which means unspecified in both directions, plus 20 pixels of
     * width.
     */
    private void toggleNotePopup(View view) {
        if (null == notePopup) {
            View contentView = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.true_love_note_popup_view, null, false);
            notePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            notePopup.setBackgroundDrawable(new BitmapDrawable());
            notePopup.setOutsideTouchable(true);
            notePopup.setTouchable(true);

            contentView.measure(0, 0);
            notePopupWidth = contentView.getMeasuredWidth() + 20;
            notePopupHeight = contentView.getMeasuredHeight();

            notePopup.getContentView();
        }

        if (notePopup.isShowing()) {
            notePopup.dismiss();
        } else {
            // The local named width holds the anchor's height. The x offset puts the popup fully
            // to the anchor's left, and the y offset centers it vertically. For an anchor 40 high
            // and a popup 60 high the offset is -50, so the popup starts 10 above the anchor's top
            // and its middle meets the anchor's middle.
            int width = view.getHeight();
            notePopup.showAsDropDown(view, -notePopupWidth, -(notePopupHeight + width) / 2);
        }
    }

    /**
     * Opens the shared pay dialog for this room. It returns early when the fragment is detached,
     * and parses roomId as an int.
     */
    private void openRecharge() {
        if (null == getHostActivity()) {
            return;
        }

        PayDialog.Companion.showPayDialog(
                getHostActivity(),
                Integer.parseInt(roomId), 1,
                10001, "trueLove", "");
    }

    /**
     * Binds the views and their listeners. The context is set first because the banner, the
     * adapter and initTaskViews all depend on the host activity.
     */
    private void initViews() {
        context = getHostActivity();

        Configuration mConfiguration = getResources().getConfiguration();
        int orientation = mConfiguration != null ? mConfiguration.orientation : 0;
        // Content height depends on orientation. Landscape uses the full short screen side, and
        // portrait uses half the long side, for example 2340 / 2 = 1170 on a 1080x2340 screen. An
        // undefined orientation leaves the layout's own height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.fl_fans_content);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = AppGlobals.getScreenMinSide(AppGlobals.context);
            layout.setLayoutParams(layoutParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.fl_fans_content);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = AppGlobals.getScreenMaxSide(AppGlobals.context) / 2;
            layout.setLayoutParams(layoutParams);
        }
        titleNicknameText = (TextView) rootView.findViewById(R.id.tv_title_nickname);
        activeTitleText = (TextView) rootView.findViewById(R.id.tv_loveactive_title);
        renewButtonText = (TextView) rootView.findViewById(R.id.tv_renew);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        rankText = (TextView) rootView.findViewById(R.id.tv_rank);
        fansNumText = (TextView) rootView.findViewById(R.id.tv_fas_num);
        taskLayout = rootView.findViewById(R.id.task_layout);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        noOneLoveLayout = rootView.findViewById(R.id.ll_no_one_love_you);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marquee_textview);
        // The marquee stays hidden until showLogList finds entries.
        marqueeView.setVisibility(View.GONE);
        marqueeFactory = new MarqueeTextFactory(getHostActivity());
        marqueeView.setMarqueeFactory(marqueeFactory);
        anchorFansText = (TextView) rootView.findViewById(R.id.tv_anchor_love_fans);
        anchorFansText.setVisibility(View.GONE);

        myTrueLoveLayout = rootView.findViewById(R.id.my_truelove_info);
        loveLevelText = (TextView) rootView.findViewById(R.id.iv_love_level);
        myLoveValueText = (TextView) rootView.findViewById(R.id.my_love_value);
        fansRankIcon = (ImageView) rootView.findViewById(R.id.iv_fans_rank_list);

        priorityLayout = (LinearLayout) rootView.findViewById(R.id.fans_priority);
        // INVISIBLE keeps the layout's space until updateFansInfo decides which branch applies.
        priorityLayout.setVisibility(View.INVISIBLE);

        // This id comes from another module's R class. onClick matches the same constant.
        rechargeButton = (Button) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.bt_recharge);

        // The fragment itself is the click listener, so every view registered here needs a
        // matching case in onClick.
        renewButtonText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        activeTitleText.setOnClickListener(this);

        fansIcon = (ImageView) rootView.findViewById(R.id.mb_lovefans_icon);
        nicknameBadgeText = (TextView) rootView.findViewById(R.id.tv_username);
        rankListIcon = (ImageView) rootView.findViewById(R.id.rank_list);
        rankListIcon.setOnClickListener(this);
        fansRankIcon.setOnClickListener(this);

        banner = (MZBannerView) rootView.findViewById(R.id.banner);
        List<Integer> bannerList = new ArrayList<>();
        for (int i = 0; i < bannerImages.length; i++) {
            bannerList.add(bannerImages[i]);
        }

        banner.setIndicatorVisible(false);
        banner.setPages(bannerList, new BannerHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        });

        // The adapter gets fansList itself, which is why loadFansRank changes the list instead of
        // replacing it.
        fansListView = (ListView) rootView.findViewById(R.id.mbop_activefans_lv);
        fansAdapter = new FansListAdapter(getHostActivity(), fansList);
        fansListView.setAdapter(fansAdapter);

        editTitleIcon = (ImageView) rootView.findViewById(R.id.iv_edit_group_title);
        bottomTaskView = rootView.findViewById(R.id.task_bottom);
        editTitleIcon.setOnClickListener(this);

        // Task rows are bound last because they need the context and rootView set above.
        initTaskViews();
    }

    /**
     * Must be called before onCreateView. The first info request reads roomId, and its result uses
     * the room callbacks.
     */
    public void setRoomData(String roomId, LiveRoomCallbacks listener, FloatContentView view) {
        this.roomId = roomId;
        this.liveRoomController = listener;
        this.taskActionHandler = view;
    }

    /**
     * Bottom sheet for renaming the group, built with the same window setup as the renew dialog.
     * Clearing the IME flag matters here because the content has a text field.
     */
    public void showEditTitleDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.mblive_activefans_edit_title, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(view);

        TextView tip1 = view.findViewById(R.id.tv_tip_01);
        TextView tip2 = view.findViewById(R.id.tv_tip_02);
        TextView tip3 = view.findViewById(R.id.tv_tip_03);

        tip1.setText(Html.fromHtml("1.设置真爱团昵称后,真爱粉可以为您在 <font color=\"#FD265C\">全站代言</font>"));
        tip2.setText(Html.fromHtml("2.团勋章昵称格式最多为<font color=\"#FD265C\">3个汉字</font>或数字、英文,也可以中英结合"));
        tip3.setText(Html.fromHtml("3.每月(30天)仅限<font color=\"#FD265C\">一次</font>修改机会,如果有不符合命名标准的昵称,官方有权修改."));
        final TextView editText = view.findViewById(R.id.et_love_name);

        TextView saveText = view.findViewById(R.id.tv_save);
        // Save sends the field text, converted to a String. An empty text is dropped by
        // setGroupTitle. The dialog is not dismissed by this handler.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupTitle(editText.getText() + "");
            }
        });

    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dispatches the registered clicks by view id. Most web cases check attachment and use the
     * fast double-click guard before opening AdvertiseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_group_title:
                showEditTitleDialog();
                break;
            case R.id.tv_loveactive_title:
                if (null == getHostActivity()) {
                    return;
                }
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent3 = new Intent(getHostActivity(), AdvertiseActivity.class);
                // The room id and the user's token are appended to the page URL as query
                // parameters.
                intent3.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_love?" + "rid=" + roomId + "&" + "token=" + AppGlobals.userInfo.getToken());
                intent3.putExtra("title", "真爱团");
                intent3.putExtra("advertiseMentTitle", "真爱团");
                intent3.putExtra("noShare", true);
                startActivity(intent3);
                break;
            case R.id.tv_anchoranchorlovefans_rang:
                Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                // This URL has its domain rewritten by DoMainConfigManager before launch. Unlike
                // the other web cases, it has no attachment check, no double-click guard and no
                // noShare extra.
                intent.putExtra("url", DoMainConfigManager.Companion.getInstance().replaceDomain("https://www.liveshow.example/activity/activity_trueLove?tab=1"));
                intent.putExtra("title", "主播真爱粉丝榜");
                intent.putExtra("advertiseMentTitle", "主播真爱粉丝榜");
                startActivity(intent);
                break;
            case R.id.rank_list:
                if (null == getHostActivity()) {
                    return;
                }

                if (AppUtils.isFastDoubleClick()) {
                    return;
                }

                Intent intent4 = new Intent(getHostActivity(), AdvertiseActivity.class);
                intent4.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_charm?" + "rid=" + roomId + "&" + "token=" + AppGlobals.userInfo.getToken());
                intent4.putExtra("title", "魅力排行榜");
                intent4.putExtra("advertiseMentTitle", "魅力排行榜");
                intent4.putExtra("noShare", true);
                startActivity(intent4);
                break;

            // The renew button opens the renew dialog, guarded against fast double taps.
            case R.id.tv_renew:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                showRenewDialog();
                break;

            // Shares its id constant with rechargeButton and goes straight to the pay dialog.
            case cn.sixninexiu.tomatojy.R.id.bt_recharge:

                if (AppUtils.isFastDoubleClick()) {
                    return;
                }

                openRecharge();
                break;

            // Opens the fans ranking page with the same guards and query parameters as the other
            // web pages.
            case R.id.iv_fans_rank_list:
                if (null == getHostActivity()) {
                    return;
                }
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent2 = new Intent(getHostActivity(), AdvertiseActivity.class);
                intent2.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_fans?" + "rid=" + roomId + "&" + "token=" + AppGlobals.userInfo.getToken());
                intent2.putExtra("title", "真爱粉丝排行榜");
                intent2.putExtra("advertiseMentTitle", "真爱粉丝排行榜");
                intent2.putExtra("noShare", true);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not applied here. Later calls
        // return the cached view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mblive_activefans_layout, null);
            initViews();
            loadTrueLoveInfo();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Before teardown it broadcasts an action that asks the room to show its chat and footer
        // again, and stops the marquee so it no longer flips.
        isOnDestroy = true;
        EventBus.getInstance().sendAction("action_show_chat_and_footer_view");
        LogUtil2.infoWithTag("ActiveFans", "onDestroy  initFillView   isOnDestroy = " + isOnDestroy);
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // Only the pay-success action does anything. It refetches the info so the panel redraws
        // from fresh server data.
        if (action.equals("act_love_fans_pay_success")) {
            loadTrueLoveInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Adds the pay-success action so onReceive can get it.
        intentFilter.addAction("act_love_fans_pay_success");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Pager adapter with one page per banner drawable. Each page's view doubles as its key object,
     * so isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bannerImages != null ? bannerImages.length : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflates through the host activity, so pages can only be created while the fragment
            // is attached.
            View view = getHostActivity().getLayoutInflater().inflate(R.layout.ns_activefans_ad_pageitem, container, false);
            ImageView imageView = (ImageView) view.findViewById(com.lib.agora.R.id.icon);
            imageView.setImageResource(bannerImages[position]);
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and recreate every page whenever the adapter
            // is notified of a change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
