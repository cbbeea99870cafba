/*
 * Feeds a list that always shows a single guest seat for a voice room, drawn from a static slot
 * list shared by every instance of this adapter. Each constructor clears and refills that list
 * with one empty guest whose userId is null. Callers change the slot through setGuest,
 * setSvgaPath, updateCanQiang and setGuestVoiceLevel; all but the last call notifyDataSetChanged,
 * which makes getView rebind the slot. getView must store the row's holder in a field before
 * bindGuest runs, because bindGuest writes to that field rather than to a passed holder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.ArrayList;
import java.util.List;

public class MicVoiceGuestAdapter extends BaseAdapter {
    private Context context;
    private GuestViewHolder holder;

    /**
     * Also the fixed row count returned by getCount, whatever the slot list holds.
     */
    private static final int GUEST_COUNT = 1; // 默认显示1个嘉宾位

    /**
     * Static, so every adapter instance reads and writes the same slots, and constructing a new
     * adapter resets what existing ones show.
     */
    private static final List<MoreVoiceUserInfo> guestSlots = new ArrayList<>(GUEST_COUNT);

    private MoreVoiceUserInfo currentGuest;

    public MicVoiceGuestAdapter(Context context) {
        // 初始化固定数量的嘉宾位
        this.context = context;
        // Resets the shared slots, so a guest set earlier through any instance is discarded.
        initSlots();
    }

    @Override
    public int getCount() {
        return GUEST_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // An index past the slots yields a fresh placeholder built with 0 instead of throwing.
        return position < guestSlots.size() ? guestSlots.get(position) : new MoreVoiceUserInfo(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Kept in a field, as is the holder below, so both always describe the most recently bound
        // row.
        currentGuest = position < guestSlots.size() ? guestSlots.get(position) : new MoreVoiceUserInfo(0);

        if (view == null) {
            view = View.inflate(context, R.layout.live_more_voice_guest_item, null);
            holder = new GuestViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GuestViewHolder) view.getTag();
        }

        // 绑定数据
        bindGuest(currentGuest);
        return view;
    }

    private void bindGuest(MoreVoiceUserInfo info) {
        // The null check guards setGuest being given null; with a null slot the recycled row keeps
        // its previous content.
        if (info == null) return;

        // 可抢麦标签处理
        if (holder.keqiangIcon != null) {
            if (info.isCanQiang()) {
                ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.keqiangIcon, true);
            } else {
                // INVISIBLE keeps the icon's space, whereas the other branch can remove it, so the
                // seat layout shifts only when the icon is shown.
                holder.keqiangIcon.setVisibility(View.INVISIBLE);
            }
        }

        // 嘉宾姓名设置
        if (info.getIsStealth() == 1) {
            // Stealth value 1 hides the real name behind a fixed label; any other value shows the
            // user name, or a fixed placeholder label when the name is empty.
            holder.nameView.setText("神秘人");
        } else {
            String showName = (TextUtils.isEmpty(info.userName)) ? "贵宾位" : info.userName;
            holder.nameView.setText(showName);
        }
        holder.nameView.setSelected(true);

        // 头像处理
        if (!TextUtils.isEmpty(info.headImage)) {
            // Only stealth value 0 loads the real avatar URL; any other value with a non-empty URL
            // shows the mystery head drawable instead.
            holder.iconView.setVisibility(View.VISIBLE);
            if (info.getIsStealth() == 0) {
                GlideImageLoader.loadDefaultHeadImage(context, info.headImage, holder.iconView);
            } else {
                holder.iconView.setImageResource(R.drawable.sendgift_mystery_head_icon);
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
    }

    private class GuestViewHolder {
        View root;
        TextView nameView;
        CircleImageFrameView iconView;
        ImageView emptyIcon, notVoiceIcon, keqiangIcon;

        GuestViewHolder(View view) {
            root = view.findViewById(R.id.rl_root);
            nameView = view.findViewById(R.id.tv_bom_name);
            iconView = view.findViewById(R.id.user_icon);
            emptyIcon = view.findViewById(R.id.user_empty_icon);
            notVoiceIcon = view.findViewById(R.id.user_not_voice_icon);
            keqiangIcon = view.findViewById(R.id.iv_user_keqiang);
        }
    }

    /**
     * Clears before adding so the shared list always ends with exactly GUEST_COUNT entries,
     * however many adapters were built.
     */
    private void initSlots() {
        guestSlots.clear();
        for (int i = 0; i < GUEST_COUNT; i++) {
            MoreVoiceUserInfo info = new MoreVoiceUserInfo();
            info.userId = null;
            guestSlots.add(info);
        }
    }

    //  设置SVGA路径
    public void setSvgaPath(String path) {
        // Empty or null paths are ignored; the path is written into the first slot's object in
        // place and then the list is redrawn.
        if (!TextUtils.isEmpty(path)) {
            List<MoreVoiceUserInfo> voiceList = guestSlots;
            if (voiceList != null && voiceList.size() > 0) {
                MoreVoiceUserInfo info = voiceList.get(0);
                info.setWinSvgaPath(path);
                voiceList.set(0, info);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * ArrayList.set throws IndexOutOfBoundsException for any index other than 0, since only one
     * slot exists.
     */
    public void setGuest(MoreVoiceUserInfo info, int index) {
        guestSlots.set(index, info);
        notifyDataSetChanged();
    }

    /**
     * Marks the guest with this id as speaking (level 10 or more, as on the mic seats) or silent.
     */
    public void setGuestVoiceLevel(String userId, float micLevel) {
        // TextUtils.equals treats two nulls as equal, so a null userId also matches the initial
        // empty slot. No redraw is triggered here.
        for (MoreVoiceUserInfo info : guestSlots) {
            if (TextUtils.equals(userId, info.userId)) {
                info.isSound = micLevel >= 10 ? 1 : 0;
            }
        }
    }

    public void updateCanQiang(int type) {
        List<MoreVoiceUserInfo> voiceList = guestSlots;
        if (!voiceList.isEmpty()) {
            // Any type other than 1 clears the grab flag; the list is redrawn even when the slot
            // list is empty.
            voiceList.get(0).setCanQiang(type == 1);
        }
        notifyDataSetChanged();
    }

}
