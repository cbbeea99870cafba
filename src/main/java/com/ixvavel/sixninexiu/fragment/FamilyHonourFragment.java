/*
 * Shows a family's honour figures (consumption, rich count and anchor count) for the family id
 * taken from the fragment arguments. initView binds the views onto mRootView, initData sets the
 * title and starts the load, and initEvents wires the back button, the state view retry and the
 * refresh layout. loadFamilyHonour moves stateView through loading, no-signal, empty or content
 * and fills the three text views. The refresh layout stays hidden until data arrives, and refresh
 * and load-more are switched off on it.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.Objects;

public class FamilyHonourFragment extends LazyLoadFragment implements View.OnClickListener, StateView.OnRefreshListener {
    /**
     * Read from the arguments in onCreate; it stays null when there are no arguments and is passed
     * to the request as it is.
     */
    private String fid;

    private RippleImageButton backButton;
    private TextView titleView;
    private View lineShadow;
    private SmartRefreshLayout refreshLayout;
    private TextView consumptionView;
    private TextView richNumView;
    private TextView anchorNumView;
    private StateView stateView;

    @Override
    public void onClick(View v) {
        // Only the back button id is handled, and only when getActivity() is non-null.
        if (v.getId() == R.id.left_btn && getActivity() != null) {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fid = getArguments().getString("fid");
        }

    }

    @Override
    public int setLayoutId() {
        return com.ixvavel.sixninexiu.R.layout.fragment_family_honour;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        backButton = (RippleImageButton) mRootView.findViewById(R.id.left_btn);
        titleView = (TextView) mRootView.findViewById(com.lib.agora.R.id.title);
        lineShadow = mRootView.findViewById(com.ixvavel.sixninexiu.R.id.line_shadow);
        refreshLayout = mRootView.findViewById(R.id.refresh_layout);
        consumptionView = mRootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_consumption_num);
        richNumView = mRootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_rich_num);
        anchorNumView = mRootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_anchor_num);
        stateView = mRootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("家族荣誉");
        lineShadow.setVisibility(View.VISIBLE);
        // Kept hidden until a successful reply, so only the state view shows while loading or
        // after an error.
        refreshLayout.setVisibility(View.GONE);
        loadFamilyHonour();
    }

    private void loadFamilyHonour() {
        stateView.showLoadingDefault();
        ApiRequestManager.getInstance().getFamilyHonor(fid, new ApiCallbacks.FamilyHonourListener() {
            @Override
            public void onFamilyHonour(FamilyHonouyBean bean, boolean nsSuccess) {
                // A failed request shows the no-signal state whatever bean holds.
                if (!nsSuccess) {
                    stateView.showNoSignalDefault();
                    return;
                }
                if (bean == null) {
                    stateView.showDefaultEmpty();
                    return;
                }
                stateView.showContent();
                // After the first success the layout stays visible; later loads do not hide it
                // again.
                refreshLayout.setVisibility(View.VISIBLE);
                FamilyHonouyBean.FamilyHonouyData data = bean.getData();
                // Null or empty strings are shown as "", so a missing consume value clears the
                // text instead of showing "null".
                consumptionView.setText(!TextUtils.isEmpty(data.getConsume()) ? data.getConsume() : "");
                richNumView.setText(!TextUtils.isEmpty(data.getRichNums()) ? data.getRichNums() : "");
                anchorNumView.setText(!TextUtils.isEmpty(data.getAnchorNums()) ? data.getAnchorNums() : "");
            }
        });


    }

    @Override
    public void initEvents() {
        super.initEvents();
        backButton.setOnClickListener(this);
        stateView.setOnRefreshListener(this);
        // Both gestures are off and only over-scroll drag remains, so the layout gives drag
        // feedback but never fires a reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
    }

    @Override
    public void onRefreshView() {
        loadFamilyHonour();
    }
}
