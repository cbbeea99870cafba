/*
 * Shows a live room's guard list in a bottom panel: onActivityCreated reads the list, the viewer's
 * own guard record and the anchor uid from the fragment arguments, counts online guards, then
 * initViews binds everything to the once-inflated rootView. The viewer's card shows either an
 * open-guard layout (no guard record) or a renew layout with name, growth value, expiry and level
 * icon, and both buttons dispatch the same pay-dialog action. When the viewer is the anchor,
 * showLayout keeps both cards hidden. initViews depends on onActivityCreated having set guardList,
 * guardInfo and isSelfAnchor first.
 */
package com.ixvavel.sixninexiu.fragment.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.GuardListAdapter;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.GuardInfo;
import com.ixvavel.sixninexiu.broadcast.ActionDispatcher;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.tencent.qcloud.tim.uikit.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 守护列表
 */
@SuppressLint("SimpleDateFormat")
public class GuardListFragment extends BaseBroadcastFragment {

    private View rootView;
    private RecyclerView guardRecyclerView;
    private RoundTextView guardButton;
    private List<GuardEntity> guardList;
    private GuardInfo guardInfo;
    private FloatContentView listener;
    private TextView onlineNumText;
    /**
     * Set in onActivityCreated by comparing the anchorUid argument with the logged-in uid; when
     * true, showLayout hides whichever card it is asked to show.
     */
    private Boolean isSelfAnchor = false;//是否是主播自己
    /**
     * Number of entries whose online flag equals 1, shown as "(online/total)" next to the list.
     */
    private int onlineCount = 0;
    private StateView stateView;

    private ConstraintLayout openLayout;
    private ConstraintLayout renewLayout;
    private TextView nameText;
    private TextView growthText;
    private TextView expireText;
    private ImageView levelImage;
    /**
     * Captured in initViews before the padding runnable is posted, so applyPadding reads a filled
     * value.
     */
    private int screenWidth = 0;

