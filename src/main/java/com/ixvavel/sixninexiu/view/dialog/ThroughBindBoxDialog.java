/*
 * Shows a popup with a title, an 80dp gift picture, the gift's name and one button that closes it.
 * However the dialog closes, the base dialog's dismiss handling runs first, then the optional
 * DismissListener.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.StarWishBannerBean;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;

/**
 * The gift a blind box gave when it held no VIP prize: its picture and name. Build with create
 * and show it; the dismiss listener hears when it closes.
 */
public class ThroughBindBoxDialog extends ContentDialog {

    private final StarWishBannerBean.DataBean dataBean;
    private final DismissListener dismissListener;

    private ThroughBindBoxDialog(Context context, StarWishBannerBean.DataBean dataBean, DismissListener dismissListener) {
        super(context);
        this.dataBean = dataBean;
        this.dismissListener = dismissListener;
    }

    /**
     * This is the only way to build the dialog, since the constructor is private; dataBean and
     * dismissListener may both be null.
     */
    public static ThroughBindBoxDialog create(Context context, StarWishBannerBean.DataBean dataBean, DismissListener dismissListener) {
        return new ThroughBindBoxDialog(context, dataBean, dismissListener);
    }

    @Override
    void fill(DialogContent content) {
        content.title("开箱成功");
        ImageView giftView = new ImageView(getContext());
        int size = content.dp(80);
        // The picture goes straight into the content root, so it sits between the title above and
        // the name text added below.
        content.root.addView(giftView, new LinearLayout.LayoutParams(size, size));
        // With no dataBean the empty square stays, and no picture or name is shown.
        if (dataBean != null) {
            // The address is the resolved resource base followed by the gift's gid and ".png".
            String url = DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.img.example/resource/mobile/image/gift/mgift")
                    + dataBean.getGid() + ".png";
            // The application context ties the load to the application's lifecycle rather than to
            // an activity's, and the default gift icon shows if loading fails.
            Glide.with(getContext().getApplicationContext()).load(url).error(R.drawable.icon_gift_default).into(giftView);
            content.text(dataBean.getName(), 15, "#333333");
        }
        content.button("知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
