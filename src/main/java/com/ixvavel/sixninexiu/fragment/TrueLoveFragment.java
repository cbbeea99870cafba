/*
 * Lists true-love anchors fetched from the getTrueLoves endpoint into TrueLoveAnchorAdapter, with
 * a state view showing loading, empty, error or no-network. The adapter reports user actions back
 * through its listener: toggling the drop reminder calls setPushStatus, renewing opens the pay
 * dialog, and the more button opens a popup to wear or remove the badge or to quit the group.
 * Quitting, wearing and a pay-success broadcast do not patch rows locally; they post message 1 to
 * the handler after 50 ms, which reruns loadTrueLoves and replaces the whole list.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.TrueLoveAnchorAdapter;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.view.FloatingPanel;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.PayDialog;
import com.ixvavel.sixninexiu.view.dialog.RemindDialog;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 真爱活动 主播列表页
 */
public class TrueLoveFragment extends BaseFragment implements TrueLoveAnchorAdapter.OnAnchorActionListener, StateView.OnRefreshListener {

   /**
    * Argument key for the title bar; setupViews shows the bar when it is true or when no arguments
    * were set at all.
    */
   public static final String SHOW_TITLE = "showTitle";

   private TrueLoveAnchorAdapter adapter;
   private RecyclerView recyclerView;
   private StateView stateView;

   /**
    * Three banner images shown as pages in the charge dialog built by showChargeDialog.
    */
   private final int[] adIconIds = {R.drawable.true_love_ad_1, R.drawable.true_love_ad_2, R.drawable.true_love_ad_3};

   /**
    * Created with the no-argument constructor, so it is bound to the looper of the thread that
    * constructs the fragment; its only handled message, what 1, reloads the list, and every
    * delayed reload in this class posts that message.
    */
   private android.os.Handler handler = new android.os.Handler() {
      @Override
      public void handleMessage(android.os.Message msg) {
         switch (msg.what) {
            case 1:
               loadTrueLoves();
               break;
            default:
               break;
         }
      }
   };

   /**
    * Shows loading first and replaces the adapter contents with every answer. A success with a
    * missing data object or an empty list shows the empty state. A failure shows the error state
    * when a network is available, or a toast plus the no-signal state otherwise, then clears the
    * list by passing null.
    */
   private void loadTrueLoves() {
      stateView.showLoadingDefault();
      NSRequestParams params = new NSRequestParams();
      ApiHttpClient.getInstance().getWithParams(
          "https://api.liveapp.example/ucenter/lovefans/getTrueLoves",
          params, new JsonHttpResponseHandler<TrueLoveAnchor>() {
            @Override
            public void onSuccess(int statusCode, String message, String rawData, TrueLoveAnchor anchor) {
               if (anchor == null || anchor.getData() == null || anchor.getData().getList() == null
                   || anchor.getData().getList().size() <= 0) {
                  stateView.showEmptyWithIcon("暂时没有真爱主播", R.drawable.ic_content_empty);
               } else {
                  stateView.showContent();
               }
               if (anchor != null) {
                  // The openstatus flag is true only when data.openstatus equals "1"; a null data
                  // object yields a null list and false.
                  showAnchors(
                      anchor.getData() != null ? anchor.getData().getList() : null,
                      anchor.getData() != null && TextUtils.equals(anchor.getData().getOpenstatus(), "1")
                  );
               } else {
                  showAnchors(null, false);
               }
            }

            @Override
            public void onFailure(int statusCode, String message) {
               if (NetworkUtils.isNetworkAvailable()) {
                  stateView.showError("暂时没有真爱主播");
               } else {
                  ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                  stateView.showNoSignalDefault();
               }
               showAnchors(null, false);
            }
         });
   }