    /**
     * Resets the onlineCount field and counts the online guards of the list again. The list
     * must be non-null.
     */
    private void countOnline(List<GuardEntity> list) {
        onlineCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOnline() == 1) {
                onlineCount++;
            }
        }
    }

    /**
     * Sets GONE first, then plays the slide-out animation.
     */
    private void hideLayout(ConstraintLayout linearLayout) {
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_bottom_out);
            linearLayout.startAnimation(animHide);
        }
    }

    private void initViews(View v) {
        // Without a logged-in user nothing is bound, and the nickname and avatar lines further
        // down rely on this early return.
        if (AppGlobals.userInfo == null) {
            return;
        }
        guardRecyclerView = v.findViewById(R.id.mbop_guard_list_lv);
        ConstraintLayout layout = v.findViewById(R.id.ll_guard_list_View);
        onlineNumText = v.findViewById(R.id.tv_online_num);
        // Uses guardList.size() directly, so guardList must already be assigned by
        // onActivityCreated.
        onlineNumText.setText("(" + onlineCount + "/" + guardList.size() + ")");

        stateView = v.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        // An empty click listener makes the panel clickable, so taps on it are consumed rather
        // than passing to views behind it.
        layout.setOnClickListener(v1 -> {
        });

        // Caps the panel at three quarters of the longer screen side plus 30dp, dividing before
        // multiplying; e.g. side 2400px at density 3 gives 1800 + 90 = 1890px, and the 497dp
        // design height (1491px) is below that, so params stay untouched.
        int barHeigth = AppGlobals.getScreenMaxSide(getActivityContext()) / 4 * 3;
        barHeigth += AppUtils.dip2px(getActivityContext(), 30.0F);
        int layoutHeight = AppUtils.dip2px(getActivityContext(), 497.0F);
        if (layoutHeight > barHeigth) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = barHeigth;
            layout.setLayoutParams(params);
        }
        rootView.setVisibility(View.VISIBLE);
        GuardListAdapter guardListAdapter = new GuardListAdapter(getActivityContext(), guardList);
        guardRecyclerView.setAdapter(guardListAdapter);
        guardRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        // The title count is only written for a non-empty list; an empty list shows the empty
        // state with an icon instead.
        if (guardList != null && guardList.size() > 0) {
            if (stateView != null) {
                stateView.showContent();
            }
            ((TextView) v.findViewById(R.id.guard_list_title)).setText("守护（" + guardList.size() + "）");
        } else {
            if (stateView != null) {
                stateView.showEmptyWithIcon("主播暂无守护", R.drawable.guard_empty);
            }
        }

        guardButton = v.findViewById(R.id.btn_guard);
        // Both this button and the renew button dispatch the same action, leaving the pay dialog
        // to whatever receiver handles that action.
        guardButton.setOnClickListener(v1 -> {
            ActionDispatcher.getInstance().dispatch("act_guard_pay_dialog");
        });

        // 续费按钮
        v.findViewById(R.id.renew).setOnClickListener(v1 ->{
            ActionDispatcher.getInstance().dispatch("act_guard_pay_dialog");
        });

        openLayout = v.findViewById(R.id.openLayout);
        renewLayout = v.findViewById(R.id.reNewLayout);
        nameText = v.findViewById(R.id.myName);
        growthText = v.findViewById(R.id.growUpData);
        expireText = v.findViewById(R.id.overTime);
        levelImage = v.findViewById(R.id.iv_guard_level);

        // 守护说明
        v.findViewById(cn.sixninexiu.tomatojy.R.id.guardExplain).setOnClickListener(v1 -> {
            openGuardExplain(v1);
        });

        // No guard record means the viewer is not a guard yet, so the open card is shown;
        // otherwise the renew card is filled from guardInfo.
        if (guardInfo == null) {
            showLayout(openLayout);
            hideLayout(renewLayout);
        } else {
            showLayout(renewLayout);
            hideLayout(openLayout);

            nameText.setText(AppGlobals.userInfo.getNickname());
            growthText.setText("成长值：" + guardInfo.getUserExp());
            // An expire status of 1 shows the expired label; any other value formats the end time,
            // which is stored in seconds and multiplied by 1000 for milliseconds.
            if (guardInfo.getExpire_status() == 1) {
                expireText.setText("已过期");
            } else {
                String startTime = TimeUtils.longToString(guardInfo.getEndtime() * 1000L, "yyyy年MM月dd日");
                expireText.setText("到期时间：" + startTime);
            }
            // A returned icon id of 0 means no level icon exists for this gid and level, so the
            // image is hidden.
            int icon = CommonUtils.getGuardLevelIcon(guardInfo.getGid(),guardInfo.getExplevel());
            if (icon != 0) {
                levelImage.setImageResource(icon);
                levelImage.setVisibility(View.VISIBLE);
            } else {
                levelImage.setVisibility(View.GONE);
            }
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ConstraintLayout layout1 = v.findViewById(R.id.reNewLayout);
        // Posting defers the padding until the view has been laid out; applyPadding then checks
        // the fragment still has a context.
        layout1.post(() -> applyPadding(layout1));

        if (AppGlobals.userInfo != null) {
            CircleImageFrameView circleImageView = v.findViewById(R.id.iv_guard_item);
            GlideImageLoader.loadImageNoTransition(getContext(),
                    AppGlobals.userInfo.getAvatarUrl120(), circleImageView, R.drawable.icon_head_default);
        }
    }

    /**
     * Resolves the explanation page URL through the domain manager, then opens it in
     * AdvertiseActivity with sharing turned off.
     */
    private void openGuardExplain(View view) {
        Intent intent = new Intent(getActivityContext(), AdvertiseActivity.class);
        String url = "https://www.app.example/mobileapp/guard/guardExplain.html";
        String urlMain = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        intent.putExtra("url", urlMain);
        intent.putExtra("title", "守护说明");
        intent.putExtra("advertiseMentTitle", "守护说明");
        intent.putExtra("noShare", true);
        startActivity(intent);
    }

    private void applyPadding(ConstraintLayout layout) {
        if (getContext() == null || layout == null) {
            return;
        }
        float ratio = 0.04263566f;
        int basePadding = ViewFitterUtilKt.dpToPxInt(getContext(), 10);
        // Padding scales with screen width plus a fixed 10dp; e.g. width 1080px at density 3 gives
        // 1080 × 0.04263566 ≈ 46.05 + 30 = 76.05, cast down to 76px on all four sides.
        int padding = (int) ((screenWidth * ratio) + basePadding);
        layout.setPadding(padding, padding, padding, padding);
    }

    private void showLayout(ConstraintLayout linearLayout) {
        if (linearLayout != null) {
            if (isSelfAnchor) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_bottom_in);
                linearLayout.startAnimation(animShow);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, so returning to this fragment keeps the same
        // rootView and its bound state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_guard_list_layout, null);
        }
        return rootView;
    }

    /**
     * Only stores the given FloatContentView; nothing in this class calls it.
     */
    public void setListener(FloatContentView fClickListener) {
        listener = fClickListener;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is read or bound, leaving guardList null and the panel as
        // inflated.
        if (getArguments() != null) {
            Serializable listData = getArguments().getSerializable("guardList");
            Serializable infoData = getArguments().getSerializable("guardInfo");
            // A missing list argument keeps any earlier list, falling back to an empty one only
            // when none exists, so countOnline and initViews get a non-null list.
            if (listData != null) {
                guardList = (List<GuardEntity>) listData;
            } else if (guardList == null) {
                guardList = new ArrayList<>();
            }
            if (infoData != null) {
                guardInfo = (GuardInfo) infoData;
            }
            if (AppGlobals.userInfo != null) {
                // The uid is turned into a string with an empty-string prefix so it can be
                // compared with the anchorUid argument text.
                isSelfAnchor = TextUtils.equals(getArguments().getString("anchorUid"), "" + AppGlobals.userInfo.getUid());
            }

            // Counting must come before initViews, since the online label is written from
            // onlineCount there.
            countOnline(guardList);
            initViews(getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
