/*
 * Builds a two-tab emoji panel, common and VIP, from views found in a supplied root view, and
 * switches between two EmojiPanel helpers that share the same frame and input field. Construction
 * looks up every view and selects the common tab, so the panel is ready once the constructor
 * returns. Tab clicks and selectVipTab all end in selectTab. selectTab restyles both tabs and
 * their indicators. For users without a VIP id it also shows a buy-VIP strip, whose button leads
 * to the store page.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.fragment.store.StoreParentFragment;

/**
 * 表情面板组件
 */
public class FacePanel implements View.OnClickListener {
    private final static int TAB_COMMON = 0;
    private final static int TAB_VIP = 1;

    private int selectedIndex = -1;

    private FrameLayout faceLayout;
    private LinearLayout bugVipLayout;
    private TextView bugVipText;
    private TextView commonFaceTab;
    private TextView vipFaceTab;
    EmojiPanel commonFaceHelper;
    EmojiPanel vipFaceHelper;
    private Context context;
    private EditText inputText;
    private View rootView;
    private boolean faceShown = false;

    public FacePanel(Context context, EditText inputText, View rootView, boolean close_doutu) {
        this.context = context;
        this.inputText = inputText;
        this.rootView = rootView;
        // All view lookups happen in initViews, so rootView must already contain the panel's
        // layout ids when the constructor runs.
        initViews();
    }

    private void initViews() {
        faceLayout = (FrameLayout) rootView.findViewById(R.id.fl_face);
        // Both helpers receive the same faceLayout and inputText; selectTab calls show() on only
        // one of them per tab switch.
        commonFaceHelper = new EmojiPanel(this.context, this.inputText, faceLayout, false,true);
        vipFaceHelper = new EmojiPanel(this.context, this.inputText, faceLayout, true);
        bugVipLayout = (LinearLayout) rootView.findViewById(R.id.ll_bug_vip);
        bugVipText = (TextView) rootView.findViewById(R.id.tv_bug_vip);
        commonFaceTab = (TextView) rootView.findViewById(R.id.common_face);
        vipFaceTab = (TextView) rootView.findViewById(R.id.vip_face);
        vipFaceIdentify = rootView.findViewById(R.id.vip_face_identify);
        commonFaceIdentify = rootView.findViewById(R.id.common_face_identify);
        caitiaoFaceIdentify = rootView.findViewById(R.id.caitiao_face_identify);
        doutuIdentify = rootView.findViewById(R.id.doutu_identify);
        // selectTab sets colors and visibility on the tabs, indicators and buy-VIP strip, so it
        // must run after all of those views have been looked up above; called earlier it would hit
        // null fields.
        selectTab(TAB_COMMON);
        commonFaceTab.setOnClickListener(this);
        vipFaceTab.setOnClickListener(this);
        bugVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showSimpleDialog(context, "VIP表情,是否购买VIP?", AppConfig.DIALOG_TYPE, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String msg) {
                        // On confirm the keyboard is hidden and the context is cast to
                        // MBLiveRoomActivity, so any other context throws ClassCastException here.
                        // That activity's isStopPlay flag is cleared. The store fragment class
                        // then goes to SubPageActivity under the CLASSFRAMENT extra, which works
                        // because Class is Serializable.
                        AppUtils.hideCurrentKeyboard(context);
                        ((MBLiveRoomActivity) context).isStopPlay = false;
                        Intent intent = new Intent(context, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", StoreParentFragment.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });

    }
    View vipFaceIdentify,commonFaceIdentify;
    View caitiaoFaceIdentify;
    View doutuIdentify;

    public boolean isFaceShown() {
        return faceShown;
    }

    public void selectVipTab() {
        // Goes through the click listener rather than calling selectTab directly, so the result is
        // the same as the user tapping the VIP tab.
        vipFaceTab.performClick();

    }

    public void selectTab(int type) {
        // The buy-VIP strip is hidden on every switch and re-shown only in the VIP branch below,
        // so switching to the common tab always clears it.
        bugVipLayout.setVisibility(View.GONE);
        commonFaceTab.setTextColor(context.getResources().getColor(type == TAB_COMMON ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        vipFaceTab.setTextColor(context.getResources().getColor(type == TAB_VIP ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        commonFaceIdentify.setVisibility(type== TAB_COMMON ? View.VISIBLE : View.INVISIBLE);
        vipFaceIdentify.setVisibility(type== TAB_VIP ? View.VISIBLE : View.INVISIBLE);
        if(type== TAB_COMMON)
        {
            if (commonFaceHelper != null) {
                commonFaceHelper.show();
            }
        } else  if(type== TAB_VIP)
        {
            UserBase userInfo = AppGlobals.userInfo;
            // A missing user or a vip id of 0 counts as non-VIP: the VIP helper is still shown,
            // together with the purchase strip.
            if (userInfo == null || userInfo.getVipId() == 0)
            {
                bugVipLayout.setVisibility(View.VISIBLE);
            }
            if (vipFaceHelper != null) {
                vipFaceHelper.show();
            }
        }

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_face) {
            selectTab(TAB_COMMON);
        } else if (id == R.id.vip_face) {
            selectTab(TAB_VIP);
        }
    }

    public void release() {

    }
}
