/*
 * Shows one family's detail page and lets the user join, leave, cancel an application or open
 * management. initView finds the views, initData reads the hall info and myFamily flag from the
 * arguments and sets up two horizontal lists, and initEvents wires the clicks. Each onResume then
 * fetches the detail by fid and binds it. Binding sets applying, inFamily, isManager, mtype and
 * familyId, and these decide what the join button does. Membership changes go through
 * sendMembershipRequest, which updates those fields and the button label from the returned code
 * while a shared loading dialog is shown.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.AnchorDetailsAdapter;
import com.ixvavel.sixninexiu.adapter.MemberDetailsAdapter;
import com.ixvavel.sixninexiu.bean.FamilyDetailData;
import com.ixvavel.sixninexiu.bean.FamilyDetailResulyInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.bean.FamilyInfoData;
import com.ixvavel.sixninexiu.bean.UserFamilyDataInfoData;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.NumberUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.StateView;

/**
 * 功能描述： 家族详情
 */

public class FamilyDetailFragment extends LazyLoadFragment implements View.OnClickListener, StateView.OnRefreshListener {

    /**
     * Family id taken from the hall info argument. It stays null when that argument is absent and
     * is sent as is with every request.
     */
    private String fid;
    /**
     * Id from the loaded family info. Only a successful bind sets it, and it is passed on to the
     * management page.
     */
    private String familyId;

    private SmartRefreshLayout refreshLayout;
    private RippleImageButton leftButton;

    private ImageView headImage;
    private ImageView patriarchHead;
    private RatioImageView coverImage;
    private TextView titleView;
    private TextView nameView;
    private TextView describeView;
    private TextView patriarchDescribeView;
    private TextView introductionView;
    private TextView joinButton;

    private FrameLayout familyLayout;
    private FrameLayout richLayout;
    private FrameLayout joinLayout;

    private LinearLayout anchorLayout;
    private LinearLayout memberLayout;

    private RecyclerView anchorRecycler;
    private RecyclerView memberRecycler;

    private StateView stateView;

    private View shadowLine;

    private AnchorDetailsAdapter anchorAdapter;
    private MemberDetailsAdapter memberAdapter;

    /**
     * Set after the first successful load; later reloads keep the current content on screen
     * instead of showing the loading state.
     */
    private boolean dataLoaded;

    private FamilyHallInfo hallInfo;
    private boolean inFamily;//判断是否有家族
    /**
     * Member type string from the user's family record, where values 4 to 6 mark a manager.
     * onResume can also set it to 5.
     */
    private String mtype;
    /**
     * True while an application to this family is pending; it routes the join button to the
     * cancel-application dialog.
     */
    private boolean applying;
    private boolean isManager;

    /**
     * Argument flag; when true the pending-application label is never shown and a join attempt is
     * refused with a toast.
     */
    private boolean myFamily;

    private Dialog loadingDialog;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_family_details;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("家族详情");
        shadowLine.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (getArguments() != null) {
            if (getArguments().getSerializable("familyHallInfo") != null) {
                hallInfo = (FamilyHallInfo) getArguments().getSerializable("familyHallInfo");
            }
            myFamily = getArguments().getBoolean("myFamily");
        }
        if (hallInfo != null) {
            fid = hallInfo.getFid();
        }

        anchorAdapter = new AnchorDetailsAdapter();
        anchorRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        anchorRecycler.setAdapter(anchorAdapter);

