/*
 * Shows a privacy settings screen with three parts: a list of permissions from PermissionHelper, a
 * link that opens the user agreement page in PrivacyWebActivity, and a checkbox row for the live
 * enter-room-address preference kept in AppPreferences. The checkbox image follows the stored
 * preference at each step. It is drawn from the stored value when views are bound and redrawn when
 * loadStealthSetting calls back. Each tap flips and saves it. initDatas uses mRvPermission, which
 * initViews assigns, so initViews must have run first.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.PermissionAdapter;
import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.recycler.NSBaseRecyclerView;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;

import java.util.List;

public class PrivacySettingActivity extends BaseActivity {

    private TextView mPrivacyMgreement;

    private NSBaseRecyclerView mRvPermission;
    private ImageView mEnterRoomAddress;

    /**
     * Every row leads to the same place: position and view are ignored, and the app's permission
     * settings are opened whichever item was tapped.
     */
    private void onPermissionItemClick(int position, View view) {
        PermissionHelper.getInstance().openPermissionSettings(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_privacy_setting);
    }

    @Override
    protected void initDatas() {
        List<PermissionInfo> permissionList = PermissionHelper.getInstance().getPermissionList();
        PermissionAdapter permissionAdapter = new PermissionAdapter(permissionList, this);
        mRvPermission.setLayoutManager(new LinearLayoutManager(this));
        mRvPermission.setAdapter(permissionAdapter);
        permissionAdapter.notifyDataSetChanged();

        mRvPermission.setOnItemClickLinstener((position, view) ->
                onPermissionItemClick(position, view));

        // The agreement address goes through AppConfig's resolveWebPrivateUrl, so the page
        // actually opened is whatever that call returns for the fixed address.
        mPrivacyMgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyWebActivity.Companion.start(
                        PrivacySettingActivity.this,
                        "用户协议与隐私政策",
                        AppConfig.Companion.getInstance().resolveWebPrivateUrl(
                                "https://www.liveapp.example/activity/agreement/agreement/index"
                        )
                );
            }
        });
    }

    @Override
    protected void initViews() {
        TextView mTvTitle = findViewById(com.lib.agora.R.id.title);
        mTvTitle.setText("隐私设置");
        mRvPermission = findViewById(cn.sixninexiu.tomatojy.R.id.rv_permission);
        mPrivacyMgreement = findViewById(cn.sixninexiu.tomatojy.R.id.tv_see_privacy_agreement);
        mEnterRoomAddress = findViewById(cn.sixninexiu.tomatojy.R.id.cb_live_enter_room_addres);
        // Without a logged-in user, both the section label and the enter-room-address row are
        // hidden, though the row's click listener is still attached below.
        if (AppGlobals.userInfo == null) {
            findViewById(cn.sixninexiu.tomatojy.R.id.tv_1_1).setVisibility(View.GONE);
            findViewById(cn.sixninexiu.tomatojy.R.id.layout_enter_room_address).setVisibility(View.GONE);
        } else {
            findViewById(cn.sixninexiu.tomatojy.R.id.tv_1_1).setVisibility(View.VISIBLE);
            findViewById(cn.sixninexiu.tomatojy.R.id.layout_enter_room_address).setVisibility(View.VISIBLE);
        }
        // Draws the checkbox from the stored value right away, so it shows a state before the
        // network call answers.
        setReferEnterRoomView(AppPreferences.getInstance().getLiveEnterRoomAddressStatus());

        // The int handed to the callback is not used; the checkbox is redrawn from the preference
        // as it stands when the callback runs.
        ApiRequestManager.getInstance().loadStealthSetting(new ApiCallbacks.IntValueListener() {
            @Override
            public void getData(int value) {
                boolean status = AppPreferences.getInstance().getLiveEnterRoomAddressStatus();
                setReferEnterRoomView(status);
            }
        });
        findViewById(cn.sixninexiu.tomatojy.R.id.layout_enter_room_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnterRoomAddress == null) {
                    return;
                }
                // Each tap reads, inverts, redraws and then saves. A stored true shows the
                // unchecked image and writes false, and the next tap reverses it.
                boolean status = AppPreferences.getInstance().getLiveEnterRoomAddressStatus();
                status = !status;
                setReferEnterRoomView(status);
                AppPreferences.getInstance().setLiveEnterRoomAddressStatus(status);
            }
        });
    }

    /**
     * true maps to the pressed checkbox image and false to the normal one; mEnterRoomAddress must
     * already be bound, which initViews does before its first call here.
     */
    private void setReferEnterRoomView(boolean show) {
        if (show) {
            mEnterRoomAddress.setImageResource(R.drawable.checkbox_pressed);
        } else {
            mEnterRoomAddress.setImageResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super writes into a freshly made Bundle, not the one the framework passed in, so the state
     * it saves does not reach the framework's bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState = new Bundle();
        super.onSaveInstanceState(outState);
    }

}
