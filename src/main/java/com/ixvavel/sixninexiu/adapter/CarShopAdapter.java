/*
 * Shows groups of purchasable cars in an expandable list, packing two cars into each child row,
 * and runs the bottom purchase dialog that a car's buy button opens. showBuyCarDialog binds the
 * dialog's widgets into adapter fields and wires their listeners. Those fields, together with
 * durationType, sendMode, timeOptions and totalPrice, are state shared by updatePrice,
 * switchBuyUnit, TimeOptionAdapter and the network callbacks. Buying for oneself calls buyCar
 * directly, while buying for another account first runs searchAccountAndBuy and reaches buyCar
 * only when the lookup returns code 200. handleBuyResult then acts on the server code: it updates
 * the global user's balances on success, or opens a quick-recharge dialog whose callback shows the
 * purchase dialog again.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.Car;
import com.ixvavel.sixninexiu.bean.CarDatas;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.HttpResultHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarShopAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private int screenWidth;
    private List<CarDatas> infos;
    /**
     * Rebuilt on every showBuyCarDialog call; the recharge callbacks and buy handlers all show or
     * dismiss whichever instance was built last.
     */
    private AlertDialog buyDialog;
    private PopupWindow timePopup;
    private TextView receiverNameView, sendTypeView, monthlyButton, yearlyButton, buyTimeView, timeUnitView, priceView, restMoneyView, buyButton;
    private TimeOptionAdapter timeListAdapter;
    private TextView rechargeButton;
    private TextView halfPriceView;
    private int defaultLevel = 0;
    private Activity activity;
    private Dialog loadingDialog;
    private int fallbackLevel = 0;
    private CarShopAdapter selfRef = this;

    /**
     * Lower bound enforced by the minus button, so the purchase count cannot drop below 1.
     */
    private int minBuyTimes = 1;

    /**
     * Options for the count dropdown. It stays null until the first showBuyCarDialog, which is why
     * TimeOptionAdapter checks for null. It is refilled in place, so an open adapter sees the new
     * items after notifyDataSetChanged.
     */
    private ArrayList<String> timeOptions;
    private ExpandableListView listView;
    /**
     * Last computed total, price times count, written by updatePrice and by the plus and minus
     * handlers.
     */
    long totalPrice;
    private EditText receiverAccountInput;
    private ArrayList<View> childViews = new ArrayList<View>();
    /**
     * sendMode 0 means the purchase is for the logged-in user (nickname shown); 1 means it is for
     * another account (input shown). durationType is MODE_MONTH or MODE_YEAR and is also sent to
     * the server as the "type" parameter.
     */
    private int sendMode = 0, durationType = 0;
    private static final int MODE_MONTH = 0, MODE_YEAR = 1;

    /**
     * Trimmed text of the receiver input, captured when the buy button is pressed in mode 1.
     */
    private String receiverAccount;

    public CarShopAdapter(Activity activity, List<CarDatas> infos, ExpandableListView listView) {
        super();
        inflater = LayoutInflater.from(activity);
        this.activity = activity;

        WindowManager wm = activity.getWindowManager();
        // Reads the display width once at construction time.
        screenWidth = wm.getDefaultDisplay().getWidth();

        this.infos = infos;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's car list directly with childPosition, whereas getChildView treats
        // childPosition as a row index covering two cars.
        return infos.get(groupPosition).getData1().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CarRowHolder childHolder;
        if (convertView == null) {
            childHolder = new CarRowHolder();
            convertView = inflater.inflate(R.layout.shop_car_listview_child, null);
            bindCarViews(childHolder.leftCell, convertView.findViewById(R.id.car_left));
            bindCarViews(childHolder.rightCell, convertView.findViewById(R.id.car_right));
            convertView.setTag(childHolder);
        } else {
            childHolder = (CarRowHolder) convertView.getTag();
        }

        ArrayList<Car> carList = infos.get(groupPosition).getData1();
        // Set on every bind because the row view may be recycled.
        convertView.findViewById(R.id.ll_bg).setVisibility(View.VISIBLE);

        // Row n holds cars 2n and 2n+1. For example, childPosition 2 shows cars 4 and 5.
        int leftIdx = childPosition * 2;
        bindCarCell(carList, leftIdx, childHolder.leftCell);
        bindCarCell(carList, leftIdx + 1, childHolder.rightCell);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds the row count up so an odd car gets its own row. For example, 5 cars give 5/2 = 2
        // plus 1 extra, so 3 rows; the right cell of the last row is hidden by bindCarCell.
        int total = infos.get(groupPosition).getData1().size();
        int extra = total % 2 != 0 ? 1 : 0;  // 奇数时多占一个位置
        return total / 2 + extra;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return infos.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        if (infos == null) {
            return 0;
        }
        return infos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_car_listview_group, null);

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; clicks are handled only by each cell's buy button.
        return false;
    }

    /**
     * Refills the shared timeOptions list with "1" to "11" for months or "1" to "2" for years. Any
     * other mode leaves the list untouched. It must run after timeOptions has been created in
     * showBuyCarDialog.
     */
    private void loadTimeOptions(int mode) {
        switch (mode) {
            case MODE_MONTH:
                timeOptions.clear();
                for (int n = 1; n <= 11; n++) {
                    timeOptions.add("" + n);
                }
                break;
            case MODE_YEAR:
                timeOptions.clear();
                for (int n = 1; n <= 2; n++) {
                    timeOptions.add("" + n);
                }
                break;
        }

    }

    // 将数据绑定到一个 car 列表项（左侧或右侧）
    private void bindCarCell(ArrayList<Car> carList, int dataIndex, CarCellHolder holder) {
        // An index past the end hides the cell, which covers the missing right car in an odd-sized
        // group.
        if (carList.size() > dataIndex) {
            holder.container.setVisibility(View.VISIBLE);
            final Car car = carList.get(dataIndex);
            holder.titleView.setText(car.getName());
            holder.cellPriceView.setText(car.getPrice() + "");
            GlideImageLoader.loadImageWithFallbackId(activity, car.getImgurl(), holder.imageView, R.drawable.car_list_adapter_car_default);
            // Cars whose type is 5 show no buy button.
            if (car.getType() == 5) {
                holder.buyCarButton.setVisibility(View.GONE);
            } else {
                holder.buyCarButton.setVisibility(View.VISIBLE);
            }
            // The listener is reassigned on every bind so a recycled cell opens the dialog for the
            // car it shows now, not the one it showed before. isFastDoubleClick filters repeated
            // taps.
            holder.buyCarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isFastDoubleClick()) {
                        showBuyCarDialog(activity, car);
                    }
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Used as the callback after a recharge for insufficient balance. It refreshes the balance
     * text and shows the existing dialog again, and does nothing if no dialog has been built yet.
     */
    private void showBuyDialog() {
        if (restMoneyView != null) {
            restMoneyView.setText(AppGlobals.userInfo.getMoney() + "");
        }

        if (buyDialog != null) {
            buyDialog.show();
        }
    }

    /**
     * Attached to the dialog's placeholder view, so tapping it closes the purchase dialog.
     */
    private void dismissBuyDialog(View v) {
        buyDialog.dismiss();

    }


    /**
     * Unlike showBuyDialog, this returns early unless both the dialog and the balance view exist,
     * then shows first and refreshes the balance after.
     */
    private void showBuyDialogAndRefresh() {
        if (restMoneyView == null || buyDialog == null) {
            return;
        }
        buyDialog.show();
        restMoneyView.setText(AppGlobals.userInfo.getMoney() + "");
    }

    /**
     * Opens the quick-recharge dialog with a callback that shows the purchase dialog again with
     * the new balance. The purchase dialog is then dismissed so only the recharge dialog is
     * visible.
     */
    private void onRechargeClick(Context ctx, View v) {
        if (ctx == null) {
            return;
        }
        ZhiFuFastCDialog.Companion.showDialog(ctx, () -> {
            showBuyDialogAndRefresh();
        });
        buyDialog.dismiss();

    }


    /**
     * Expects buyTimeView to hold an integer, which the plus, minus, switchBuyUnit and dropdown
     * handlers maintain. It uses the monthly or yearly price according to durationType. For
     * example, a yearly price of 3000 with a count of 2 gives 6000.
     */
    private void updatePrice(Car car) {
        int times = Integer.valueOf(buyTimeView.getText().toString().trim());
        totalPrice = (durationType == MODE_MONTH ? car.getPrice() : car.getYear_price()) * times;
        priceView.setText(formatTotal(totalPrice));
    }

    /**
     * Hides the half-price label on every update and returns the total as a plain decimal string.
     */
    private String formatTotal(long total) {
        halfPriceView.setVisibility(View.GONE);
        return String.valueOf(total);
    }


    /**
     * Swaps the highlight between the month and year buttons, sets the unit label, resets the
     * count to "1" and reloads the dropdown options. It notifies the adapter only if a dropdown
     * has been opened. It does not recompute the price; the click handlers call updatePrice right
     * after.
     */
    private void switchBuyUnit(int mode) {
        switch (mode) {
            case MODE_MONTH:
                monthlyButton.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.shape_rectangle_cornerandredsolid));
                monthlyButton.setTextColor(activity.getResources().getColor(R.color.white));
                yearlyButton.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.shape_rectangle_cornerandgreysolid));
                yearlyButton.setTextColor(activity.getResources().getColor(R.color.black));
                timeUnitView.setText(activity.getResources().getString(R.string.month));
                buyTimeView.setText("1");
                durationType = MODE_MONTH;
                loadTimeOptions(MODE_MONTH);
                if (timeListAdapter != null) {
                    timeListAdapter.notifyDataSetChanged();
                }
                break;
            case MODE_YEAR:
                yearlyButton.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.shape_rectangle_cornerandredsolid));
                yearlyButton.setTextColor(activity.getResources().getColor(R.color.white));
                monthlyButton.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.shape_rectangle_cornerandgreysolid));
                monthlyButton.setTextColor(activity.getResources().getColor(R.color.black));
                timeUnitView.setText(activity.getResources().getString(R.string.year));
                buyTimeView.setText("1");
                durationType = MODE_YEAR;
                loadTimeOptions(MODE_YEAR);
                if (timeListAdapter != null) {
                    timeListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Requires a logged-in user. An empty touser means the purchase is for oneself. times is read
     * from buyTimeView at call time, so it must run before the dialog's views are rebuilt.
     */
    private void buyCar(Car car, String touser) {
        if (AppGlobals.userInfo == null) {
            CommonUtils.showToast("请登录！");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("gid", car.getId());
        params.put("touser", touser);
        params.put("type", durationType);
        params.put("times", buyTimeView.getText().toString().trim());
        Log.e("buyCar", "start");
        // The loading dialog is held in a field shared with searchAccountAndBuy; each callback
        // dismisses the instance stored last.
        loadingDialog = CommonUtils.createLoadingDialog2(activity, "购买中...", true);
        loadingDialog.show();
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/shop/buyCar", params, new HttpResultHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String content) {
                Log.e("buyCar", "onFailure" + content);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String response, String jsondata, BaseResultInfo data) {
                // The raw response string is parsed rather than the typed result, because
                // handleBuyResult needs the code, the message and the data payload.
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String errno = jsonObject.optString("code");
                        String errmsg = jsonObject.optString("message");
                        handleBuyResult(errno, jsonObject, car.getName(), errmsg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("购买失败，请重试！");
                    }
                }
            }
        });
    }

    /**
     * Routes on the server code as a string. 200 is success, 4301 means insufficient balance, 4302
     * means not logged in, and 9002 or 9003 open the identity dialog with the server message. Any
     * other code shows the server message, or a generic failure when the message is empty.
     */
    private void handleBuyResult(String errno, JSONObject jsonObject, String carName, String errmsg) {
        if ("200".equals(errno)) {
            if (activity != null) {
                CommonUtils.showToast("购买成功");
                Intent data = new Intent();
                data.putExtra("carName", carName + "");
                // Result code 24, carrying the car name, tells the launching activity which car
                // was bought.
                activity.setResult(24, data);
                // On success the first element of the data array carries the new money and
                // tokencoin values, which are copied into the global user.
                JSONArray array = jsonObject.optJSONArray("data");
                if (array.length() > 0) {
                    try {
                        JSONObject jsonObj = array.getJSONObject(0);
                        if (AppGlobals.userInfo != null) {
                            AppGlobals.userInfo.setMoney(jsonObj.optInt("money"));
                            AppGlobals.userInfo.setTokencoin(jsonObj.optInt("tokencoin"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if("4301".equals(errno)){
            handleInsufficientBalance(activity, jsonObject);
        } else if ("4302".equals(errno)) {
            CommonUtils.showToast("用户未登录");
        } else if ("9002".equals(String.valueOf(errno)) || "9003".equals(String.valueOf(errno))) {
            AccountIdentityDialog.Companion.showDialog(activity, String.valueOf(errno), jsonObject.optString("message"));
        }  else {
            if (TextUtils.isEmpty(errmsg))
                CommonUtils.showToast("购买失败");
            else
                CommonUtils.showToast(errmsg);
        }
    }

    // 余额不足时先提示，再按差额弹出快捷充值弹窗，充值后重新显示购买弹窗
    private void handleInsufficientBalance(Context context, JSONObject jsonObject) {
        ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough));
        // With no data object, only the toast is shown. optLong yields 0 when diffMoney is absent,
        // and that 0 is passed on as the shortfall.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return;
        }
        long diffMoney = dataObj.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.showForDiffMoney(context, 0, diffMoney, () -> {
            showBuyDialog();
        });
    }



    // 绑定单元格视图，并按屏幕宽度设置图片宽度
    private void bindCarViews(CarCellHolder holder, View view) {
        holder.container = (LinearLayout) view.findViewById(R.id.shop_car_gridview_ll);
        holder.titleView = (TextView) view.findViewById(R.id.car_title);
        holder.imageView = (ImageView) view.findViewById(R.id.car_img);
        holder.cellPriceView = (TextView) view.findViewById(R.id.car_price);
        holder.buyCarButton = (RelativeLayout) view.findViewById(R.id.buy_car);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Each image gets half the shorter screen side minus 40. For example, a 1080-wide side
        // gives 540 - 40 = 500.
        params.width = (AppGlobals.getScreenMinSide(activity) / 2) - 40;
        holder.imageView.setLayoutParams(params);
    }

    /**
     * 搜索账户后购买
     */
    public void searchAccountAndBuy(final String account, final Car car, final Dialog window) {
        // Verifies the receiver id before buying. Code 200 closes the passed dialog and calls
        // buyCar with the id as touser. Code 4303 shows a warning and keeps the dialog open so the
        // id can be corrected. Every other outcome, including network failure and parse errors,
        // closes the dialog.
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("accountid", account);
        loadingDialog = CommonUtils.createLoadingDialog2(activity, "查询中...", true);
        loadingDialog.show();
        client.getWithParams("https://api.liveshow.example/shop/searchAccountid", params, new HttpResultHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                loadingDialog.dismiss();
                if (window.isShowing()) {
                    window.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String responseString, String jsondata, BaseResultInfo data) {
                loadingDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String error_msg = jsonObject.optString("message");
                        String error_code = jsonObject.optString("code");
                        LogUtil2.errorWithTag("buyvip", "searchAccountId：responseString=" + responseString + ";msg=" + error_msg);
                        if ("200".equals(error_code)) {
                            if (window.isShowing()) {
                                window.dismiss();
                            }
                            buyCar(car, account);
                        } else if ("4303".equals(error_code)) {
                            CommonUtils.showWarningDialog(activity, "确定",
                                    "抱歉，您输入的数字id查无此人！",
                                    1, new CommonUtils.ConfirmCallback() {
                                        @Override
                                        public void confirm(String msg) {

                                        }

                                        @Override
                                        public void cancle() {

                                        }
                                    });
                        } else {
                            if (window.isShowing()) {
                                window.dismiss();
                            }
                            if (TextUtils.isEmpty(error_msg)) {
                                CommonUtils.showToast("服务端异常！");
                            } else {
                                CommonUtils.showToast(error_msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (window.isShowing()) {
                            window.dismiss();
                        }

                        CommonUtils.showToast("查询失败，请重试！");
                    }
                } else {
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }

    public void showBuyCarDialog(Context ctx, Car car) {
        // Skips dialogs for a finishing activity. ctx is later cast to Activity, so callers must
        // pass an Activity.
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        // Every new dialog starts in month mode, buying for oneself.
        durationType = MODE_MONTH;
        sendMode = 0;
        buyDialog = new AlertDialog.Builder(ctx, R.style.CustomBgTransparentDialog)
                .create();
        LayoutInflater inflater1 = ((Activity) ctx).getLayoutInflater();
        View content = inflater1.inflate(R.layout.shop_super_account_dialog, null);
        buyDialog.setView(content);
        buyDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is adjusted, so the bottom gravity, the width and
        // the content view replace the builder defaults.
        buyDialog.show();
        Window window = buyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A second copy of the layout becomes the window content, and all widgets below are bound
        // from this copy rather than from the one passed to setView.
        final View view = LayoutInflater.from(ctx).inflate(
                R.layout.shop_super_account_dialog, null);
        WindowManager.LayoutParams lp = buyDialog.getWindow().getAttributes();


        // The sheet width matches the shorter screen side.
        lp.width = AppGlobals.getScreenMinSide(ctx);


        buyDialog.getWindow().setAttributes(lp);
        window.setContentView(view);
        // 设置弹窗动画
        window.setWindowAnimations(R.style.bottomAnimation);

        // bind views
        receiverNameView = (TextView) view.findViewById(R.id.shop_super_recievername);
        receiverAccountInput = (EditText) view.findViewById(R.id.shop_super_recieveraccount);
        sendTypeView = (TextView) view.findViewById(R.id.shop_super_sendtype);
        monthlyButton = (TextView) view.findViewById(R.id.shop_super_buymonthly);
        yearlyButton = (TextView) view.findViewById(R.id.shop_super_buyyear);
        buyTimeView = (TextView) view.findViewById(R.id.shop_super_buytime);
        timeUnitView = (TextView) view.findViewById(R.id.shop_super_timeunit);
        priceView = (TextView) view.findViewById(R.id.shop_super_buyprice);
        restMoneyView = (TextView) view.findViewById(R.id.shop_super_restmoney);
        buyButton = (TextView) view.findViewById(R.id.shop_super_buy);
        rechargeButton=(TextView)view.findViewById(R.id.shop_super_recharge);
        halfPriceView=(TextView)view.findViewById(R.id.tvHalfPrice);
        TextView title = (TextView) view.findViewById(R.id.shop_super_title);
        View placeholderView = view.findViewById(R.id.view_shop_super_placeholder);

        title.setText(car.getName());
        title.setCompoundDrawables(null,null,null,null);
        placeholderView.setOnClickListener(v -> {
            dismissBuyDialog(v);
        });
        rechargeButton.setOnClickListener(v -> {
            onRechargeClick(ctx, v);
        });
        TextView deletTime = (TextView) view.findViewById(R.id.tv_delettime);
        TextView addTime = (TextView) view.findViewById(R.id.tv_add);
        deletTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at minBuyTimes. Otherwise it decrements and recomputes; for example, a
                // count of 3 with a monthly price of 100 becomes 2 with a total of 200.
                int time = Integer.parseInt(buyTimeView.getText().toString());
                if (time <= minBuyTimes) {
                    return;
                } else {
                    buyTimeView.setText((time - 1) + "");
                }
                totalPrice = (durationType == MODE_MONTH ? car.getPrice() : car
                        .getYear_price()) * (time - 1);
                priceView.setText(formatTotal(totalPrice));
            }
        });

        addTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is capped at 12 in month mode and 2 in year mode. Inside each branch
                // the price ternary always picks that branch's price.
                int time = Integer.parseInt(buyTimeView.getText().toString());
                if (durationType == MODE_MONTH) {// 月
                    if (time >= 12) {
                        return;
                    }
                    buyTimeView.setText((time + 1) + "");
                    totalPrice = (durationType == MODE_MONTH ? car.getPrice() : car
                            .getYear_price()) * (time + 1);
                    priceView.setText(formatTotal(totalPrice));
                } else {// 年
                    if (time >= 2) {
                        return;
                    }
                    buyTimeView.setText((time + 1) + "");
                    totalPrice = (durationType == MODE_MONTH ? car.getPrice() : car
                            .getYear_price()) * (time + 1);
                    priceView.setText(formatTotal(totalPrice));
                }
            }
        });

        // Without a logged-in user that has a nickname, the method returns here. The dialog then
        // has only the close, recharge and plus/minus handlers, and no initial price or balance.
        if (AppGlobals.userInfo == null
                || AppGlobals.userInfo.getNickname() == null) {// 未登陆状态下
            return;
        }
        receiverNameView.setText(AppGlobals.userInfo.getNickname());


        sendTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two receiver modes. Mode 0 switches to the account input,
                // clears it and sets mode 1; mode 1 switches back. The receiver does not affect
                // the price, but it is recomputed anyway.
                switch (sendMode) {
                    case 0:// to self
                        receiverNameView.setVisibility(View.GONE);
                        receiverAccountInput.setVisibility(View.VISIBLE);
                        receiverAccountInput.setText("");
                        sendTypeView.setText(ctx.getResources().getString(
                                R.string.sendToSelf));
                        sendMode = 1;
                        updatePrice(car); // 动态更新价格

                        break;
                    case 1:// to others
                        receiverNameView.setVisibility(View.VISIBLE);
                        receiverAccountInput.setVisibility(View.GONE);
                        sendTypeView.setText(ctx.getResources().getString(
                                R.string.sendToOthers));
                        sendMode = 0;
                        updatePrice(car); // 动态更新价格


                        break;
                    default:
                        break;
                }
            }
        });

        monthlyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches only when the unit actually changes, because switchBuyUnit resets the
                // count to 1; the price is recomputed either way.
                if (durationType == MODE_YEAR) {
                    switchBuyUnit(MODE_MONTH);
                }
                updatePrice(car); // 动态更新价格


            }
        });

        yearlyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern for the year unit.
                if (durationType == MODE_MONTH) {
                    switchBuyUnit(MODE_YEAR);
                }
                updatePrice(car); // 动态更新价格

            }
        });

        // Created per dialog and filled with month options, matching the month mode set above,
        // before any dropdown can open.
        timeOptions = new ArrayList<>();

        loadTimeOptions(MODE_MONTH);

        buyTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new list and popup as wide as buyTimeView. The popup is
                // focusable and has a background, so it closes on an outside touch.
                ListView listView = new ListView(ctx);
                listView.setCacheColorHint(0);
                listView.setVerticalScrollBarEnabled(false);
                listView.setBackgroundColor(ctx.getResources().getColor(
                        R.color.white));
                listView.setCacheColorHint(0);
                listView.setBackgroundDrawable(ctx.getResources().getDrawable(
                        R.drawable.shape_rectangle_corner));
                timePopup = new PopupWindow(listView,
                        buyTimeView.getWidth(),
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                // Replaces the shared adapter so switchBuyUnit notifies the dropdown that was
                // opened last.
                timeListAdapter = new TimeOptionAdapter(car);

                listView.setAdapter(timeListAdapter);
                timePopup.setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                timePopup.showAsDropDown(buyTimeView, 0, -5);

            }
        });

        // Computes the initial total from the count that buyTimeView currently shows.
        updatePrice(car); // 动态更新价格

        restMoneyView.setText(AppGlobals.userInfo.getMoney() + ""); // 刷新用户金币余额

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 a non-empty account is required, and searchAccountAndBuy closes the
                // dialog itself depending on the lookup result. In mode 0 the purchase request is
                // sent and the dialog closes immediately.
                if (sendMode == 1) {// to others
                    receiverAccount = receiverAccountInput.getText().toString().trim();
                    if (TextUtils.isEmpty(receiverAccount)) {
                        CommonUtils.showToast("请输入对方靓号");
                        return;
                    }
                    // 搜索对方账户
                    searchAccountAndBuy(receiverAccount, car, buyDialog);
                } else {
                    buyCar(car, "");
                    buyDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the left and right cells of one two-car row.
     */
    private static class CarRowHolder {
        CarCellHolder leftCell = new CarCellHolder();
        CarCellHolder rightCell = new CarCellHolder();
    }

    /**
     * Cached widgets of one car cell, filled once by bindCarViews.
     */
    private static class CarCellHolder {
        LinearLayout container;
        TextView titleView;
        ImageView imageView;
        TextView cellPriceView;
        RelativeLayout buyCarButton;
    }

    /**
     * Reads the shared timeOptions list, so its items follow loadTimeOptions. The car is kept so a
     * selection can recompute the price.
     */
    public class TimeOptionAdapter extends BaseAdapter {
        private Car car;

        public TimeOptionAdapter(Car car) {
            this.car = car;
        }

        @Override
        public int getCount() {
            return timeOptions == null ? 0 : timeOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return timeOptions == null ? null : timeOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return timeOptions == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new item every time without reuse; the list holds at most 11 entries.
            convertView = LayoutInflater.from(activity).inflate(R.layout.shop_superaccount_dialog_list_item, parent, false);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(timeOptions.get(position));

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup, applies the chosen count and recomputes the total for the
                    // current unit.
                    timePopup.dismiss();
                    buyTimeView.setText(timeOptions.get(position));
                    updatePrice(car);
                }
            });
            return convertView;
        }
    }

}
