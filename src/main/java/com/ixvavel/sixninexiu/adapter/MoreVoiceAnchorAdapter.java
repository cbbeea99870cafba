/*
 * Binds the mic-seat list of a voice room. Each row shows a head and level icon, a colored role
 * label, and link/sound buttons that depend on the connect status. The last loaded head is kept as
 * a view tag so rebinds skip reloading images that have not changed. updateData swaps in a new
 * list and redraws every row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class MoreVoiceAnchorAdapter extends BaseMultiItemQuickAdapter<MoreVoiceUserInfo, MoreVoiceAnchorAdapter.ApplicationHolder> {

    public MoreVoiceAnchorAdapter(List<MoreVoiceUserInfo> data) {
        super(data);
        addItemType(0, R.layout.popup_more_voice_anchor_item);
    }

    /**
     * Caches the row views once per inflation so convert can change them without repeated lookups.
     */
    public class ApplicationHolder extends BaseViewHolder {
        ConstraintLayout parent;
        TextView label;
        TextView lianMaiStatus;
        CircleImageFrameView head;
        ImageView lianMaiIconBg;
        ImageView soundIconBg;
        ImageView levelIcon;//level背景

        public ApplicationHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            head = view.findViewById(R.id.civ_iamge_head);
            label = view.findViewById(R.id.tv_lable);
            lianMaiStatus = view.findViewById(R.id.tv_lian_mai_status);
            lianMaiIconBg = view.findViewById(R.id.iv_lian_mai_status_icon_bg);
            soundIconBg = view.findViewById(R.id.iv_sound_status_icon_bg);
            levelIcon = view.findViewById(R.id.iv_level_icon);
        }
    }

    @Override
    protected void convert(ApplicationHolder helper, MoreVoiceUserInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                String headImage = item.headImage;
                // The last loaded head URL, stealth flag, level and uid are stored as a tag on
                // parent. A rebind with the same values skips reloading the head and level icons.
                String headKey = headImage + "|" + item.getIsStealth() + "|" + item.uLevel + "|" + item.getUid();
                Object tag = helper.parent.getTag(R.id.glide_tag);
                // The key is never null, so the first bind always loads the icons.
                if (!TextUtils.equals(headKey, (CharSequence) tag)) {
                    // A stealth user gets fixed mystery images for the head and the level,
                    // whatever their URL or level.
                    if (item.getIsStealth() == 0) {
                        GlideImageLoader.loadImageNoTransition(mContext, headImage, helper.head, R.drawable.icon_head_default);
                        CommonUtils.setUserLevelIcon(item.uLevel + "", helper.levelIcon, item.getUid(), mContext);
                    } else {
                        //神秘人
                        helper.levelIcon.setImageResource(R.drawable.mystery_level_icon);
                        helper.head.setImageResource(R.drawable.sendgift_mystery_head_icon);
                    }
                    helper.parent.setTag(R.id.glide_tag, headKey);
                }
                String str = "";
                // The checks run in order, so the host label wins over any connect status. A
                // connect status of 0 or 2 comes next, and the mic number is used only in the
                // remaining case. Example: isIdentity 1, status 1 and micNum "3" give "3号麦" in
                // red.
                if (item.isIdentity == 0) {
                    helper.label.setTextColor(Color.parseColor("#ff3d55"));
                    str = "主持人";
                } else if (item.getConnectStatus() == 0) {
                    helper.label.setTextColor(Color.parseColor("#11c371"));
                    str = "申请中";
                } else if (item.getConnectStatus() == 2) {
                    helper.label.setTextColor(Color.parseColor("#11c371"));
                    str = "接通中";
                } else {
                    // A null or "0" mic number leaves the label empty, and the text color keeps
                    // whatever value was set last.
                    if (item.getMicNum() != null && !item.getMicNum().equals("0")) {
                        str = item.getMicNum() + "号麦";
                        helper.label.setTextColor(Color.parseColor("#ff3d55"));
                    }
                }
                helper.label.setText(str);

                // The link icon is made visible here first; the status branch below hides it again
                // for status 2.
                helper.setText(R.id.tv_name, item.userName)
                        .setVisible(R.id.iv_lian_mai_status_icon_bg, true)
                        .addOnClickListener(R.id.iv_lian_mai_status_icon_bg)
                        .addOnClickListener(R.id.iv_sound_status_icon_bg);
                // Status 1 shows the close-link and sound buttons, with isVoice 0 choosing the
                // open-sound image. Status 2 shows only the status text. Any other status shows
                // only the answer button.
                if (item.getConnectStatus() == 1) {
                    helper.lianMaiIconBg.setImageResource(R.drawable.popu_voice_close_bg);
                    helper.lianMaiStatus.setVisibility(View.GONE);
                    helper.lianMaiIconBg.setVisibility(View.VISIBLE);
                    helper.soundIconBg.setVisibility(View.VISIBLE);
                    if (item.isVoice == 0) {
                        helper.soundIconBg.setImageResource(R.drawable.popu_voice_open_bg);
                    } else {
                        helper.soundIconBg.setImageResource(R.drawable.popu_voice_not_bg);
                    }
                } else if (item.getConnectStatus() == 2) {
                    helper.lianMaiStatus.setVisibility(View.VISIBLE);
                    helper.lianMaiIconBg.setVisibility(View.GONE);
                    helper.soundIconBg.setVisibility(View.GONE);
                } else {
                    helper.lianMaiIconBg.setVisibility(View.VISIBLE);
                    helper.soundIconBg.setVisibility(View.GONE);
                    helper.lianMaiStatus.setVisibility(View.GONE);
                    helper.lianMaiIconBg.setImageResource(R.drawable.popu_voice_answer);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 替换数据并刷新列表
     */
    public void updateData(List<MoreVoiceUserInfo> mList) {
        // The adapter keeps the caller's list object itself, so later changes to mList appear
        // after the next notify.
        this.mData = mList;
        notifyDataSetChanged();
    }
}
