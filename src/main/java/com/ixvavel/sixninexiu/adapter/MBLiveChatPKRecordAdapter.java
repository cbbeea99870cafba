/*
 * Renders one PK record row. The row shows the time split onto two lines and a strip of
 * participant cells built in code, each cell being an avatar above a name. The strip lists the
 * participants in reverse order and leaves out null entries and the logged-in user.
 */
package com.ixvavel.sixninexiu.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PKRecord;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;

public class MBLiveChatPKRecordAdapter extends BaseQuickAdapter<PKRecord.PkRecordInfo , BaseViewHolder> {
    public MBLiveChatPKRecordAdapter() {
        super(R.layout.mb_play_pk_record_chat_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRecord.PkRecordInfo info) {

        if (!TextUtils.isEmpty(info.getPktime())){
            // When pktime contains a space, the first two space-separated parts go on separate
            // lines and any further parts are dropped. A value with no space is shown as is.
            String[] str = info.getPktime().split(" ");
            if (str.length>1){
                helper.setText(R.id.pkTime, str[0]+"\n"+str[1]);
            }else {
                helper.setText(R.id.pkTime, info.getPktime());
            }
        }

        LinearLayout mLlAnchorList = helper.getView(R.id.anchorList);
        // Recycled rows still hold the cells from their last bind, so the strip is cleared before
        // it is rebuilt.
        mLlAnchorList.removeAllViews();
        // Iterating from the end places the last participant in the list leftmost in the strip.
        for (int position = info.getPkuid().size() - 1; position >= 0; position--) {

            PKRecord.PkRecordInfo.PkuidBean pkuidBean = info.getPkuid().get(position);
            // Null entries are skipped. With no logged-in user, every entry is skipped and the
            // strip stays empty.
            if (pkuidBean == null || AppGlobals.userInfo==null){
                continue;
            }
            // The logged-in user's own entry is left out, so only other participants are shown.
            if (pkuidBean.getUid().equals(String.valueOf(AppGlobals.userInfo.getUid()))){
                continue;
            }

            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            ImageView img = new ImageView(mContext);
            GlideImageLoader.loadImage(mContext, pkuidBean.getHeadimage(), img);
            // The avatar is a 40dp square.
            int sub20Size = ScreenUtil3.dip2px(mContext, 40);
            img.setLayoutParams(new LinearLayout.LayoutParams(sub20Size,  sub20Size));
            ll.addView(img);

            TextView tv = new TextView(mContext);
            tv.setTextColor(ContextCompat.getColor(mContext ,R.color.color_333333));
            tv.setTextSize(10);
            tv.setEms(4);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(pkuidBean.getNickname());
            LinearLayout.LayoutParams psm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            psm.setMargins(0, ScreenUtil3.dip2px(mContext, 10), 0, 0);
            tv.setLayoutParams(psm);
            ll.addView(tv);

            // Width 0 with weight 1 gives every cell an equal share of the strip's width.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mLlAnchorList.addView(ll, llp);

        }
    }
}
