/*
 * Family-management screen: rows open audit, notice, poster, introduction, member and member-title
 * pages, and a bottom action either leaves the family or asks to disband it. Views are looked up
 * in onCreateView through initViews, and onActivityCreated then reads the arguments and hides rows
 * by member type, so that order is required. Each sub-page opens SubPageActivity with the target
 * fragment class under "CLASSFRAMENT" and an argument bundle, and the clicked row is disabled
 * until onResume turns it back on, which blocks repeated taps. onResume also reads a static flag
 * from FamilyMemberFragment that can change memberType, and it refreshes the audit red dot.
 * Requests go through ApiHttpClient and share one loading dialog field.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonor;
import com.ixvavel.sixninexiu.bean.FamilyManagerResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyManagerFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG10 = "FamilyManagerFragment";
	
	private TextView titleView;
	private TextView rightView;
	private int memberType;
	private String familyId;
	private String memberId;
	/**
	 * Holds the most recently shown loading dialog; each request replaces it, and that request's
	 * callbacks dismiss whatever the field holds at that time.
	 */
	private Dialog loadingDialog;

    private RelativeLayout auditLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout posterLayout;
    
    private RelativeLayout introduceLayout;
    
    private RelativeLayout managerLayout;
    private RelativeLayout memberTitleLayout;
    
    private TextView dissolveView;
    private ImageView auditDot;
    
    // 申请解散家族
 	private void applyDisband() {
 		NSRequestParams params = new NSRequestParams();
 		// The token goes in the query string, while the family id and this member's id go in the
 		// POST body.
 		String url = "https://api.live.example/family/familyManage/signoutFamily?token=" + AppGlobals.userInfo.getToken();
 		params.put("fid", familyId);
 		params.put("id", memberId);
 		LogUtil2.infoWithTag(TAG10, "解散家族id" + memberId);
 		loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "加载中...", true);
 		loadingDialog.show();
 		ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {

 			@Override
 			public void onSuccess(final int code, String responseString, String message, BaseResultInfo obj) {
 				LogUtil2.infoWithTag(TAG10, "responseString" + responseString);
 				if (loadingDialog.isShowing()) {
 					loadingDialog.dismiss();
 				}
 				// Toasts depend on the handler's code: 200 means the request was filed, 6016 means
 				// one was already filed, and any other code shows the server message or a default
 				// text.
 				if (code == 200) {
 					CommonUtils.showToast("解散家族申请成功，请等待审批");
 				} else if(code == 6016){
 					CommonUtils.showToast("已提交过申请，请等待审批!");
 				} else {
 					CommonUtils.showToast(TextUtils.isEmpty(message) ? "正在申请中,等待家族成员的确认！"
												: message);
 				}
 			}

 			@Override
 			public void onFailure(int code, String message) {
 				loadingDialog.dismiss();
 			}
 		});
 	}
 	
 	/**
 	 * Leaves the family with a GET carrying fid and the token as parameters.
 	 */
 	private void leaveFamily() {
 		NSRequestParams params = new NSRequestParams();
 		String url = "https://api.live.example/family/family/leavefamily";
 		params.put("fid", familyId);
 		params.put("token", AppGlobals.userInfo.getToken());
 		loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "加载中...", true);
 		loadingDialog.show();
 		ApiHttpClient.getInstance().getWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {

 			@Override
 			public void onSuccess(final int code, String responseString, String message, BaseResultInfo obj) {
 				if (loadingDialog.isShowing()) {
 					loadingDialog.dismiss();
 				}
 				// Reads the code from the raw JSON rather than the handler's code argument; 200
 				// shows success, 5508 tells an anchor to leave through the web, other codes show a
 				// failure toast, and a parse failure shows nothing.
 				if(responseString != null){
 					try {
 						JSONObject data = new JSONObject(responseString);
 						int rs_code = data.optInt("code");
 						if (rs_code == 200 ) {
 							CommonUtils.showToast("退出家族成功");
 						}else if(rs_code == 5508){
 							CommonUtils.showToast("主播退出家族，请去web操作");
 						}else{
 							CommonUtils.showToast("退出家族失败");
 						}
 					} catch (Exception e) {}
 				}
 			}

 			@Override
 			public void onFailure(int code, String message) {
 				loadingDialog.dismiss();
 			}
 		});
 	}
 	
 	/**
 	 * The leave or disband request runs from the dialog's cancle callback, while confirm only
 	 * writes a log line.
 	 */
 	private void showConfirmDialog(String msg) {
 		CommonUtils.showConfirmCancelDialog(getHostActivity(), "确定", "取消", msg, AppConfig.DIALOG_TYPE, false,
 				new CommonUtils.ConfirmCallback() {
 					@Override
 					public void cancle() {
 						// Member types 4 and 5 leave the family, any other type asks to disband;
 						// without a logged-in user a login dialog is shown instead, but only while
 						// the host activity is alive.
 						if (AppGlobals.userInfo != null) {
 	               		 	if(memberType == 4 || memberType == 5){//会员
 	               		 		leaveFamily();
 	               		 	} else {
 	               		 		applyDisband();
 	               		 	}
 	                    } else {
 	               		 	if(getHostActivity()!=null && !getHostActivity().isFinishing()){
 	               		 		CommonUtils.showLoginDialog(getHostActivity(), 0);
 	               		 	}
 	                    }
 					}

					@Override
					public void confirm(String content) {
						LogUtil2.infoWithTag("onClick", "confirm1");
					}
 				});
 	}
 	
 	//刷新红点
 	 private void refreshAuditDot(){
		 // The token is added to the URL only when a user is logged in.
		 String url = "";
		 if(AppGlobals.userInfo != null){
			 url = "https://api.live.example/family/familyManage/applyLists?token=" + AppGlobals.userInfo.getToken();
		 } else {
			 url = "https://api.live.example/family/familyManage/applyLists";
		 }
	 		NSRequestParams params = new NSRequestParams();
	 		params.put("fid", familyId);
	 		// per_page "0" is sent with the family id.
	 		params.put("per_page", "0");
	 		ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<FamilyManagerResult>() {
					@Override
					public void onSuccess(int code, String responseString,
										  String message, FamilyManagerResult obj) {
						// The dot is shown when the returned list has any entries and hidden when
						// it is empty; a null result or a failed request leaves it unchanged.
						if(obj != null){
							if(obj.getData().size() != 0){
								auditDot.setVisibility(View.VISIBLE);
							} else {
								auditDot.setVisibility(View.GONE);
							}
						}
					}
 	 			
 	 			@Override
 	 			public void onFailure(int code, String message) {
 	 			}
 	 		});
 	 	}
 	
 	 /**
 	  * Needs the views from initViews, so it runs from onActivityCreated after onCreateView has
 	  * run.
 	  */
 	 private void initArguments(){
 		Bundle bundle = getArguments();
 		// mtype arrives as a string and is parsed to int; onClick writes it back as a string when
 		// passing it on.
 		memberType = Integer.parseInt( bundle.getString("mtype"));
 		familyId = bundle.getString("fid");
 		memberId = bundle.getString("id");
 		
 		// Type 4 hides the notice, poster, introduction and member-title rows and relabels the
 		// bottom action as leaving; type 5 only relabels it.
 		if(memberType == 4){
 			noticeLayout.setVisibility(View.GONE);
 			posterLayout.setVisibility(View.GONE);
 			introduceLayout.setVisibility(View.GONE);
 			memberTitleLayout.setVisibility(View.GONE);
 			dissolveView.setText("退出家族");
 		} else if (memberType == 5) {
 			dissolveView.setText("退出家族");
 		}
 	}
	 
	 /**
	  * Every row gets this fragment as its click listener; onClick tells them apart by view id.
	  */
	 private void initViews(View contentView){
		 
		 titleView = (TextView) contentView.findViewById(com.lib.agora.R.id.title);
		 titleView.setText(R.string.family_manager);
		 
		 rightView = (TextView) contentView.findViewById(com.velvato.crash.R.id.right_tv);
		 rightView.setVisibility(View.GONE);
		 
		 auditLayout = (RelativeLayout) contentView.findViewById(R.id.audit);
		 CommonUtils.emptyViewHandler(auditLayout);
		 auditLayout.setOnClickListener(this);
		 
		 noticeLayout = (RelativeLayout) contentView.findViewById(R.id.notice);
		 CommonUtils.emptyViewHandler(noticeLayout);
		 noticeLayout.setOnClickListener(this);
		 
		 posterLayout = (RelativeLayout) contentView.findViewById(R.id.poster);
		 CommonUtils.emptyViewHandler(posterLayout);
		 posterLayout.setOnClickListener(this);
		 
		 introduceLayout = (RelativeLayout) contentView.findViewById(R.id.introduce);
		 CommonUtils.emptyViewHandler(introduceLayout);
		 introduceLayout.setOnClickListener(this);
		 
		 managerLayout = (RelativeLayout) contentView.findViewById(R.id.manager);
		 CommonUtils.emptyViewHandler(managerLayout);
		 managerLayout.setOnClickListener(this);
		 
		 memberTitleLayout = (RelativeLayout) contentView.findViewById(R.id.member_title);
		 CommonUtils.emptyViewHandler(memberTitleLayout);
		 memberTitleLayout.setOnClickListener(this);
		 
		 
		 dissolveView = (TextView) contentView.findViewById(R.id.dissolve);
		 CommonUtils.emptyViewHandler(dissolveView);
		 dissolveView.setOnClickListener(this);
		 
		 auditDot = (ImageView) contentView.findViewById(R.id.family_audit_dot);
	 }
	 
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.family_manager_layout, null);
	}
	
	@Override
	public void onActivityCreated(
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are applied after super so that the views from onCreateView are already in
		// place.
		initArguments();
	}

	@Override
	public void onClick(View v) {
		// The four sub-page cases share one pattern: they do nothing without a host activity,
		// start SubPageActivity with the fragment class and a "bundle" extra, then disable the
		// clicked row until onResume.
		switch (v.getId()) {
		case R.id.audit:// 入会审核
			if (getHostActivity() != null) {
				Intent intent = new Intent(getHostActivity(),
						SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT",
						FamilyManagerAuditFragment.class);
				Bundle bundle = new Bundle();
				bundle.putString("mtype", "" + memberType);
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getHostActivity().startActivity(intent);
				auditLayout.setEnabled(false);
			}
			break;

		case R.id.notice:// 家族公告
			if (getHostActivity() != null) {
				Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT",
						FamilyManagerEditFragment.class);
				Bundle bundle = new Bundle();
				// The notice, poster and introduction rows open the same edit fragment and differ
				// only by type "1", "2" and "3".
				bundle.putString("type", "1");
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getHostActivity().startActivity(intent);
				noticeLayout.setEnabled(false);
			}
			break;

		case R.id.poster:// 家族海报
			if (getHostActivity() != null) {
				Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT",
						FamilyManagerEditFragment.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getHostActivity().startActivity(intent);
				posterLayout.setEnabled(false);
			}
			break;

		case R.id.introduce:// 家族介绍
			if (getHostActivity() != null) {
				Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT",
						FamilyManagerEditFragment.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "3");
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getHostActivity().startActivity(intent);
				introduceLayout.setEnabled(false);
			}
			break;

		case R.id.manager:// 成员管理
			if (getHostActivity() != null) {
				Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", FamilyMemberFragment.class);
				Bundle bundle = new Bundle();
				bundle.putString("mtype", memberType + "");
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getHostActivity().startActivity(intent);
				managerLayout.setEnabled(false);
			}
			break;

		case R.id.member_title:// 成员头衔
			openFamilyHonor();
			break;

			case R.id.dissolve:// 解散家族
			// The dialog text follows the same member-type split that showConfirmDialog uses to
			// pick leaving or disbanding.
			if (memberType == 4 || memberType == 5) {
				showConfirmDialog("您确定要退出家族吗?");
			} else {
				LogUtil2.infoWithTag(TAG10, "解散家族对话框");
				showConfirmDialog("您确定要解散家族吗?");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil2.infoWithTag(TAG10, "onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView( LayoutInflater inflater,
			ViewGroup container,  Bundle savedInstanceState) {
		LogUtil2.infoWithTag(TAG10, "onCreateView");
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		initViews(contentView);
		return contentView;
	}

	/**
	 * Disables the title row and shows the loading dialog, then posts the family id; on success it
	 * builds a FamilyHonor from the JSON and opens the honor page.
	 */
	protected void openFamilyHonor() {
		memberTitleLayout.setEnabled(false);
		loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "加载中...",
				true);
		loadingDialog.show();
		
		ApiHttpClient client = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		String url = "https://api.live.example/family/familyManage/honorList?token="+ AppGlobals.userInfo.getToken();
		
		params.put("fid", familyId + "");
		client.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
             @Override
             public void onSuccess(int code,
   					String responseString,String message,
   					BaseResultInfo obj) {
            	 
                if (loadingDialog.isShowing()) {
             		loadingDialog.dismiss();
           		}
                if(responseString != null){
                	 
                    try {
       					JSONObject jsonObject = new JSONObject(responseString);
       					FamilyHonor familyHonor = new FamilyHonor();
       					// The code is read from the raw JSON; only 200 opens the page, 411 shows a
       					// no-permission toast, and any other code shows the server message or a
       					// default text.
       					int rs_code = jsonObject.optInt("code");
       					String rs_message = jsonObject.optString("message");
       					if (rs_code == 200) {
       						JSONObject data = jsonObject.optJSONObject("data");
       						familyHonor.setNow(data.optString("now"));
       						familyHonor.setModify(data.optBoolean("isModify"));

       						// Title fields l1 to l6 are copied only when the server sends a
       						// familyHonor object with family_id; otherwise only this fragment's
       						// family id is set, so the honor page starts with empty titles.
       						JSONObject fhonor = data.optJSONObject("familyHonor");
       						if(fhonor != null && fhonor.has("family_id")){
       							familyHonor.setFamily_id(fhonor.optString("family_id"));
           						familyHonor.setL6(fhonor.optString("l6"));
           						familyHonor.setL5(fhonor.optString("l5"));
           						familyHonor.setL4(fhonor.optString("l4"));
           						familyHonor.setL3(fhonor.optString("l3"));
           						familyHonor.setL2(fhonor.optString("l2"));
           						familyHonor.setL1(fhonor.optString("l1"));
       						} else {
       							familyHonor.setFamily_id(familyId);
       						}
       						
       						if (getHostActivity() != null) {
       							Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
       							intent.putExtra("CLASSFRAMENT", FamilyHonorFragment.class);
       							Bundle bundle = new Bundle();
       							bundle.putSerializable("familyHonor", familyHonor);
       							// The honor page receives its data under "familyHonorBundle", not
       							// under the "bundle" key the other rows use.
       							intent.putExtra("familyHonorBundle", bundle);
       							getHostActivity().startActivity(intent);
       							memberTitleLayout.setEnabled(false);
       						}
       					} else {
       						if (rs_code == 411) {
       							ToastUtil2.showLongToast(getHostActivity(), "亲,您没有设置权限！");
       						} else {
       							ToastUtil2.showLongToast(getHostActivity(), TextUtils.isEmpty(rs_message) ? "操作异常！" : rs_message);
       						}
       					}
       				} catch (JSONException e) {
       					e.printStackTrace();
       				}
                }
                
             }

             @Override
             public void onFailure(int code, String message) {
            	 // A failed request re-enables the row at once; after a successful request the row
            	 // stays disabled until onResume.
            	 memberTitleLayout.setEnabled(true);
            	 if (loadingDialog.isShowing()) {
          			loadingDialog.dismiss();
          		} 
             }
         });
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-enables every row that a click disabled before opening a sub-page.
		auditLayout.setEnabled(true);
        noticeLayout.setEnabled(true);
        posterLayout.setEnabled(true);
        introduceLayout.setEnabled(true);
        managerLayout.setEnabled(true);
        memberTitleLayout.setEnabled(true);
        
        // When FamilyMemberFragment reports a leader transfer, this user becomes type 5 so the
        // bottom action now leaves; the flag is cleared so the change happens once.
        if(FamilyMemberFragment.leaderTransferred){
       		memberType = 5;
       		FamilyMemberFragment.leaderTransferred = false;
       	}
        
        refreshAuditDot();
        if(!memberTitleLayout.isEnabled()){
   		 	memberTitleLayout.setEnabled(true);
   	 	}
	}
}
