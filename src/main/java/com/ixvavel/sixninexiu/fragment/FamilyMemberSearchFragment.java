/*
 * Searches one family's members by keyword, pages through the results, and lets the user change a
 * member's grade or remove them. Search text from the Enter key or the search button goes into
 * loadMembers. Its first page builds or refills the member adapter, and later pages, started by
 * scrolling to the end, are appended. Tapping a member opens a dialog of grade rows built from the
 * grade_select array. Its confirm and kick buttons go to separate listener classes, which read
 * this fragment's selectedMember, selectedGrade and memberType and end in requestMemberAction,
 * whose reply updates the adapter.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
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
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersListView;
import com.ixvavel.sixninexiu.login.LoginErrorCode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FamilyMemberSearchFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	private static final String TAG = "FamilyManagerMemberSearchFragment";
	private FamilyMemberAdapter memberAdapter;
	private String searchKeyword;
	private StickyListHeadersListView memberListView;
	private View loadingView;
	private LinearLayout searchBar;
	private EditText searchInput;
	private TextView memberButton;
	private RelativeLayout searchContainer;
	/**
	 * Package-private so the listener classes in this package can read it; they act only when it
	 * is non-null.
	 */
	UserBase userInfo;
	private TextView titleView;
	private TextView rightView;
	/**
	 * One bean per grade row of the manage dialog; the same list is cleared and refilled each time
	 * a dialog opens.
	 */
	private List<FamilyAuditDialogBean> auditBeans;
	private String fid;
	/**
	 * Next page to request when scrolling; set to page + 1 after each successful load.
	 */
	private int pageIndex = 0;
	/**
	 * Cleared when loadMembers starts and set back to true only in its onSuccess, so scroll paging
	 * waits for the pending reply.
	 */
	private boolean canLoadMore = true;
	/**
	 * True while the last list item is on screen; set by onScroll and read when scrolling stops.
	 */
	private boolean loadingMore;
	/**
	 * Type value sent for each dialog row: index i holds gradeNames.length - i, so with 6 grade
	 * names it is [6,5,4,3,2,1].
	 */
	List<Integer> gradeValues;
	/**
	 * Index into both gradeValues and auditBeans of the row currently marked in the dialog.
	 */
	int selectedGrade;
	/**
	 * The current user's level from the "mtype" argument; the listeners compare it numerically
	 * with the selected member's mtype.
	 */
	int memberType;
	/**
	 * Set when a list item is tapped, before the dialog opens; the dialog, listeners and reply
	 * handler all read it.
	 */
	FamilyMemberInfo selectedMember;

	/**
	 * Looked up at index type - 1 when a member's role is updated after a grade change.
	 */
	private List<String> memberNames;
	private String[] gradeNames;
	/**
	 * Reassigned from the adapter after every load, since item taps index into it by position.
	 */
	private List<FamilyMemberInfo> members;
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_member_layout, null);
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches rootView from its container; adding a View that still has a parent to another
		// ViewGroup throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	private void initData() {
		pageIndex = 0;
		// getArguments() must be non-null and "mtype" must be a decimal string, or these lines
		// throw.
		Bundle bundle = this.getArguments();
		fid = bundle.getString("fid");
		userInfo = AppGlobals.userInfo;
		memberType = Integer.parseInt(bundle.getString("mtype"));
		gradeNames = getResources().getStringArray(R.array.grade_select);
		gradeValues = new ArrayList<Integer>();
		int size = gradeNames.length;
		// Fills values from gradeNames.length down to 1, so row index i maps to type length - i.
		while (size>0) {
			gradeValues.add(size);
			size --;
		}
		auditBeans = new ArrayList<FamilyAuditDialogBean>();
	}
	private void initViews(View view){
		// Title and right-side view ids come from other libraries' R classes; the right view is
		// hidden.
		titleView = (TextView) view.findViewById(com.lib.agora.R.id.title);
		rightView = (TextView) view.findViewById(com.velvato.crash.R.id.right_tv);

		titleView.setText("管理成员");
		rightView.setVisibility(View.GONE);

		searchBar=(LinearLayout) view.findViewById(R.id.family_search_ll);
		searchBar.setVisibility(View.VISIBLE);
		searchInput=(EditText) view.findViewById(R.id.family_search_input);
		memberButton=(TextView) view.findViewById(R.id.family_member_btn);
		searchContainer=(RelativeLayout) view.findViewById(R.id.family_search_rl);
		// The search bar is shown and the separate search container is hidden.
		searchContainer.setVisibility(View.GONE);

		memberButton.setOnClickListener(this);
		loadingView = view.findViewById(R.id.loading_layout);
		memberListView = (StickyListHeadersListView) view.findViewById(R.id.lv_content);
		memberListView.setOnScrollListener(scrollListener);
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeat taps are ignored so the dialog does not open twice.
				if(AppUtils.isFastDoubleClick()){
					return;
				}
				// position is used directly as an index into members.
				if(members.size()!=0){
					selectedMember = members.get(position);
					showManageDialog(selectedMember.getMtype(), selectedMember.getUid());
				}
			}
		});
    	searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled so the matching key-up does not search a second
				// time; returning true consumes the Enter key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// 得到InputMethodManager的实例
					if (imm.isActive()) {
					// 如果开启
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// 关闭软键盘
					}
					// Moves focus off the input to the search button after the keyboard is hidden.
					memberButton.requestFocus();
					// The list is emptied before the repeat-press check, so a rapid second Enter
					// still clears it but sends no request.
					clearMemberList();
					if (!AppUtils.isFastDoubleClick()) {//防止重复点击
						loadMembers(0, fid,false);
					}
					// 输入完后按键盘上的搜索键
					return true;
		        }
		        return false;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.family_member_btn:
				// Unlike the Enter path, a throttled button press shows a toast and leaves the
				// current list untouched.
				if(AppUtils.isFastDoubleClick()){
					ToastUtils2.showLongToast(getHostActivity(),"操作太快，休息一下吧~");
					return;
				}
				InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
				// 如果开启
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// 关闭软键盘
				}
				clearMemberList();
				memberButton.requestFocus();
				loadMembers(0, fid,false);
				break;
			default:
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//软键盘状态设为可见
		getHostActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void loadMembers(final int page,String fid, boolean hidden){
		// Stays false on the short-keyword return and on failure until a later onSuccess.
		canLoadMore = false;
		// The keyword is re-read from the input on every call, so scroll paging uses whatever text
		// the box holds at that moment.
		searchKeyword = searchInput.getText().toString();
		// Keywords of fewer than 2 characters get a toast and no request; e.g. "a" stops here,
		// "ab" goes on.
		if(searchKeyword.length() < 2){
			ToastUtils2.showLongToast(getHostActivity(), "输入不能少于2个字");
			return;
		}
		NSRequestParams params = new NSRequestParams();
		params.put("fid", fid);
		params.put("content", searchKeyword);
		// Pages are zero-based; page 0 is a fresh search, and any higher page appends.
		params.put("page", String.valueOf(page));
		if(userInfo!=null){
			params.put("token", AppGlobals.userInfo.getToken());
		}
		// Scroll loads pass hidden = true so the loading overlay is shown only for searches the
		// user starts.
		if(!hidden){
			loadingView.setVisibility(View.VISIBLE);
		}
		Call call = ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/searchFamilyMember",
				params, new JsonHttpResponseHandler<FamilyMemberResult>() {
			@Override
			public void onSuccess(int statusCode, String result, String message, FamilyMemberResult data) {
				if (data != null){
					// Page 0 replaces the list. handlerResult() is called on the reply's data
					// before the adapter reads it.
					if (page == 0) {
							data.getData().handlerResult();
						if (getHostActivity() != null) {
							// The first search creates the adapter and attaches it to the list;
							// later searches reuse it and only swap the members.
							if (memberAdapter == null) {
								memberAdapter = new FamilyMemberAdapter(getHostActivity(), data,true);
								members = memberAdapter.getMembers();
								memberNames= memberAdapter.getMemberNames();
								memberListView.setAdapter(memberAdapter);
							} else {
								memberAdapter.setMembers(data.getData().getMember());
								members = memberAdapter.getMembers();
								memberNames= memberAdapter.getMemberNames();
								if (getHostActivity() != null) {
									// The refresh is posted to the UI thread with runOnUiThread.
									getHostActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (memberAdapter != null)
												memberAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						}
					} else {
						// Later pages append honors and members separately, each only when the
						// reply has them.
						if(data.getData()!= null){
							data.getData().handlerResult();
							if(data.getData().getHonor() != null){
								memberAdapter.addHonors(data.getData().getHonor());
							}
							if (data.getData().getMember() != null) {
								memberAdapter.addMembers(data.getData().getMember());
								members = memberAdapter.getMembers();
								memberNames= memberAdapter.getMemberNames();
							}
						}
					}
				}else{
					// An empty reply only shows "not found" for a fresh search; an empty later
					// page changes nothing.
					if(page == 0){
						CommonUtils.showToast("未找到家族成员！");
					}
				}
				if(!hidden){
					loadingView.setVisibility(View.GONE);
				}
				// After any success, paging is re-enabled, the next page becomes page + 1, and
				// loadingMore is reset, so another page needs a new scroll to the end.
				canLoadMore = true;
				pageIndex = page + 1;
				loadingMore = false;
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// Failure only hides the overlay; canLoadMore and pageIndex keep their values.
				if(!hidden){
					loadingView.setVisibility(View.GONE);
				}
			}
		});

		// The call is registered in the shared cache scope under this class as its key.
		ApiHttpHelper.Companion.getCacheScope().addCall(FamilyMemberSearchFragment.class, call);
	}

	/**
	 * 管理dialog
	 */
	private void showManageDialog(String mtype, final String uid) {
		// Emptied first so rows from an earlier dialog do not pile up.
		if(auditBeans != null){
			auditBeans.clear();
		}
		WindowManager windowManager = getHostActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		final AlertDialog dialog=new AlertDialog.Builder(getHostActivity(),R.style.CustomBgTransparentDialog).create();
		// The dialog is shown before its window content is set, so the custom layout set below
		// replaces the dialog's own content.
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is three quarters of the screen width, e.g. 1080 px gives 810 px.
		lp.width = width*3/4;
		window.setAttributes(lp);
		LayoutInflater inflater = getHostActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.family_manager_dialog_layout, null);
		window.setContentView(view);
		TextView family_manager_tv=(TextView) view.findViewById(R.id.family_manager_tv);
		family_manager_tv.setText("管理成员");
		TextView leave=(TextView) view.findViewById(R.id.family_manager_leave);
		leave.setText("踢出家族");
		TextView cancel = (TextView) view.findViewById(R.id.txt_standard_dialog_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.txt_standard_dialog_confirm);
		View line = view.findViewById(R.id.dialog_line);
		ListView listView = (ListView) view.findViewById(R.id.family_manager_listView);
		// Starts on the selected member's current grade. With 6 grade names and mtype "3", this
		// gives 6 - 3 = 3, and gradeValues.get(3) is 3 again.
		selectedGrade = gradeNames.length-Integer.parseInt(mtype);
		// For memberType 4 the grade list, divider and confirm button are hidden, leaving only
		// kick and cancel.
		if(memberType==4){
			listView.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			confirm.setVisibility(View.GONE);
		}else{
			int size = gradeNames.length;
			// Builds rows for size = length down to 1, so bean index i stands for type length - i
			// and keeps the same order as gradeValues.
			while (size>0) {
				FamilyAuditDialogBean auditDialogBean=new FamilyAuditDialogBean();
				// For memberType 5, rows for types above 4 get status 1 (no-choice dot, grey text)
				// and the rest get status 2.
				if(memberType==5){
					if(size>4){
						auditDialogBean.setDotStatus(1);
						auditDialogBean.setFontStatus(1);
						auditDialogBean.setIsClick(1);
					}else{
						auditDialogBean.setDotStatus(2);
						auditDialogBean.setFontStatus(2);
						auditDialogBean.setIsClick(2);
					}
				}else if(memberType==6){
					if(Integer.parseInt(selectedMember.getMtype())<5){
						if(size>5){
							auditDialogBean.setDotStatus(1);
							auditDialogBean.setFontStatus(1);
							auditDialogBean.setIsClick(1);
						}else{
							auditDialogBean.setDotStatus(2);
							auditDialogBean.setFontStatus(2);
							auditDialogBean.setIsClick(2);
						}
					}else{
						auditDialogBean.setDotStatus(2);
						auditDialogBean.setFontStatus(2);
						auditDialogBean.setIsClick(2);
					}
				}else{
					auditDialogBean.setDotStatus(2);
					auditDialogBean.setFontStatus(2);
					auditDialogBean.setIsClick(2);
				}
				// The row matching the member's current type gets the selected dot, at the same
				// index that selectedGrade was given above.
				if(Integer.parseInt(mtype)==size){
					auditDialogBean.setDotStatus(3);
				}
				// Row for type size carries gradeNames[size - 1]; e.g. with 6 names the first bean
				// carries gradeNames[5].
				auditDialogBean.setSetGrade(gradeNames[size-1]);
				auditBeans.add(auditDialogBean);
				size--;
			}
			final AuditDialogAdapter adapter = new AuditDialogAdapter(getHostActivity(),auditBeans);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
					// The tapped position becomes selectedGrade, so gradeValues.get(position) is
					// the type the confirm button sends.
					selectedGrade = position;
					FamilyAuditDialogBean listViewModel = auditBeans.get(position);
					// For memberType 5 and 6 every dot is reset to status 2 first, so only the
					// tapped row shows as selected.
					if(memberType==5){
						int auditSize=auditBeans.size();
						for(int i = 0;i<auditSize;i++){
							 FamilyAuditDialogBean auditDialogBean = auditBeans.get(i);
							 auditDialogBean.setDotStatus(2);
							
						}
					}else if(memberType==6){
						int auditSize=auditBeans.size();
						for(int i = 0;i<auditSize;i++){
							 FamilyAuditDialogBean auditDialogBean = auditBeans.get(i);
							 auditDialogBean.setDotStatus(2);
						}
					}
					listViewModel.setDotStatus(3);
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
				}
			});
		}
		// Kick and confirm go to listener classes that hold this fragment, the uid and the dialog
		// so they can dismiss it.
		leave.setOnClickListener(new KickOutClickListener(this, uid, dialog));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new SetHonorClickListener(this, uid, dialog));
	}
	/**
	 * 设置等级
	 * @param auditflag 是否设置等级的标志，true-是设置等级，false-踢出家族
	 */
	final void requestMemberAction(boolean auditflag,String uid){
		NSRequestParams params=new NSRequestParams();
		String url = "";
		// Both actions carry the token in the URL query and fid and uid in the POST params; only a
		// grade change adds "type".
		if(auditflag){
			url = "https://api.liveshow.example/family/familyManage/setMembersHonor?token=" + AppGlobals.userInfo.getToken();
			params.put("fid", fid);
			// Sends the type for the marked row, e.g. selectedGrade 1 with 6 grade names sends
			// "5".
			params.put("type", String.valueOf(gradeValues.get(selectedGrade)));
			params.put("uid", uid);
		}else{
			url = "https://api.liveshow.example/family/familyManage/kickoutFamily?token=" + AppGlobals.userInfo.getToken();
			params.put("fid", fid);
			params.put("uid", uid);
		}
		loadingView.setVisibility(View.VISIBLE);
		Call call = ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {

			@Override
			public void onFailure(int statusCode, String error_msg) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, String result, String message, BaseResultInfo data) {
				loadingView.setVisibility(View.GONE);
				if(result!=null){
					try {
						// statusCode holds either 200 or the server's own codes such as 5003 and
						// 6021, each with its own toast.
						if(statusCode==200){
							if(auditflag){

								// The case the inline comment marks as a leader transfer. The
								// adapter is told with code 3, static flags on
								// FamilyMemberFragment are set, and memberType drops to 5 so later
								// checks in this fragment use the new level.
								if(memberType == 6
										&& Integer.parseInt(selectedMember.getMtype())==5
										&& gradeValues.get(selectedGrade) == 6){//转让族长身份
									// The role name is taken from memberNames at type - 1, e.g.
									// type 6 reads index 5.
									memberAdapter.updateMemberRole(selectedMember, 3, String.valueOf(gradeValues.get(selectedGrade)), memberNames.get(gradeValues.get(selectedGrade)-1));
									FamilyMemberFragment.leaderTransferred = true;
									memberType = 5;
									FamilyMemberFragment.roleChanged = true;
								}else{
									memberAdapter.updateMemberRole(selectedMember, 2, String.valueOf(gradeValues.get(selectedGrade)), memberNames.get(gradeValues.get(selectedGrade)-1));
								}

							}else{
								// A kick updates the same member in the adapter with code 1 and
								// empty type and name.
								memberAdapter.updateMemberRole(selectedMember, 1,"","");
							}
						}else if(statusCode == 5003){
							CommonUtils.showToast("长老数量已达上限,不能超过3人！");
						}else if(statusCode == 401){
							CommonUtils.showToast("此成员已被其他管理踢除了！！！");
						}else if(statusCode == 403){
							CommonUtils.showToast("此成员已被其他管理设置了！！！");
						}else if(statusCode == 6021) {
							CommonUtils.showToast("此成员已被其他管理踢除了！！！");
						}else{
							// Codes not handled above are passed to LoginErrorCode with the
							// server's message.
							LoginErrorCode.showErrorNotice(getHostActivity(), statusCode, message,null);
						}

					} catch (Exception e) {
						CommonUtils.showToast("设置失败");
					}
				}
			}
		});

		ApiHttpHelper.Companion.getCacheScope().addCall(FamilyMemberSearchFragment.class, call);
	}
	
	/**
	 * Renders one dialog row per bean; dot, text colour and clickability follow the bean's three
	 * status fields.
	 */
	class AuditDialogAdapter extends BaseAdapter{
		List<FamilyAuditDialogBean> beans;
		Context context;
		public AuditDialogAdapter(Context context,List<FamilyAuditDialogBean> beans){
			this.context = context;
			this.beans = beans;
		}
		@Override
		public int getCount() {
			return beans!=null?beans.size():0;
		}
		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.family_manager_audit_dialog_item, null);
				holder.item = (LinearLayout) convertView.findViewById(R.id.family_dialog_item);
				holder.dot=(ImageView) convertView.findViewById(R.id.dot);
				holder.setGrade=(TextView) convertView.findViewById(R.id.setGrade);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The label comes from the reversed index: row p shows bean length-1-p's label, which
			// is gradeNames[p], while dot, colour and clickability come from bean p.
			holder.setGrade.setText(beans.get(beans.size()-1-position).getSetGrade());
			FamilyAuditDialogBean auditDialogBean=beans.get(position);
			
			// Dot status 1 shows choice_no, 2 shows choice_default, 3 shows choice; any other
			// value leaves the recycled image as it was.
			if(auditDialogBean.getDotStatus()==1){//不可点击的圆点
				holder.dot.setImageResource(R.drawable.choice_no);
			}else if(auditDialogBean.getDotStatus()==2){//可点击
				holder.dot.setImageResource(R.drawable.choice_default);
			}else if(auditDialogBean.getDotStatus()==3){//选中
				holder.dot.setImageResource(R.drawable.choice);
			}
			if(auditDialogBean.getFontStatus()==1){//不可选中字体
				holder.setGrade.setTextColor(getHostActivity().getResources().getColor(R.color.family_dialog_item_grey));
			}else if(auditDialogBean.getFontStatus()==2){
				holder.setGrade.setTextColor(getHostActivity().getResources().getColor(R.color.family_tv_color));
			}
			// isClick 1 makes the row's item view clickable and focusable; any other value makes
			// it neither.
			if(auditDialogBean.getIsClick()==1){//可选点击
				holder.item.setClickable(true);//设置可点击  
				holder.item.setFocusable(true);    
			}else{//禁止点击
				holder.item.setClickable(false);//设置不可点击  
				holder.item.setFocusable(false);   
			}
			return convertView;
		}
		
		class ViewHolder{
			LinearLayout item;
			ImageView dot;
			TextView setGrade;
		}
	}
	/**
	 * Paging takes two steps: onScroll records whether the end is visible, and the next page is
	 * requested only when scrolling then goes idle.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (canLoadMore) {
					loadMembers(pageIndex, fid,true);
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True only when the last item is visible, e.g. first 10 + 5 visible == 15 total; an
			// empty list never sets it.
			if(totalItemCount > 0 && (firstVisibleItem+visibleItemCount) == totalItemCount){
				loadingMore = true;
			}else{
				loadingMore = false;
			}
		}
	};
	private void clearMemberList() {
		// Does nothing before the first search, when no adapter exists yet.
		if (memberAdapter != null) {

			memberAdapter.setMembers(new ArrayList<FamilyMemberInfo>());
			memberAdapter.notifyDataSetChanged();
		}
	}
}
