/*
 * A ListView adapter for the PK blacklist. Each row shows a user's avatar and nickname with a
 * remove icon. Tapping the icon opens a confirmation dialog that names the user in a highlight
 * color. Confirming posts a removal request carrying that user's uid. On success, the entry is
 * dropped from the local list, the updated list is handed to PkController2 through checkBlackList,
 * and the rows are redrawn. A loading indicator is shown once the request is sent, and both
 * callbacks dismiss it.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PKAddBlackListItemBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.ImageUploader;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils;

public class BlackListAdapter extends BaseAdapter {
    private Context context;
    private PKAddBlackListItemBean blackList;
    private PkController2 listener;

    public BlackListAdapter(Context context, PKAddBlackListItemBean blackList, PkController2 listener) {
        this.context = context;
        this.blackList = blackList;
        this.listener = listener;
    }

    /**
     * The dialog is shown before its window content is replaced, so the custom layout takes the
     * place of the AlertDialog's default content. Its width is set to the screen's shorter side.
     */
    public void showRemoveDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View outlayoutview = LayoutInflater.from(context).inflate(R.layout.delect_balck_list_item, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenMinSide(context);
        dialog.getWindow().setAttributes(lp);
        window.setContentView(outlayoutview);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The nickname is wrapped in a font tag so that Html.fromHtml renders it in the highlight
        // color within the question.
        String name = "<font color='#ff638a'>" + blackList.getData().get(position).getNickname() + "</font>";
        TextView textViewTip = (TextView) outlayoutview.findViewById(R.id.tv_user_token);
        String tip = "您确定将“" + name + "”移出黑名单吗？";
        textViewTip.setText(Html.fromHtml(tip));
        outlayoutview.findViewById(com.velvato.crash.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        outlayoutview.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the double-click check, so a rapid second tap still
                // dismisses it without sending another request.
                dialog.cancel();
                if (AppUtils.isFastDoubleClick())
                    return;
                removeFromBlackList(position);
            }
        });
    }

    /**
     * The uid is added only when the index points at a non-null entry in a non-empty list. The
     * request is posted either way.
     */
    public void removeFromBlackList(int i) {
        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if(blackList != null && blackList.getData() != null && !blackList.getData().isEmpty() && blackList.getData().size() > i){
            if(blackList.getData().get(i) != null){
                params.put("dstuid",blackList.getData().get(i).getUid());
            }
        }
        httpClient.postWithParams("https://api.service.example/live/roompk/delPkBlack", params,
                new JsonHttpResponseHandler<PKAddBlackListItemBean>() {

                    @Override
                    public void onSuccess(int statuCode, String response,
                                          String result, PKAddBlackListItemBean bean) {
                        ImageUploader.dismissLoading();
                        ToastUtil2.showLongToast(context, "移除成功！");
                        // Removes by the index captured when the row's dialog was opened, then
                        // reports the shortened list before the views refresh.
                        blackList.getData().remove(i);
                        listener.checkBlackList(blackList);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ImageUploader.dismissLoading();
                        ToastUtil2.showLongToast(context, "移除失败：网络出现波动，请稍候重试！");
                    }
                });
        // Called after the request has been queued. The loading indicator is not cancelable, and
        // it is dismissed only in the success or failure callback.
        ImageUploader.showLoading(context, "正在移除..", false);

    }

    @Override
    public int getCount() {
        // Reads directly from the bean's data list, so that list must be non-null whenever the
        // ListView asks for the count.
        return blackList.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return blackList.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the row position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = View.inflate(context, R.layout.add_balck_list_item, null);
        ImageView user_image = (ImageView) view.findViewById(R.id.iv_user_image);
        TextView tv_user_name = (TextView) view.findViewById(cn.sixninexiu.tomatojy.R.id.tv_user_name);
        ImageView iv_cancel_ico = (ImageView) view.findViewById(R.id.iv_cancel_item_ico);
        View cd_add_black = view.findViewById(R.id.cd_add_black);
        // The grade badge and the add button from the shared row layout are hidden, because these
        // rows only offer removal.
        ViewUtils.applyVisibility(view.findViewById(R.id.iv_anchor_grade), View.GONE);
        ViewUtils.applyVisibility(cd_add_black, View.GONE);

        BitmapLoader.displayImage(context, blackList.getData().get(position).getHeadimage(), user_image);
        tv_user_name.setText(blackList.getData().get(position).getNickname());
        iv_cancel_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what the dialog and the later removal use.
                showRemoveDialog(position);
            }
        });
        return view;
    }
}
