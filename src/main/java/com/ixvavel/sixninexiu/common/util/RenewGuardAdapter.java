/*
 * Builds and owns a purchase dialog, docked at the bottom in portrait or on the right in
 * landscape. The same object is the adapter that fills the dialog's grid with one cell per entry
 * in prices. The first two constructors set defaults, store their arguments, build the dialog
 * right away and only then call onInit. Tapping a cell moves the highlight and records a month
 * count. The buy button passes the current tab and months to the subclass's onPay and closes the
 * dialog. The two-tab variant swaps the grid between normal and VIP prices in place. A third
 * constructor instead shows a payment-channel dialog for a recharge amount.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.view.HeaderGridView;

import java.util.ArrayList;

public abstract class RenewGuardAdapter extends BaseAdapter {
    /**
     * Values compared with dialogMode in initDialog: 1 shows the mini-program tip, 2 relabels the
     * dialog for an account; any other value shows no tip.
     */
    public static int modeTip = 1;
    public static int modeAccount = 2;
    private Activity activity;
    private ArrayList<Integer> prices;
    private String nickname, desc, balance;
    private TextView balanceText;
    /**
     * Payment channel from 1 to 4 picked in the recharge dialog; starts at 1 before any row is
     * tapped.
     */
    int payChannel;
    private AlertDialog dialog;
    /**
     * Month count handed to onPay; starts at 1 to match cell 0, which getView highlights by
     * default.
     */
    private int selectedMonths;

    private ArrayList<Integer> normalPrices;
    private ArrayList<Integer> vipPrices;
    private String tabNameA;
    private String tabNameB;

    /**
     * 0 while the normal price tab is active and 1 for the VIP tab; passed to onPay as the tab
     * argument.
     */
    int tabIndex;
    /**
     * Cell backgrounds and check marks in the order the grid inflated them; selectPeriod treats a
     * list index as the cell position.
     */
    private ArrayList<View> blockViews;
    private ArrayList<View> markViews;


    private Boolean giftEnabled = true;
    private int dialogMode = 0;  // 0不显示提示，1显示小程序提示，2显示账号提示
    private boolean landscape = false;

    /**
     * Single-list mode: prices is shown as given and the tab row is hidden. AppGlobals.userInfo is
     * dereferenced here, so it must be non-null.
     */
    public RenewGuardAdapter(Activity activity, ArrayList prices, String desc, Boolean giftEnabled) {
        selectedMonths = 1;
        blockViews = new ArrayList<View>();
        markViews = new ArrayList<View>();
        payChannel = 1;
        tabIndex = 0;

        this.activity = activity;
        this.prices = prices;
        this.nickname = AppGlobals.userInfo.getNickname();
        this.desc = desc;
        this.balance = String.valueOf(AppGlobals.userInfo.getMoney());
        this.giftEnabled = giftEnabled;
        initDialog(false);
        onInit();
    }

    /**
     * Two-tab mode. Every field initDialog reads (price lists, tab names, dialogMode, landscape)
     * is assigned before initDialog(true). That call also replaces prices with a fresh list
     * holding normalPrices.
     */
    public RenewGuardAdapter(Activity activity, boolean landscape, ArrayList normalPrices, ArrayList vipPrices, String tabNameA, String tabNameB, Boolean giftEnabled, int dialogMode) {
        selectedMonths = 1;
        blockViews = new ArrayList<View>();
        markViews = new ArrayList<View>();
        payChannel = 1;
        tabIndex = 0;

        this.activity = activity;
        this.nickname = AppGlobals.userInfo.getNickname();
        this.balance = String.valueOf(AppGlobals.userInfo.getMoney());
        this.giftEnabled = giftEnabled;
        this.normalPrices = normalPrices;
        this.vipPrices = vipPrices;
        this.tabNameA = tabNameA;
        this.tabNameB = tabNameB;
        this.dialogMode = dialogMode;
        this.landscape = landscape;
        initDialog(true);
        onInit();
    }


    // 请重写初始化函数，若有必要
    public void onInit() {
    }

    // 点击购买时回调
    protected abstract void onPay(int tab, int months);


    private void onPeriodClicked(int param, View view) {
        selectPeriod(param);
    }

    /**
     * Highlights cell param and clears every other tracked cell. It then maps positions 0, 1, 2, 3
     * to 1, 3, 6, 12 months; any other position leaves selectedMonths unchanged. Example: tapping
     * the third cell calls selectPeriod(2) and sets selectedMonths to 6.
     */
    private void selectPeriod(int param) {

        for (int i = 0; i < blockViews.size(); i++) {


            if (param == i) {
                blockViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
                markViews.get(i).setVisibility(View.VISIBLE);
            } else {
                blockViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
                markViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        switch (param) {
            case 0:
                selectedMonths = 1;
                break;
            case 1:
                selectedMonths = 3;
                break;
            case 2:
                selectedMonths = 6;
                break;
            case 3:
                selectedMonths = 12;
                break;
        }
    }


    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;

        // Only a newly inflated item adds its cell and check mark to blockViews and markViews; a
        // recycled view is not added again.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.renew_guard_dialog_item, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_moner_one);
            holder.itemLayout = convertView.findViewById(R.id.ll_shop_one);
            holder.periodText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_convert_one);
            holder.giftText = (TextView) convertView.findViewById(R.id.tv_zengsong);
            holder.checkMark = convertView.findViewById(R.id.shop_ischecked_one);
            convertView.setTag(holder);

            blockViews.add(holder.itemLayout);
            markViews.add(holder.checkMark);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Position 0 starts highlighted, matching the initial selectedMonths of 1.
        if (position == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
            holder.checkMark.setVisibility(View.INVISIBLE);
        }
        // Prices are in coins at 1000 per yuan, the same ratio showPayDialog uses, so the monthly
        // figure is price / months / 1000 in integer division. Example: 90000 coins for three
        // months shows 折合¥30/月.
        switch (position) {
            case 0:
                holder.discountText.setText("折合¥" + prices.get(position) / 1 / 1000 + "/月");
                holder.periodText.setText("一个月");
                break;
            case 1:
                holder.discountText.setText("折合¥" + prices.get(position) / 3 / 1000 + "/月");
                holder.periodText.setText("三个月");
                break;
            case 2:
                holder.discountText.setText("折合¥" + prices.get(position) / 6 / 1000 + "/月");
                holder.periodText.setText("六个月");
                // With the gift, the six-month price is spread over 6.5 months (six plus 15 days)
                // in floating point and then truncated. Example: 60000 / 6.5 / 1000 ≈ 9.23, shown
                // as 9.
                if (giftEnabled) {
                    holder.discountText.setText("折合¥" + (int) (prices.get(position) / 6.5 / 1000) + "/月");
                    holder.giftText.setVisibility(View.VISIBLE);
                    holder.giftText.setText("赠送15天");
                }
                break;
            case 3:
                holder.discountText.setText("折合¥" + prices.get(position) / 12 / 1000 + "/月");
                holder.periodText.setText("十二个月");
                // With the gift, twelve months count as 13 in integer division. Example: 120000 /
                // 13 = 9230, then / 1000 gives 9.
                if (giftEnabled) {
                    holder.discountText.setText("折合¥" + prices.get(position) / 13 / 1000 + "/月");
                    holder.giftText.setVisibility(View.VISIBLE);
                    holder.giftText.setText("赠送30天");
                }
                else
                {
                    // Without the gift, the twelve-month cell shows its ll_mini_money block.
                    convertView.findViewById(R.id.ll_mini_money).setVisibility(View.VISIBLE);
                }

                break;
        }

        holder.priceText.setText(prices.get(position) + "币");

        // The listener is set again on every bind, so a recycled view reports the position it
        // currently shows.
        holder.itemLayout.setOnClickListener(v -> {
            onPeriodClicked(position, v);


        });

        return convertView;
    }

    /**
     * Re-reads the balance from AppGlobals before showing the same dialog again, so a balance that
     * changed since construction is displayed.
     */
    public void refreshDialog() {
        this.balance = String.valueOf(AppGlobals.userInfo.getMoney());
        if (balanceText != null && !TextUtils.isEmpty(this.balance)) {
            balanceText.setText(this.balance);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Creates and shows the dialog, then installs a custom content view sized from the screen's
     * shorter side. param true selects the two-tab layout; false shows desc and hides the tab row.
     */
    public void initDialog(Boolean param) {
        Window window;

        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView, so the AlertDialog's own content, installed when it
        // is first shown, does not replace the custom view.
        dialog.show();

        window = dialog.getWindow();
        View dialogView = null;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Landscape docks the dialog on the right with height set to the screen's shorter side;
        // portrait docks it at the bottom with that width. Example: on a 1080×1920 screen both
        // cases use 1080.
        if (landscape) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog_land, null);
            lp.height = AppGlobals.getScreenMinSide(activity);
            dialog.getWindow().setAttributes(lp);
            window.setGravity(Gravity.RIGHT);
        } else {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog, null);
            lp.width = AppGlobals.getScreenMinSide(activity);
            dialog.getWindow().setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }

        window.setContentView(dialogView);
        window.setWindowAnimations(R.style.bottomAnimation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window work with the soft input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        HeaderGridView hgv = (HeaderGridView) dialogView.findViewById(R.id.badges_gv);
        TextView super_Account = (TextView) dialogView.findViewById(R.id.shop_superaccount_kaitong);
        TextView tv_service = (TextView)   dialogView.findViewById(R.id.tv_service1);
        TextView tv_service2 = (TextView)  dialogView.findViewById(R.id.tv_service2);
        TextView tv_tip = (TextView)  dialogView.findViewById(R.id.buy_tip);
        TextView buy = (TextView) dialogView.findViewById(R.id.shop_super_buy);

        // modeTip adds the tip text and relabels the buy button; modeAccount relabels both the
        // button and the account line.
        if (this.dialogMode == this.modeTip) { //显示小程序提示
            tv_tip.setVisibility(View.VISIBLE);
            if (activity != null) {
                tv_tip.setText(Html.fromHtml("或进入微信小程序搜索<font color=\"#ff638a\">\"" + activity.getString(R.string.app_name) + "\"</font>邀请好友完成任务免费解锁"));
            }
            buy.setText("确认开通");
        }
        else if (this.dialogMode == this.modeAccount) {
            tv_tip.setVisibility(View.GONE);
            buy.setText("确定");
            super_Account.setText("(开通/续费)账号：");
        } else { //不显示提示
            tv_tip.setVisibility(View.GONE);
        }


        // prices becomes a new list, so the tab listeners' clear and addAll never change the
        // caller's normalPrices or vipPrices lists.
        if (param) {
            dialogView.findViewById(R.id.tv_service).setVisibility(View.GONE);
            dialogView.findViewById(R.id.tv_service_title).setVisibility(View.GONE);
            dialogView.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
            tv_service.setText(tabNameA);
            tv_service2.setText(tabNameB);
            prices = new ArrayList<>();
            prices.addAll(normalPrices);
        } else {
            ((TextView) dialogView.findViewById(R.id.tv_service)).setText(desc);
            dialogView.findViewById(R.id.ll_select).setVisibility(View.GONE);
        }

        // The adapter is attached after prices has been set for this mode, so the grid's first
        // count reads the right list.
        hgv.setAdapter(this);
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click refills the shared prices list in place, styles this tab active
                // and the other inactive, and rebinds the grid. tabIndex 0 marks the normal
                // prices.
                prices.clear();
                prices.addAll(normalPrices);
                tv_service.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
                tv_service.setTextColor(Color.parseColor("#ffffff"));
                tv_service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
                tv_service2.setTextColor(Color.parseColor("#000000"));
                notifyDataSetChanged();
                tabIndex = 0;
            }
        });

        tv_service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prices.clear();
                prices.addAll(vipPrices);
                tv_service.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
                tv_service.setTextColor(Color.parseColor("#000000"));
                tv_service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
                tv_service2.setTextColor(Color.parseColor("#ffffff"));
                notifyDataSetChanged();
                tabIndex = 1;
            }
        });

        // onPay runs before the dismiss. It receives the tab index and the months from the last
        // period tap, or 1 if no cell was tapped.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPay(tabIndex, selectedMonths);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Nickname and balance are the values captured in the constructor; refreshDialog later
        // updates only the balance.
        TextView nicknameText = (TextView) dialogView.findViewById(R.id.shop_super_recievername);
        nicknameText.setText(nickname);

        balanceText = (TextView) dialogView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_yue);
        balanceText.setText(balance);
    }


    // 这个类是创建dialog所用到的item的holder
    class ItemHolder {
        TextView priceText;
        TextView periodText;
        TextView discountText;
        TextView giftText;
        View itemLayout;
        View checkMark;
    }


    /**
     * Recharge mode: shows only the payment-channel dialog for rechargeNum yuan. This constructor
     * neither builds the period grid nor calls onInit.
     */
    public RenewGuardAdapter(Activity activity, int rechargeNum, Boolean isSuperUser) {
        selectedMonths = 1;
        blockViews = new ArrayList<View>();
        markViews = new ArrayList<View>();
        payChannel = 1;
        tabIndex = 0;

        showPayDialog(activity, rechargeNum);
    }


    private void showPayDialog(Activity activity, int rechargeNum) {
        // Holds the four check marks at indexes 0 to 3 and their clickable channel rows at 4 to 7,
        // so row i + 4 controls mark i.
        ArrayList<View> mPayChannelViews = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View convertView = LayoutInflater.from(activity).inflate(R.layout.recharge_hom_dialog, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenMinSide(activity);

        dialog.getWindow().setAttributes(lp);
        window.setContentView(convertView);
        window.setGravity(Gravity.BOTTOM);
        TextView money = (TextView) convertView.findViewById(R.id.tv_money);
        // The amount is shown in coins at 1000 per yuan: rechargeNum 6 shows 6000, and the button
        // reads ¥6.
        money.setText(rechargeNum * 1000 + "");
        TextView buy = (TextView) convertView.findViewById(R.id.shop_super_buy);
        buy.setText("确认支付  ¥" + rechargeNum);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes tabIndex and the chosen channel number (1 to 4) to onPay; this dialog is
                // not dismissed here.
                onPay(tabIndex, payChannel);
            }
        });
        mPayChannelViews.add(convertView.findViewById(cn.sixninexiu.tomatojy.R.id.pay_checked_1));
        mPayChannelViews.add(convertView.findViewById(cn.sixninexiu.tomatojy.R.id.pay_checked_2));
        mPayChannelViews.add(convertView.findViewById(cn.sixninexiu.tomatojy.R.id.pay_checked_3));
        mPayChannelViews.add(convertView.findViewById(R.id.pay_checked_4));
        mPayChannelViews.add(convertView.findViewById(R.id.iv_wx));
        mPayChannelViews.add(convertView.findViewById(R.id.iv_zf));
        mPayChannelViews.add(convertView.findViewById(R.id.iv_yl));
        mPayChannelViews.add(convertView.findViewById(R.id.iv_phone));
        // All marks start hidden. A row tap hides all four, shows its own and sets payChannel to
        // position + 1; for example, the second row gives 2. position is copied per iteration so
        // each listener keeps its own index.
        for (int i = 0; i < 4; i++) {
            int position = i;
            mPayChannelViews.get(i).setVisibility(View.GONE);
            mPayChannelViews.get(i + 4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayChannelViews.get(0).setVisibility(View.GONE);
                    mPayChannelViews.get(1).setVisibility(View.GONE);
                    mPayChannelViews.get(2).setVisibility(View.GONE);
                    mPayChannelViews.get(3).setVisibility(View.GONE);
                    payChannel = position + 1;
                    mPayChannelViews.get(position).setVisibility(View.VISIBLE);
                }
            });


            // Each row is as wide as the screen's shorter side and an eighth of it tall: 1080
            // gives 135 px rows.
            ViewGroup.LayoutParams lp1 = mPayChannelViews.get(i + 4).getLayoutParams();
            lp1.width = AppGlobals.getScreenMinSide(activity);
            lp1.height = AppGlobals.getScreenMinSide(activity) / 8;

            mPayChannelViews.get(i + 4).setLayoutParams(lp1);


        }


    }

}
