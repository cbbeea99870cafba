/*
 * Centered dialog announcing an obtained gift: it shows the gift's image and its name followed by
 * a highlighted count, and tells a listener when it is dismissed. The constructor only stores the
 * data and listener, and initView fills the views. create returns the dialog without showing it,
 * so the caller must call show.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.StarWishBannerBean;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;

import org.jetbrains.annotations.NotNull;

public class CongratulationsObtainDialog extends BaseDialog {
    private Context mContext ;
    /**
     * Notified after every dismissal, whatever caused it.
     */
    private DismissListener boxDismissListener;
    private StarWishBannerBean.DataBean dataBean ;
    private ImageView con_obtain_iv;
    private ImageView con_obtain_dismiss_iv;
    private TextView con_obtain_tv;
    public CongratulationsObtainDialog(@NotNull Context context, StarWishBannerBean.DataBean dataBean,DismissListener dismissListener) {
       super(context);
        mContext = context ;
        this.dataBean = dataBean;
        this.boxDismissListener = dismissListener ;
    }

    public static CongratulationsObtainDialog create(Context context,StarWishBannerBean.DataBean dataBean,DismissListener dismissListener){
        return new CongratulationsObtainDialog(context,dataBean,dismissListener) ;
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_congratulations_obtain;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The close image is the only dismiss control this class wires up.
        con_obtain_dismiss_iv.setOnClickListener(view -> closeDialog(view));
    }

    @Override
    protected boolean isCenter() {
        return true;
    }

    private void closeDialog(View view) {
       dismiss();
    }

    @Override
    protected void initView() {
       super.initView();
       con_obtain_dismiss_iv = findViewById(R.id.con_obtain_dismiss_iv);
       con_obtain_iv =findViewById(R.id.con_obtain_iv);
       con_obtain_tv = findViewById(R.id.con_obtain_tv);
       if(dataBean!=null){
           // The image URL is the resolved base path, then the gift id, then .png; the fallback
           // drawable is shown if loading fails.
           String conPath = DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.img.example/resource/mobile/image/gift/mgift")+dataBean.getVip_gid()+".png" ;
           GlideImageLoader.loadImageWithFallbackId(mContext,conPath,con_obtain_iv, R.drawable.icon_gift_default) ;
           String count = dataBean.getVipCount();
           String name = dataBean.getName()+" "+count ;
           SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
           // lastIndexOf finds the count at the end of the text; for example, name Rose and count
           // x3 give Rose x3, which colors indexes 5 to 7.
           int indexPint = name.lastIndexOf(count);
           int indexEnd = name.lastIndexOf(count) + count.length();
           // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span start takes the color and
           // text inserted at its end does not.
           spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ede1a2)), indexPint, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
           con_obtain_tv.setText(spannableStringBuilder);
       }
    }

    public interface DismissListener{
        void onDismiss() ;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the base dismiss handling first, then notifies the listener.
        super.onDismiss(dialog);
        if(boxDismissListener!=null){
            boxDismissListener.onDismiss();
        }
    }
}