   public static TrueLoveFragment newInstance(boolean showTitle) {
      TrueLoveFragment fragment = new TrueLoveFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean(SHOW_TITLE, showTitle);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   protected View createContentView(LayoutInflater inflater) {
      return inflater.inflate(R.layout.ns_true_love_list_layout, null);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // setupViews needs the root built by the base class and also sends the list request, so a
      // load starts each time the view is created.
      View rootView = super.onCreateView(inflater, container, savedInstanceState);
      setupViews(rootView, inflater);
      return rootView;
   }

   private void setupViews(View rootView, LayoutInflater inflater) {
      stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
      stateView.setOnRefreshListener(this);
      // Absent arguments count as showing the title, while a present bundle hides it unless its
      // flag is true.
      rootView.findViewById(R.id.title_bar).setVisibility(
          (getArguments() == null || getArguments().getBoolean(SHOW_TITLE)) ? View.VISIBLE : View.GONE);
      TextView title = rootView.findViewById(com.lib.agora.R.id.title);
      title.setText("真爱主播");

      rootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (getHostActivity() != null) {
               getHostActivity().finish();
            }
         }
      });

      ImageView rightButton = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_right);
      rightButton.setImageResource(R.drawable.mblive_lovefans_help_new);
      rightButton.setVisibility(View.VISIBLE);
      rightButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (getHostActivity() == null) {
               return;
            }
            // Rapid repeated taps are ignored so the help page opens once.
            if (AppUtils.isFastDoubleClick()) {
               return;
            }
            Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
            intent.putExtra("url", "https://www.liveapp.example/mobileapp/mobile_love");
            intent.putExtra("title", "真爱团");
            intent.putExtra("advertiseMentTitle", "真爱团");
            intent.putExtra("noShare", true);
            startActivity(intent);
         }
      });

      rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);

      recyclerView = rootView.findViewById(R.id.rv_love_anchor);
      LinearLayoutManager llm = new LinearLayoutManager(getContext());
      recyclerView.setLayoutManager(llm);
      // The adapter starts empty; showAnchors later replaces its data and redraws every row.
      adapter = new TrueLoveAnchorAdapter(getContext(), new ArrayList<>());
      recyclerView.setAdapter(adapter);
      adapter.setOnAnchorActionListener(this);
      loadTrueLoves();
      // Opening the page clears the unread counter stored under this key.
      ImManager.getInstance().clearUnread("mine_anchor");
   }

   private void showAnchors(List<TrueLoveAnchor.DataBean.ListBean> list, boolean openstatus) {
      // updateData receives null after errors; notifyDataSetChanged then redraws all rows rather
      // than diffing them.
      adapter.updateData(list, openstatus);
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onReceive(String action, int code, Bundle extra) {
      // Only the pay-success action is handled; the 50 ms delayed message reloads the list through
      // the handler rather than directly.
      switch (action) {
         case "act_love_fans_pay_success":
            // 刷新列表
            handler.sendEmptyMessageDelayed(1, 50);
            break;
         default:
            break;
      }
   }

   @Override
   public boolean registerReceiver() {
      // Opts in to broadcasts; setBroadcastFilter names the one action that onReceive handles.
      return true;
   }

   @Override
   public void setBroadcastFilter(IntentFilter intentFilter) {
      intentFilter.addAction("act_love_fans_pay_success");
   }

   // ----------------------- adapter listener ------------------------------
   @Override
   public void onPushStateChanged(int newState) {
      // Forwards the adapter's new reminder state straight to the server; the list is not reloaded
      // afterwards.
      setPushStatus(newState);
   }

   /**
    * 设置真爱值下降提醒：1 打开，其他值 关闭
    */
   private void setPushStatus(int status) {
      // The toast follows the status that was sent, not the response body; a non-200 code shows
      // the raw response, and a failure shows nothing.
      NSRequestParams params = new NSRequestParams();
      params.put("status", status);
      ApiHttpClient.getInstance().getWithParams(
          "https://api.liveapp.example/ucenter/lovefans/setPushStatus", params,
          new JsonHttpResponseHandler<BaseBean>() {
             @Override
             public void onSuccess(int statusCode, String message, String rawData, BaseBean baseBean) {
                if (statusCode == 200) {
                   if (status == 1) {
                      ToastUtil2.showShort("已打开真爱值下降提醒！");
                   } else {
                      ToastUtil2.showShort("已关闭真爱值下降提醒！");
                   }
                } else {
                   ToastUtil2.showShort(rawData);
                }
             }

             @Override
             public void onFailure(int statusCode, String message) {

             }
          });
   }

   @Override
   public void onRefreshView() {
      loadTrueLoves();
   }

   @Override
   public void onRenewClick(int pos, @Nullable TrueLoveAnchor.DataBean.ListBean anchor) {
      // The row's rid goes to openRecharge, which needs it as a number.
      openRecharge(anchor.getRid());
   }

   /**
    * 打开充值页
    */
   private void openRecharge(String rid) {
      // Returns early when detached; otherwise rid is parsed with Integer.parseInt, so it must be
      // a decimal integer string or a NumberFormatException is thrown.
      if (getHostActivity() == null) {
         return;
      }
      PayDialog.Companion.showPayDialog(getHostActivity(), Integer.parseInt(rid), 1, 10001, "trueLove", "");
   }

   @Override
   public void onMoreClick(int pos, @Nullable TrueLoveAnchor.DataBean.ListBean item, @NotNull View v) {
      showWearPopup(v, item);
   }

   /**
    * 佩戴徽章、退出真爱团 pop
    */
   private void showWearPopup(View v, TrueLoveAnchor.DataBean.ListBean anchor) {
      // The popup is shown anchored to the tapped view before its labels and listeners are set up.
      View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_reallove_wear, null, false);
      FloatingPanel dialog = new FloatingPanel(contentView);
      dialog.show(v);
      TextView tvWear = contentView.findViewById(R.id.tv_reallove_wear);
      TextView tvQuit = contentView.findViewById(R.id.tv_reallove_quit);
      View viewLine = contentView.findViewById(com.velvato.crash.R.id.view_line);
      // An expired membership hides the wear option and its divider, leaving only quit; otherwise
      // the label follows is_rep, where 1 means the badge is worn.
      if (anchor.getIs_expire() == 1) {
         tvWear.setVisibility(View.GONE);
         viewLine.setVisibility(View.GONE);
      } else if (anchor.getIs_rep() == 1) {
         tvWear.setText("取消佩戴");
      } else {
         tvWear.setText("佩戴徽章");
      }
      // 佩戴
      tvWear.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Sends the opposite of the current state: is_rep 1 sends type 2 to remove the badge,
            // any other value sends type 1 to wear it.
            setRepresent(anchor, anchor.getIs_rep() == 1 ? 2 : 1);
            dialog.dismiss();
         }
      });
      // 退出真爱团
      tvQuit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Asks for confirmation naming the anchor; only a callback of type 2 goes on to
            // quitTrueLove, and any other type does nothing.
            RemindDialog.create(getContext()).setTitleText("退出真爱团将清空真爱值且无法恢复，您是否确认退出‘" + anchor.getNickname() + "’的真爱团?")
                .setText("取消", "确定").setOnClickCallback(new BaseDialog.OnClickCallback() {
                   @Override
                   public void onClickType(int type) {
                      if (type == 2) {
                         quitTrueLove(anchor.getRid());
                      }
                   }
                });
            // The popup closes right away while the confirmation dialog stays open.
            dialog.dismiss();
         }
      });
   }

   /**
    * 退出真爱团
    */
   final void quitTrueLove(String rid) {
      // On a 200 code the list reload is scheduled before the success toast; other codes show the
      // raw response, and a failure is silent.
      NSRequestParams params = new NSRequestParams();
      params.put("rid", rid);
      ApiHttpClient.getInstance().getWithParams(
          "https://api.liveapp.example/api/truelove/setLoveFans",
          params, new JsonHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String message, String rawData, BaseBean baseBean) {
               if (statusCode == 200) {
                  // 刷新列表
                  handler.sendEmptyMessageDelayed(1, 50);
                  ToastUtil2.showShort("退团成功");
               } else {
                  ToastUtil2.showShort(rawData);
               }
            }

            @Override
            public void onFailure(int statusCode, String message) {
            }
         });
   }

   /**
    * 佩戴 / 取消佩戴
    * <p>
    * type; // 1-佩戴 2-取消佩戴
    */
   private void setRepresent(TrueLoveAnchor.DataBean.ListBean anchor, int type) {
      NSRequestParams params = new NSRequestParams();
      params.put("rid", anchor.getRid());
      params.put("type", type);
      ApiHttpClient.getInstance().getWithParams(
          "https://api.liveapp.example/api/truelove/setRepresent",
          params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String message, String rawData, BaseResultInfo baseResultInfo) {
               // The toast needs a parsed result and an attached host, but the reload below is
               // scheduled on every success callback, even without a result.
               if (baseResultInfo != null && getHostActivity() != null) {
                  if (type == 2) {
                     ToastUtil2.showShort("已取消佩戴");
                  } else {
                     ToastUtil2.showShort("佩戴成功");
                  }
               }
               // 刷新列表
               handler.sendEmptyMessageDelayed(1, 50);
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
         });
   }

   private void showChargeDialog(TrueLoveAnchor.DataBean.ListBean anchor) {
      // Builds a bottom-anchored, full-width dialog: it is shown first, then its window gravity,
      // padding, width and animation are adjusted and the content view is set.
      final Context context = getHostActivity();
      final AlertDialog payDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
      final LayoutInflater inflater = LayoutInflater.from(context);
      @SuppressLint("InflateParams")
      final View view = inflater.inflate(R.layout.mblive_activefans_charge, null);
      payDialog.show();
      final Window window = payDialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
      window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      payDialog.setContentView(view);
      TextView tvChargeTitle = view.findViewById(R.id.tv_charge_title);
      TextView tvDeadline = view.findViewById(R.id.tv_deadline);
      // With a null anchor the title and deadline keep their layout text; otherwise the nickname
      // and the formatted expiry are highlighted in color through Html.fromHtml.
      if (anchor != null) {
         tvChargeTitle.setText(Html.fromHtml("续费<font color=\"#FD265C\">" + anchor.getNickname() + "</font>的真爱团"));
         tvDeadline.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">" + AppUtils.formatTimestamp(anchor.getExpire()) + "</font>"));
      }
      MZBannerView<Integer> banner = view.findViewById(R.id.banner);
      List<Integer> bannerList = new ArrayList<>();
      // Copies the three drawable ids into the page list the banner takes.
      for (int i = 0; i < adIconIds.length; i++) {
         bannerList.add(adIconIds[i]);
      }
      banner.setIndicatorVisible(false);
      banner.setPages(bannerList, new BannerHolderCreator<ActiveFansFragment.BannerImageHolder>() {
         @Override
         public ActiveFansFragment.BannerImageHolder createViewHolder() {
            return new ActiveFansFragment.BannerImageHolder();
         }
      });

      Button btReCharge = view.findViewById(cn.sixninexiu.tomatojy.R.id.bt_recharge);
      btReCharge.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Closes this dialog before opening the pay dialog for the same anchor's rid.
            payDialog.dismiss();
            openRecharge(anchor.getRid());
         }
      });
   }
}