        memberAdapter = new MemberDetailsAdapter();
        memberRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        memberRecycler.setAdapter(memberAdapter);

    }

    @Override
    public void initEvents() {
        super.initEvents();
        leftButton.setOnClickListener(this);
        describeView.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        richLayout.setOnClickListener(this);
        joinLayout.setOnClickListener(this);
        anchorLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        // Pull gestures are turned off; reloads come from onResume and from the state view's
        // retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The error view's retry calls onRefreshView, which loads the detail again.
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        leftButton = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        titleView = mRootView.findViewById(com.lib.agora.R.id.title);
        shadowLine = mRootView.findViewById(R.id.line_shadow);
        coverImage = mRootView.findViewById(R.id.iv_cover);
        nameView = mRootView.findViewById(R.id.tv_name);
        describeView = mRootView.findViewById(R.id.tv_describe);
        headImage = mRootView.findViewById(R.id.iv_head);
        familyLayout = mRootView.findViewById(R.id.fl_family);
        richLayout = mRootView.findViewById(R.id.fl_rich);
        joinLayout = mRootView.findViewById(R.id.fl_join);
        anchorLayout = mRootView.findViewById(R.id.ll_anchor);
        anchorRecycler = mRootView.findViewById(R.id.rv_anchor);
        patriarchHead = mRootView.findViewById(R.id.iv_patriarch_head);
        patriarchDescribeView = mRootView.findViewById(R.id.tv_patriarch_describe);
        memberLayout = mRootView.findViewById(R.id.ll_member);
        memberRecycler = mRootView.findViewById(R.id.rv_member);
        introductionView = mRootView.findViewById(R.id.tv_introduction);
        joinButton = mRootView.findViewById(R.id.tv_is_family);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that follows another too quickly, so a double tap cannot open two pages or
        // send two requests.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
                break;
            case R.id.tv_describe://家族公告
                openIntroduce();
                break;
            case R.id.fl_family://家族排行
                openFamilyRank();
                break;
            case R.id.fl_rich://荣耀墙
                openRichList();
                break;
            case R.id.fl_join://家族点击事件
                onJoinClicked();
                break;
            case R.id.ll_anchor://家族主播
                openAnchorList();
                break;
            case R.id.ll_member://家族成员
                openMemberList();
                break;
        }
    }

    private void openMemberList() {
        // Does nothing until hall info is known, since the target page needs its fid; the other
        // list openers use the same guard.
        if (getHostActivity() == null || hallInfo == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyMemberFragment2.class);
        Bundle bundle = new Bundle();
        bundle.putString("fid", hallInfo.getFid());
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    private void openRichList() {
        if (getHostActivity() == null || hallInfo == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyHonourFragment.class);//家族荣耀
        Bundle bundle = new Bundle();
        bundle.putString("fid", hallInfo.getFid());
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    /**
     * 跳转到家族排行
     */
    private void openFamilyRank() {
        if (getHostActivity() == null || hallInfo == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyRichRankFragment.class);//家族排行榜
        Bundle bundle = new Bundle();
        bundle.putString("fid", hallInfo.getFid());
        // The ranking page also receives the family badge from the hall info.
        bundle.putString("fbadge", hallInfo.getFbadge());
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    /**
     * 跳转到家族主播
     */
    private void openAnchorList() {
        if (getHostActivity() == null || hallInfo == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyAnchorFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("fid", hallInfo.getFid());
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    /**
     * 跳转到家族公告
     */
    private void openIntroduce() {
        if (getHostActivity() == null || describeView == null) {
            return;
        }
        // Passes the text currently shown, which is the placeholder when the family has no notice;
        // FamilyNoticeFragment then decides what to display.
        String content = describeView.getText().toString();
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyNoticeFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    /**
     * 跳转到家族管理
     */
    private void openFamilyManage() {
        if (getHostActivity() == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyManagerFragment.class);
        Bundle bundle = new Bundle();
        // Uses the fields filled by the last bind rather than hallInfo, so familyId is null and
        // mtype may be null before the first successful load.
        bundle.putString("mtype", mtype);
        bundle.putString("fid", fid);
        bundle.putString("id", familyId);
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    @Override
    public void onRefreshView() {
        loadFamilyDetail();
    }

    /**
     * Reloads on every resume, so changes made on pages opened from here appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Static flag shared with FamilyMemberFragment; it is cleared here so it takes effect
        // once. The reload below can overwrite mtype again when the response has a user family
        // record with a fid.
        if (FamilyMemberFragment.leaderTransferred) {//是否转让族长
            mtype = String.valueOf(5);
            FamilyMemberFragment.leaderTransferred = false;
        }
        loadFamilyDetail();
    }

    private void loadFamilyDetail() {
        if (!dataLoaded) {
            // Only loads before the first success show the loading state; a failed reload replaces
            // the content with the error view.
            stateView.showLoadingDefault();
        }
        ApiRequestManager.getInstance().getFamilyInfo(fid, new ApiCallbacks.FamilyDetailListener() {
            @Override
            public void onFamilyDetail(FamilyDetailResulyInfo bean, boolean requestSuccess) {
                // Both a failed request and a null bean show the error view, whose retry calls
                // this method again.
                if (!requestSuccess || bean == null) {
                    stateView.showErrorDefault();
                    return;
                }
                dataLoaded = true;
                bindFamilyDetail(bean);
            }
        });
    }

    private void bindFamilyDetail(FamilyDetailResulyInfo bean) {
        FamilyDetailData resultData = bean.getData();
        if (resultData.getFamilyInfo() != null) {
            FamilyInfoData familyInfoData = bean.getData().getFamilyInfo();
            familyId = familyInfoData.getId();
            nameView.setText(!TextUtils.isEmpty(familyInfoData.getFname()) ? familyInfoData.getFname() : "");
            describeView.setText(!TextUtils.isEmpty(familyInfoData.getFnotic()) ? familyInfoData.getFnotic() : "还没有家族公告哦~");
            GlideImageLoader.loadBlurredImage(getHostActivity(), familyInfoData.getFbackground(), coverImage);
            GlideImageLoader.loadDefaultHeadImage(getHostActivity(), familyInfoData.getFbackground(), headImage);
        }
        if (resultData.getLeaderInfo() != null) {
            patriarchDescribeView.setText(!TextUtils.isEmpty(resultData.getLeaderInfo().getNickname()) ? resultData.getLeaderInfo().getNickname() : "");
            GlideImageLoader.loadDefaultHeadImage(getHostActivity(), resultData.getLeaderInfo().getHeadimage(), patriarchHead);
        }

        if (resultData.getFamilyInfo() != null) {
            introductionView.setText(!TextUtils.isEmpty(resultData.getFamilyInfo().getFdesc()) ? resultData.getFamilyInfo().getFdesc() : "暂无简介哦~");
        }
        //根据后台给的isApply的值判断是否处于申请中
        if (TextUtils.equals(String.valueOf(bean.getData().getIsApply()), "0") || myFamily) {
            applying = false;
            joinButton.setText(R.string.family_join);
        } else {
            applying = true;
            joinButton.setText(R.string.family_exit_apply);
        }
        // Runs after the apply check, so a membership record replaces the join or cancel label
        // with manage or exit.
        if (bean.getData().getUserFamilyinfo() != null) {
            updateUserFamilyState(bean.getData().getUserFamilyinfo());
        }
        // A null or empty list leaves the adapter's earlier data in place rather than clearing it.
        if (resultData.getAnchorList() != null && resultData.getAnchorList().size() > 0) {
            anchorAdapter.setData(resultData.getAnchorList());
        }
        if (resultData.getMemberList() != null && resultData.getMemberList().size() > 0) {
            memberAdapter.setData(resultData.getMemberList());
        }
        // Content and the scrolling layout appear only after binding, replacing the loading state.
        stateView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void updateUserFamilyState(UserFamilyDataInfoData userFamilyinfo) {
        // An empty fid means the user is not in a family. Only inFamily is reset, so isManager,
        // mtype and the button label keep their previous values.
        if (!TextUtils.isEmpty(userFamilyinfo.getFid())) {
            mtype = userFamilyinfo.getMtype();
            int mTypeInt = NumberUtils.parseInt(mtype);
            // Example: mtype 5 parses to 5, which lies in 4 to 6, so the user is a manager and the
            // button opens management. A value of 3 or 7 marks an ordinary member, whose button
            // offers to leave.
            if (mTypeInt > 3 && mTypeInt <= 6) {
                inFamily = true;
                isManager = true;
                joinButton.setText(R.string.family_detail_manage);
            } else {
                inFamily = true;
                isManager = false;
                joinButton.setText(R.string.family_exit);
            }
        } else {
            inFamily = false;

        }
    }

    /**
     * Checks in order: membership, then pending application, then myFamily, then login. Managers
     * open management, members leave after a confirm dialog of type 1, and pending applicants
     * cancel after a type 3 dialog. A logged-in outsider applies at once with type 2, with no
     * dialog.
     */
    private void onJoinClicked() {
        if (inFamily) {//判断是否是家族成员
            if (isManager) {
                openFamilyManage();
            } else {
                showConfirmDialog(getHostActivity(), 1);
            }
        } else if (applying) {
            showConfirmDialog(getHostActivity(), 3);
        } else if (myFamily) {
            ToastUtils2.showToastMessage("你已有家族啦，不能申请其他家族");
        } else {
            // Without a logged-in user a login dialog is shown instead, and only while the host
            // activity is not finishing.
            if (AppGlobals.userInfo != null) {
                sendMembershipRequest(2);
            } else {
                if (getHostActivity() != null && !getHostActivity().isFinishing())
                    CommonUtils.showLoginDialog(getHostActivity(), 0);
            }
        }
    }

    /**
     * 加入、退出家族或取消申请
     */
    private void sendMembershipRequest(final int type) {//2加入家族,1退出家族,3取消申请
        // The dialog is dismissed at the start of the callback, whatever code comes back.
        showLoading();
        ApiRequestManager.getInstance().changeFamilyMembership(fid, type, new ApiCallbacks.IntValueListener() {
            @Override
            public void getData(int data) {
                dismissLoading();
                // 200 means success; the label and flags then change according to the request
                // type.
                if (data == 200) {
                    if (type == 2) {
                        ToastUtils2.showToastMessage("申请成功，审核中...");
                        joinButton.setText(R.string.family_exit_apply);
                        applying = true;
                    } else if (type == 1) {
                        joinButton.setText(R.string.family_join);
                        inFamily = false;
                        ToastUtils2.showToastMessage("退出家族成功");
                    } else if (type == 3) {
                        joinButton.setText(R.string.family_join);
                        applying = false;
                        ToastUtils2.showToastMessage("取消申请成功");
                    }
                }

                // Other codes map to toasts. Of these only 5507 also changes state, returning the
                // button to join and clearing applying and inFamily.
                if (data == 5503) {
                    ToastUtils2.showToastMessage("你已经是家族成员,不能申请家族");
                }
                if (data == 5502) {
                    ToastUtils2.showToastMessage("获取家族信息失败");
                } else if (data == 5504) {
                    ToastUtils2.showToastMessage("正在申请的家族超过五个");
                } else if (data == 5505) {
                    ToastUtils2.showToastMessage("已经申请过该家族");
                } else if (data == 5506) {
                    ToastUtils2.showToastMessage("申请家族失败");
                } else if (data == 5999) {
                    ToastUtils2.showToastMessage("家族已关闭");
                } else if (data == 5507) {//被拒绝
                    applying = false;
                    ToastUtils2.showToastMessage("已经被拒绝!");
                    joinButton.setText(R.string.family_join);
                    inFamily = false;

                } else if (data == 5508) {
                    // For 5508 the message depends on whether this was a join or a leave; a cancel
                    // of type 3 shows nothing.
                    if (type == 2) {
                        ToastUtils2.showToastMessage("主播加入家族，请去web操作");

                    } else if (type == 1) {
                        ToastUtils2.showToastMessage("主播退出家族，请去web操作");

                    }
                }
            }
        });
    }

    /**
     * 加入，退出家族对话框
     */
    private void showConfirmDialog(final Context context, final int type) {
        // tips stays null for any type other than 1, 2 or 3.
        String tips = null;
        if (type == 2)
            tips = "您的申请已提交，申请结果会以\r\n系统消息的方式告知您";
        else if (type == 1)
            tips = "您真的要退出家族吗？";
        else if (type == 3)
            tips = "您真的要退出申请吗？";
        CommonUtils.showSimpleDialog(context,
                tips,
                AppConfig.DIALOG_TYPE, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void cancle() {
                    }

                    @Override
                    public void confirm(String msg) {
                        // Login is checked again at confirm time, and the dialog's type is sent
                        // unchanged as the request type.
                        if (AppGlobals.userInfo != null) {
                            if (type == 2) {//加入家族
                                sendMembershipRequest(2);
                            } else if (type == 1) {//退出家族
                                sendMembershipRequest(1);
                            } else if (type == 3) {//取消申请
                                sendMembershipRequest(3);
                            }
                        } else {
                            if (getHostActivity() != null && !getHostActivity().isFinishing())
                                CommonUtils.showLoginDialog(getHostActivity(), 0);
                        }


                    }
                });
    }

    /**
     * Creates the dialog only when none exists. After the first call loadingDialog stays set, and
     * later calls show the same dialog again.
     */
    public void showLoading() {
        if (loadingDialog == null && getHostActivity() != null) {
            loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "加载中...", true);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Only dismisses; the instance is kept so showLoading can show it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
