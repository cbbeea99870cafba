/*
 * Shows a family's member list and lets the viewing user change a member's grade or kick them out.
 * Members arrive page by page from the family-member endpoint: onResume loads page 0 into a fresh
 * FamilyMemberAdapter, and the scroll listener asks for pageIndex when the list stops at its last
 * row, with canLoadMore blocking overlapping requests. Tapping a row stores selectedMember and
 * opens a dialog whose grade rows are built from gradeNames and enabled according to the viewer's
 * memberType. The dialog's buttons hand off to the kick and set-grade listeners, which call back
 * into submitMemberAction. That method posts the change and, on success, updates the row in the
 * adapter; after a leadership handover it also lowers the viewer's own memberType.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyAuditDialogBean;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersListView;
import com.ixvavel.sixninexiu.login.LoginErrorCode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 管理成员
 */
public class FamilyMemberFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG11 = "FamilyManagerMemberFragment";
    private View rootView5; // 缓存Fragment view
    /**
     * Logged-in user from AppGlobals; its token goes with every request, and the kick and grade
     * listeners do nothing while it is null.
     */
    UserBase user;
    private LinearLayout searchLayout;
    private TextView titleText;
    private View loadingView;
    private TextView rightText;
    /**
     * Family id from the fragment arguments, sent as fid with every list and manage request.
     */
    String familyId;
    /**
     * The viewing user's own rank, parsed from the mtype argument; it decides which grades the
     * dialog offers and is compared with a target's mtype to refuse acting on equal or higher
     * members.
     */
    int memberType;
    private TextView searchText;
    /**
     * Recreated on every page-0 load; members and honorNames are re-read from it after loads so
     * they follow the adapter's lists.
     */
    private FamilyMemberAdapter adapter;
    private List<String> honorNames;
    private StickyListHeadersListView listView;
    private List<FamilyMemberInfo> members;
    /**
     * Set by onScroll when the last row is visible, cleared after each successful load.
     */
    private boolean isAtBottom;
    /**
     * Next page to request; a successful load of page p sets it to p + 1.
     */
    private int pageIndex = 0;
    /**
     * Rows of the grade dialog, cleared and rebuilt each time the dialog opens.
     */
    private List<FamilyAuditDialogBean> gradeItems;
    /**
     * Position in gradeItems and gradeValues of the grade picked in the dialog; showManageDialog
     * resets it to the target's current grade.
     */
    int selectedGradeIndex = 10;
    private String[] gradeNames;
    /**
     * Grade values in descending order, n down to 1 for n grade names, so index k holds n - k and
     * lines up with the rows of gradeItems.
     */
    List<Integer> gradeValues;

    /**
     * Row tapped last; the dialog, its click listeners and submitMemberAction all read it.
     */
    FamilyMemberInfo selectedMember;
    /**
     * Set to true after a successful leadership handover.
     */
    public static boolean roleChanged = false;

    public static boolean leaderTransferred = false;  //转让族长后改为族员

    /**
     * Guards against overlapping page loads: false from the start of loadMembers until a load
     * succeeds.
     */
    private boolean canLoadMore = true;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_member_layout,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView5=super.onCreateView(inflater, container, savedInstanceState);
        bindViews(rootView5);
        return rootView5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Loads the next page once scrolling stops with the last row in view; onScroll only records
     * whether that is the case.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (canLoadMore) {
                    loadMembers(pageIndex, familyId, true);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // True when the visible window ends at the last item, e.g. first 10, 8 visible, 18
            // total; an empty list never counts as the bottom.
            if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                isAtBottom = true;
            } else {
                isAtBottom = false;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the root is detached here if it is still attached.
        ViewGroup parent = (ViewGroup) rootView5.getParent();
        if (parent != null) {
            parent.removeView(rootView5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the search entry disabled in onClick, so it works again after returning from
        // the search page.
        searchText.setEnabled(true);
        // When the static flag is set, the viewer's rank becomes 5 and the flag is cleared so the
        // change is applied once.
        if (leaderTransferred) {
            memberType = 5;
            leaderTransferred = false;
        }
        // Every resume reloads from page 0, which rebuilds the adapter.
        loadMembers(0, familyId, false);
    }

    private void bindViews(View v) {
        titleText = v.findViewById(com.lib.agora.R.id.title);
        titleText.setText("管理成员");
        rightText = v.findViewById(com.velvato.crash.R.id.right_tv);
        rightText.setVisibility(View.GONE);
        searchText = v.findViewById(R.id.family_search);
        searchText.setOnClickListener(this);
        searchLayout = v.findViewById(R.id.family_search_ll);
        searchLayout.setVisibility(View.GONE);
        loadingView = v.findViewById(R.id.loading_layout);
        listView = (StickyListHeadersListView) v.findViewById(R.id.lv_content);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps so only one dialog opens.
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (members.size() != 0) {
                    selectedMember = members.get(position);

                    showManageDialog(selectedMember.getMtype(), selectedMember.getUid());
                }
            }
        });
    }

    private void initData() {
        pageIndex = 0;
        Bundle bundle = getArguments();
        // mtype arrives as a string and must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        memberType = Integer.valueOf(bundle.getString("mtype"));

        familyId = bundle.getString("fid");
        user = AppGlobals.userInfo;
        gradeNames = getResources().getStringArray(R.array.grade_select);
        gradeValues = new ArrayList<>();
        // Fills gradeValues from gradeNames.length down to 1, e.g. 6,5,4,3,2,1 for six names.
        for (int i = gradeNames.length; i > 0; i--) {
            gradeValues.add(i);
        }
        gradeItems = new ArrayList<>();
    }

    /**
     * 显示弹窗
     */
    private void showManageDialog(String mType, final String uid) {
        // Each dialog reuses the same gradeItems list, so old rows are dropped before new ones are
        // added.
        if (gradeItems != null) gradeItems.clear();

        int width = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window is sized and given content; the width is three
        // quarters of the screen, e.g. 810 px on a 1080 px display.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width * 3 / 4;
        window.setAttributes(params);

        LayoutInflater inflater1 = getHostActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater1.inflate(R.layout.family_manager_dialog_layout, null);
        window.setContentView(dialogView);

        TextView titleText = (TextView) dialogView.findViewById(R.id.family_manager_tv);
        titleText.setText("管理成员");

        //踢出族员
        final TextView auditText = (TextView) dialogView.findViewById(R.id.family_manager_leave);
        auditText.setText("踢出家族");
        if (getHostActivity() != null) {
            auditText.setTextColor(getHostActivity().getResources().getColor(R.color.public_selece_textcolor));
        }

        final TextView confirm = (TextView) dialogView.findViewById(R.id.txt_standard_dialog_confirm);
        final TextView cancle = (TextView) dialogView.findViewById(R.id.txt_standard_dialog_cancel);
        final View line = dialogView.findViewById(R.id.dialog_line);
        final ListView listView = (ListView) dialogView.findViewById(R.id.family_manager_listView);

        // Points the selection at the target's current grade: with six names and mtype 4, the
        // index is 6 - 4 = 2, and gradeValues.get(2) is 4.
        selectedGradeIndex = gradeNames.length - Integer.parseInt(mType);
        // At this rank the dialog only offers kicking: the grade list, divider and confirm button
        // are hidden.
        if (memberType == 4) { //族员
            listView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        } else {
            // Builds one row per grade from highest to lowest, so row k is grade n - k, matching
            // gradeValues.
            for (int i = gradeNames.length; i > 0; i--) {
                FamilyAuditDialogBean bean = new FamilyAuditDialogBean();
                // Status 1 greys a row and makes its layout clickable; a clickable item root takes
                // the touch itself, so the list's item-click listener does not fire for it. Rank 5
                // viewers have every grade above 4 blocked.
                if (memberType == 5 && i > 4) {
                    bean.setDotStatus(1);
                    bean.setFontStatus(1);
                    bean.setIsClick(1);
                } else if (memberType == 6 && Integer.parseInt(selectedMember.getMtype()) < 5 && i > 5) {
                    bean.setDotStatus(1);
                    bean.setFontStatus(1);
                    bean.setIsClick(1);
                } else {
                    bean.setDotStatus(2);
                    bean.setFontStatus(2);
                    bean.setIsClick(2);
                }

                // Status 3 marks the target's current grade as the selected dot.
                if (Integer.parseInt(mType) == i) bean.setDotStatus(3);

                // gradeNames is zero-based, so grade i takes name i - 1.
                bean.setSetGrade(gradeNames[i-1]);

                gradeItems.add(bean);
            }

            final MemberGradeAdapter gradeAdapter = new MemberGradeAdapter(getHostActivity(), gradeItems);
            listView.setAdapter(gradeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked row index is kept for submitMemberAction, which maps it through
                    // gradeValues.
                    selectedGradeIndex = position;
                    FamilyAuditDialogBean bean = gradeItems.get(position);
                    // For ranks 5 and 6 every dot is reset to status 2 first, so only the picked
                    // row shows as selected.
                    if (memberType == 5) {
                        for (int j = 0; j < gradeItems.size(); j ++) {
                            gradeItems.get(j).setDotStatus(2);
                        }
                    } else if (memberType == 6) {
                        for (int j = 0; j < gradeItems.size(); j ++) {
                            gradeItems.get(j).setDotStatus(2);
                        }
                    }
                    bean.setDotStatus(3);

                    // Redraws the rows so the dot images follow the new statuses.
                    gradeAdapter.notifyDataSetInvalidated();
                    gradeAdapter.notifyDataSetChanged();
                }
            });
        }

        //踢出家族
        auditText.setOnClickListener(new KickMemberClickListener(this, uid, dialog));
        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定
        confirm.setOnClickListener(new SetMemberGradeClickListener(this, uid, dialog));
    }

    /**
     * 设置成员等级或踢出家族
     */
    final void submitMemberAction(boolean type, String uid) {
        String url;
        NSRequestParams params = new NSRequestParams();

        // type true sets the member's grade to the gradeValues entry at selectedGradeIndex; false
        // kicks the member. Both send fid and uid, with the token in the query string.
        if (type) {
            url = "https://api.liveshow.example/family/familyManage/setMembersHonor?token=" + user.getToken();
            params.put("fid", familyId);
            params.put("type", String.valueOf(gradeValues.get(selectedGradeIndex)));
            params.put("uid", uid);
        } else  {
            url = "https://api.liveshow.example/family/familyManage/kickoutFamily?token=" + user.getToken();
            params.put("fid", familyId);
            params.put("uid", uid);
        }

        // The loading overlay is hidden again in both callbacks.
        loadingView.setVisibility(View.VISIBLE);
        Call call = ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String message) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, String tips, String message, BaseResultInfo data) {
                loadingView.setVisibility(View.GONE);
                // Results are handled only when tips is non-null; any exception while applying
                // them shows a generic failure toast.
                if (tips != null) {
                    try {
                        if (statusCode == 200) {
                            if (type) {
                                // Leadership handover: a viewer at 6 raised a member from 5 to 6.
                                // The row is updated with mode 3, the viewer's own rank drops to 5
                                // and both static flags are set. Other grade changes use mode 2
                                // and kicks mode 1; the honor name passed is honorNames at the new
                                // value minus one.
                                if (memberType == 6 && Integer.parseInt(selectedMember.getMtype()) == 5 && gradeValues.get(selectedGradeIndex) == 6) {
                                    //更改成员角色
                                    adapter.updateMember(selectedMember, 3, String.valueOf(gradeValues.get(selectedGradeIndex)), honorNames.get(gradeValues.get(selectedGradeIndex)-1));
                                    leaderTransferred = true;
                                    memberType = 5;
                                    roleChanged = true;
                                } else {
                                    //更改成员角色
                                    adapter.updateMember(selectedMember, 2, String.valueOf(gradeValues.get(selectedGradeIndex)), honorNames.get(gradeValues.get(selectedGradeIndex)-1));
                                }
                            } else {
                                //更改成员角色
                                adapter.updateMember(selectedMember, 1, "","");
                            }
                        } else if (statusCode == 5003) {
                            CommonUtils.showToast("长老数量已达上限,不能超过3人！");
                        } else if (statusCode == 401) {
                            CommonUtils.showToast("此成员已被其他管理踢除了!!!");
                        } else if (statusCode == 403) {
                            CommonUtils.showToast("操作重复!!!");
                        }else if (statusCode == 6021) {
                            CommonUtils.showToast("此成员已被其他管理踢除了!!!");
                        } else {
                            // Codes without a message of their own here go to the shared login
                            // error handler.
                            LoginErrorCode.showErrorNotice(getHostActivity(), statusCode, message, null);
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast("设置失败");
                    }
                }
            }
        });
        // Registers the call with ApiHttpHelper under this fragment class, as loadMembers does.
        ApiHttpHelper.Companion.getInstance().addCall(FamilyMemberFragment.class, call);
    }

    private void loadMembers(final int page, String fid, final boolean isHasNext) {
        // Blocks further scroll-triggered loads until this one succeeds.
        canLoadMore = false;
        NSRequestParams params = new NSRequestParams();
        params.put("fid", fid);
        params.put("page", String.valueOf(page));
        if(user != null)
            params.put("token", user.getToken());

        // isHasNext is true for scroll-triggered pages, which load without the loading overlay.
        if (!isHasNext) {
            loadingView.setVisibility(View.VISIBLE);
        }

        Call call = ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/getFamilyMember", params, new JsonHttpResponseHandler<FamilyMemberResult>() {
            @Override
            public void onSuccess(int statusCode, String tips, String message, FamilyMemberResult data) {
                if (data != null) {
                    // Page 0 replaces the whole list with a new adapter; this is skipped when
                    // there is no host activity, which leaves the old adapter in place.
                    if (page == 0 && data.getData() != null) {
                        data.getData().handlerResult();
                        if (getHostActivity() != null) {
                            adapter = new FamilyMemberAdapter(getHostActivity(), data, true);
                            members = adapter.getMemberList();
                            honorNames = adapter.getHonorList();
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // Later pages append honors and members to the existing adapter; an empty
                        // payload shows the no-members toast.
                        if (data.getData() != null) {
                            data.getData().handlerResult();
                            if (data.getData().getHonor() != null) {
                                adapter.addHonors(data.getData().getHonor());
                            }
                            if (data.getData().getMember() != null) {
                                adapter.addMembers(data.getData().getMember());
                                members = adapter.getMemberList();
                                honorNames = adapter.getHonorList();
                            }
                        } else {
                            CommonUtils.showToast("没有家族成员！");
                        }
                    }
                } else {
                    CommonUtils.showToast("没有家族成员！");
                }

                if (!isHasNext) {
                    loadingView.setVisibility(View.GONE);
                }
                // Success reopens paging and moves pageIndex past the page just loaded, e.g. page
                // 2 leaves pageIndex at 3.
                canLoadMore = true;
                pageIndex = page + 1;
                isAtBottom = false;
            }

            @Override
            public void onFailure(int code, String content) {
                // Failure only hides the overlay, and only for loads that showed it.
                if (!isHasNext) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        ApiHttpHelper.Companion.getInstance().addCall(FamilyMemberFragment.class, call);
    }

    @Override
    public void onClick(View v) {
        // Opens the search page in SubPageActivity with the same fid and the viewer's rank, and
        // disables the entry until onResume so it cannot be launched twice.
        if (v.getId() == R.id.family_search) {
            if (getHostActivity() != null) {
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", FamilyMemberSearchFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("fid", familyId);
                bundle.putString("mtype", "" + memberType);
                intent.putExtra("bundle", bundle);
                getHostActivity().startActivity(intent);

                searchText.setEnabled(false);
            }
        }
    }

    /**
     * Draws the grade rows of the manage dialog; it shares the gradeItems list, so changes made by
     * the click handler appear after a notify call.
     */
    class MemberGradeAdapter extends BaseAdapter {
        List<FamilyAuditDialogBean> items;
        Context context;

        public MemberGradeAdapter(Context context, List<FamilyAuditDialogBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder viewHolder;
            // Recycles row views through a GradeViewHolder kept in the view's tag, inflating only
            // when no view is passed in.
            if (convertView == null) {
                viewHolder = new GradeViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.family_manager_audit_dialog_item, null);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.family_dialog_item);
                viewHolder.dotView = (ImageView) convertView.findViewById(R.id.dot);
                viewHolder.gradeText = (TextView) convertView.findViewById(R.id.setGrade);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GradeViewHolder) convertView.getTag();
            }
            viewHolder.gradeText.setText(items.get(position).getSetGrade());
            FamilyAuditDialogBean bean = items.get(position);
            // Dot status 1 shows the blocked image, 2 the unselected one and 3 the selected one;
            // other values leave the recycled image unchanged.
            if (bean.getDotStatus() == 1) {
                viewHolder.dotView.setImageResource(R.drawable.choice_no);
            } else if (bean.getDotStatus() == 2) {
                viewHolder.dotView.setImageResource(R.drawable.choice_default);
            } else if (bean.getDotStatus() == 3) {
                viewHolder.dotView.setImageResource(R.drawable.choice);
            }
            // Colours come from the host activity's resources, so the fragment must be attached
            // while rows are drawn.
            if (bean.getFontStatus() == 1) {
                viewHolder.gradeText.setTextColor(getHostActivity().getResources().getColor(R.color.family_dialog_item_grey));
            } else if (bean.getFontStatus() == 2){
                viewHolder.gradeText.setTextColor(getHostActivity().getResources().getColor(R.color.family_tv_color));
            }
            // Status 1 makes the row layout clickable so it takes taps itself; other rows leave
            // clicks to the list's item listener.
            if (bean.getIsClick() == 1) {
                viewHolder.itemLayout.setClickable(true);
                viewHolder.itemLayout.setFocusable(true);
            } else {
                viewHolder.itemLayout.setClickable(false);
                viewHolder.itemLayout.setFocusable(false);
            }

            return convertView;
        }

        class GradeViewHolder {
            LinearLayout itemLayout;
            ImageView dotView;
            TextView gradeText;
        }
    }
}
