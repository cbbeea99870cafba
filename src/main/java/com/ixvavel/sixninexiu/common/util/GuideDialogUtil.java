/*
 * Builds two custom dialogs on a transparent-background style. showGuidePay shows a payment prompt
 * whose button logs an event and opens ZhiFuActivity. A static flag is set when the prompt is
 * shown and cleared by its dismiss listener, so a second call while it is open returns at once.
 * RenewGuardAdapter is both the grid adapter and the owner of its own bottom dialog: the
 * constructor opens the dialog and binds itself to the grid, and the buy button hands the last
 * tapped option to the subclass's onBuy.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.HeaderGridView;

import java.util.ArrayList;

public class GuideDialogUtil {

    /**
     * Static, so it is shared by every caller: it is true from the moment a guide dialog is shown
     * until that dialog's dismiss listener runs, which keeps it to one guide dialog at a time.
     */
    public static boolean guidePayShowing;

    /**
     * 显示引导充值的弹框
     */
    public static void showGuidePay(final Context context, final int roomId) {
        if (guidePayShowing) {
            return ;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // The context is cast to Activity before use, so a non-Activity context throws here. When
        // the activity is finishing, nothing is shown or wired up.
        if (context != null && (((Activity) context) != null && !((Activity) context).isFinishing())) {
            if (!dialog.isShowing()) {
                StatisticsUtil.onEventLogged("999084");
                dialog.show();
                // The flag is set only after a successful show, so a finishing activity never
                // leaves it stuck at true.
                guidePayShowing = true;
            }
            // Close button, pay button, back key and outside touch all end in dismiss, so clearing
            // the flag here covers every way the dialog can close.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    guidePayShowing = false;
                }
            });
            //得到对话框窗口
            Window window = dialog.getWindow();

            View view = LayoutInflater.from(context).inflate(R.layout.guide_pay, null);
            // The custom layout replaces the window content after show(), because AlertDialog
            // installs its own layout when it is first shown.
            window.setContentView(view);
            view.findViewById(R.id.guide_pay_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.guide_pay_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEventLogged("999085");
                    // The dialog is dismissed before the pay screen starts, so the flag is already
                    // cleared when the user returns.
                    dialog.dismiss();
                    Intent pay = new Intent(context, ZhiFuActivity.class);
                    // A roomId of 0 or less adds no rid extra; for example, showGuidePay(ctx, 0)
                    // starts the pay screen with only source = 1.
                    if (roomId > 0) {
                        pay.putExtra("rid", roomId);
                    }
                    pay.putExtra("source", 1);
                    context.startActivity(pay);
                }
            });
        }
    }


    /**
     * Non-static inner class, so an instance needs an enclosing GuideDialogUtil. Subclasses supply
     * onBuy, and the adapter shows one grid cell per option.
     */
    public abstract class RenewGuardAdapter extends BaseAdapter {
        private Activity activity;
        private  ArrayList<Integer> options;
        private int selectedValue;
        private String titleText;
        private String contentText;
        private String tipText;

        /**
         * options is a raw list stored as ArrayList<Integer>; getView casts its elements to int,
         * so anything else throws there. The fields are assigned before showRenewDialog runs,
         * because that call binds this adapter to the grid at once.
         */
        public RenewGuardAdapter(Activity activity, ArrayList options,String titleText,String contentText,String tipText) {
            this.activity = activity;
            this.options = options;
            this .titleText=titleText;
            this .contentText=contentText;
            this .tipText=tipText;
            showRenewDialog();
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since options carry no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // View-holder pattern: a new cell is inflated once and its child lookups are cached in
            // the tag, and a recycled cell reads them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.renew_guard_dialog_item, null);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_moner_one);

                holder.shopView = convertView.findViewById(R.id.ll_shop_one);
                holder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
                holder.convertText = (TextView) convertView.findViewById(R.id.tv_convert_one);
                holder.giftText = (TextView) convertView.findViewById(R.id.tv_zengsong);
                holder.checkedView = convertView.findViewById(R.id.shop_ischecked_one);
                convertView.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The option value is shown as plain text; for example, 30 shows as "30".
            holder.moneyText.setText(""+ options.get(position));
            // The listener is replaced on every bind because a recycled cell may now stand for
            // another position. A tap only records the value; nothing is redrawn.
            holder.shopView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedValue=(int)options.get(position);

                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView moneyText;//共多少钱
            TextView dataText;
            View shopView;//商城
            TextView convertText;
            View checkedView;
            TextView giftText;
        }

        public void refresh() {

        }

        public void showRenewDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
            // The dialog is shown first so that its window exists before its size, gravity and
            // content are changed below.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);//点击弹框以外的部分，弹框消失
            //得到对话框窗口
            Window window = dialog.getWindow();

            View view = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog, null);
            android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width comes from AppGlobals.getScreenMinSide, and together with the bottom
            // gravity this sets the sheet's size and place.
            layoutParams.width = AppGlobals.getScreenMinSide(activity);
            dialog.getWindow().setAttributes(layoutParams);
            window.setContentView(view);
            window.setGravity(Gravity.BOTTOM);
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text editor; clearing it
            // lets the window take soft-keyboard input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            HeaderGridView gridView = (HeaderGridView) view.findViewById(R.id.badges_gv);

            gridView.setAdapter(this);
            view.findViewById(R.id.shop_super_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the option value last tapped, not a position. selectedValue starts at
                    // 0, so tapping buy before choosing an option calls onBuy(0).
                    onBuy(selectedValue);
                }
            });
        }


        /**
         * Package-private, so a subclass has to be in this package to implement it.
         */
        abstract void onBuy(int index);
    }
}
