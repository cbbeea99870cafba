/*
 * Lets a family manager edit one family setting picked by the "type" argument: 1 edits the notice,
 * 2 the poster image, 3 the introduction. bindViews runs from onCreateView, then applyTitleByType
 * in onActivityCreated reads the arguments and sets the title and which controls are visible. Text
 * edits are read and checked when the right-hand title text is tapped, then sent by submitEdit.
 * For the poster, the submit button opens a camera-or-gallery dialog, the chosen image goes
 * through a crop request, the cropped bitmap is uploaded by uploadPoster, and only the returned
 * posterUrl lets the later submit go through. A successful submit sets the static needRefresh and
 * finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpRequestClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil;
import com.ixvavel.sixninexiu.common.util.url.UrlProvider;
import com.ixvavel.sixninexiu.login.LoginErrorHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyManagerEditFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG9 = "FamilyManagerEditFragment";
	/**
	 * 1, 2 or 3, as parsed from the "type" argument; every later branch keys on it.
	 */
	private int editType;
	/**
	 * MediaStore entry created in takePhoto for the camera to write into; it is used for cropping
	 * when the camera result carries no data uri.
	 */
	private Uri cameraImageUri;
	/**
	 * The three request codes tell gallery, camera and crop results apart in onActivityResult.
	 */
	private int pickRequestCode = 1;
	private int cameraRequestCode = 2;
	private int cropRequestCode = 3;
	private String tempText;
	private Dialog loadingDialog;
	/**
	 * Static flag shared by every instance: true after a successful submit, false after a failed
	 * one.
	 */
	public static boolean needRefresh;
	/**
	 * Copied from AppGlobals.userInfo in applyTitleByType; uploadPoster takes its uid for the
	 * upload path.
	 */
	private UserBase userInfo;
	private boolean isUploading = false;
	/**
	 * Image URL returned by a successful upload; while it is null, a poster submit (type 2) is
	 * refused.
	 */
	private String posterUrl;
	private String fid;
	/**
	 * Cropped bitmap from the crop result; it is shown in the poster view only after its upload
	 * succeeds.
	 */
	private  Bitmap posterBitmap; // 海报图
	private TextView titleView;
	private TextView rightTextView;
	private EditText introEditText;
	private ImageView posterImageView;
	private Button submitButton;
	/**
	 * Text of the editor, captured on each submit tap and sent as the notice or the description.
	 */
	private String introText;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view comes from the base class. bindViews must run here, before onActivityCreated,
		// because applyTitleByType writes into those views.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		bindViews(view);
		return view;
	}
	/**
	 * Returns true, after a toast, only when non-empty text is over 100 characters: 100 characters
	 * pass, 101 are refused, and null or empty text always passes.
	 */
	private boolean isIntroTooLong(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (text.length() < 0 || text
					.length() > 100) {
				CommonUtils.showToast(getHostActivity()
						.getString(R.string.family_create_introduce_tips));
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds a system crop request with a 4:3 frame scaled to 320 by 240 pixels. return-data asks
	 * for the cropped bitmap in the result's "data" extra, which onActivityResult reads.
	 */
	private Intent buildCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		return intent;
	}
	
	/**
	 * Reads fid and type from the arguments, so arguments must be set and type must be a numeric
	 * string; it also captures the logged-in user. Type 2 swaps the text editor for the poster
	 * image and its upload button; types 1 and 3 keep the editor and differ only in their titles.
	 */
	private void applyTitleByType() {
		Bundle bundle = getArguments();
		fid = bundle.getString("fid");
		if (bundle != null) {
			editType = Integer.valueOf(bundle.getString("type"));
			userInfo = AppGlobals.userInfo;
		}
		if (editType == 1) {
			titleView.setText("编辑公告");
			rightTextView.setText("发布");
		} else if (editType == 2) {
			titleView.setText("编辑海报");
			rightTextView.setText("提交");
			introEditText.setVisibility(View.GONE);
			posterImageView.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
		} else if (editType == 3) {
			titleView.setText("编辑介绍");
			rightTextView.setText("发布");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyTitleByType();
		// Poster mode has no text to type, so the keyboard stays hidden; the text modes open it.
		if (editType == 2) {
			getHostActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} else {
			getHostActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}


	 /**
	  * Finds the views and routes the right-hand title text and the submit button to onClick; the
	  * title and right-text ids come from library resource classes.
	  */
	 private void bindViews(View v){
			titleView = (TextView) v.findViewById(com.lib.agora.R.id.title);
			titleView.setText(getResources().getString(R.string.family_manager_audit));
			rightTextView = (TextView) v.findViewById(com.velvato.crash.R.id.right_tv);
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(this);
			introEditText = (EditText) v.findViewById(R.id.family_editor_et);
			posterImageView = (ImageView) v
					.findViewById(R.id.family_default_poster_iv);
			submitButton = (Button) v.findViewById(R.id.family_surebtn);
			submitButton.setOnClickListener(this);
		}

	/**
	 * 家族提交修改
	 */
	private void submitEdit() {
		// Each type posts the fid plus one field to its own endpoint. The token goes in the query
		// string, so AppGlobals.userInfo must be non-null here.
		String url = "";
		NSRequestParams params = new NSRequestParams();
		
		if (editType == 1) {
			url = "https://api.liveshow.example/family/familyManage/setNotice?token=" + AppGlobals.userInfo.getToken();
			params.put("fid", fid);
			params.put("fnotic", introText);
		} else if (editType == 2) {
			url = "https://api.liveshow.example/family/familyManage/setFbackground?token="
					+ AppGlobals.userInfo.getToken();
			params.put("fid", fid);
			params.put("fbackground", posterUrl);
		} else if (editType == 3) {
			url = "https://api.liveshow.example/family/familyManage/setFdesc?token="
					+ AppGlobals.userInfo.getToken();
			params.put("fid", fid);
			params.put("fdesc", introText);
		}
		
		// The loading dialog is kept in a field so both callbacks can close it.
		loadingDialog = CommonUtils.createLoadingDialog(getHostActivity(), "加载中...", true);
		loadingDialog.show();
		HttpRequestClient.getInstance().post(url, params, new JsonHttpResponseHandler<BaseResultInfo>(){

			@Override
			public void onFailure(int statusCode, String message) {
				// A failed request only closes the dialog and clears needRefresh; no message is
				// shown.
				loadingDialog.dismiss();
				needRefresh = false;
			}

			@Override
			public void onSuccess(int statusCode, String responseString, String message, BaseResultInfo responseInfo) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// The result is parsed from the raw response text, not from responseInfo. A
				// missing code reads as 0, and a missing message makes getString throw, which
				// lands in the catch with a failure toast.
				if (responseString != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseString);
						int result = jsonObject.optInt("code");
						String msg = jsonObject.getString("message");
						
						// Code 200 marks needRefresh and finishes the host activity. 6001 is
						// reported as blocked wording, 413 and 5011 as empty content, and any
						// other code goes with its message to LoginErrorHandler.
						if (result == 200) {
							CommonUtils.showToast("发布成功");
							needRefresh = true;
							CommonUtils.finishActivity(getHostActivity());
						} else if (result == 6001) {
							CommonUtils.showToast("发布失败!含有敏感词汇！");
						} else if (result == 413 || result == 5011) {
							CommonUtils.showToast("内容不能为空！");
						} else {
							LogUtil.error("错误！", "code" + result + "message" + msg);
							BaseResultInfo errorInfo = new BaseResultInfo();
							errorInfo.setCode(result);
							errorInfo.setMessage(msg);
							new LoginErrorHandler().handleResultInfo(getHostActivity(), errorInfo);
						}

					} catch (Exception e) {
						CommonUtils.showToast("操作失败");
						needRefresh = false;
					}
				} else {
					CommonUtils.showToast("操作失败");
				}
			}
		});
	}
	 /**
	  * Uploads the cropped poster as a base64 string, under an image path built from the user's
	  * uid, to a URL resolved by UrlProvider. userInfo must already have been set by
	  * applyTitleByType.
	  */
	 private void  uploadPoster(final String path) {
				isUploading = false;
				loadingDialog = CommonUtils.createLoadingDialog(getHostActivity(), "海报上传中...",false);
				loadingDialog.show();
				HttpRequestClient client = HttpRequestClient.getInstance();
				NSRequestParams params = new NSRequestParams();
				params.put("img_str", path);
				// The path is "fbackground/" plus the uid; for example, uid 42 gives
				// "fbackground/42".
				String imgPath = "fbackground/" + userInfo.getUid();
				params.put("img_path", imgPath);
				client.post(UrlProvider.getInstance().resolveUrl(
						"https://upload.liveshow.example/upload.php"), params,
						new JsonHttpResponseHandler<BaseResultInfo>() {

							@Override
							public void onFailure(int statusCode,
									String responseString) {
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								isUploading  = false;
							}

							@Override
							public void onSuccess(int statusCode, String responseString,
									String reason, BaseResultInfo responseInfo) {
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								// Success needs a response that is not the text "0" and a
								// non-empty imgurl; only then is posterUrl set and the cropped
								// bitmap shown. A JSON parse error counts as a failed upload, and
								// a null response shows nothing.
								if (responseString != null) {
									try {
										JSONObject job = new JSONObject(responseString);
										String imgurl = job.optString("imgurl");
										if (!responseString.equals("0") && !TextUtils.isEmpty(imgurl)) {
											CommonUtils.showToast("海报上传成功，请确认保存");
											posterUrl = imgurl;
											posterImageView.setImageBitmap(posterBitmap);
										}else{
											CommonUtils.showToast("海报上传失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										CommonUtils.showToast("海报上传失败");
									}
								}
							}
						});
		}

	/**
	 * Handles the picker rows: 0 starts the camera, 1 opens the gallery, and any other row just
	 * closes the dialog. Both image sources need mounted external storage; without it a toast
	 * appears and the dialog stays open. Fast repeated taps are dropped.
	 */
	private static class popOnItemClickListener implements AdapterView.OnItemClickListener {
		private Dialog dialog;
		private FamilyManagerEditFragment mContext;
		public popOnItemClickListener(Dialog dialog,FamilyManagerEditFragment mContext){
			this.dialog = dialog;
			this.mContext = mContext;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(AppUtils.isFastDoubleClick()){
				return;
			}
			if(position==0){
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mContext.takePhoto();
				} else {
					ToastUtil.show("未检测到sd卡");
					return;
				}
			}else if(position == 1){
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mContext.pickFromGallery();
				} else {
					ToastUtil.show("未检测到sd卡");
					return;
				}
			}
			dialog.dismiss();
		}

	}
	
	/**
	 * Builds the upload-poster picker with rows in the order camera, gallery, cancel, which is the
	 * order popOnItemClickListener expects by position.
	 */
	private void showPickerDialog(){
		final String[] returnStings = new String[] { getString(R.string.update_icon_camera),getString(R.string.update_icon_gallery),getString(R.string.cancel)};
		AlertDialog	pickDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
		pickDialog.show();
		Window window = pickDialog.getWindow();
		  View  popView  = getHostActivity().getLayoutInflater().inflate(R.layout.shop_poplayout, null);
		window.setContentView(popView);
		TextView vipNameTxt = (TextView) popView.findViewById(R.id.vipName);
		vipNameTxt.setText("上传海报");
		ListView popListView = (ListView) popView
				.findViewById(R.id.shop_pop_listview);
		PopupItemAdapter adapter = new PopupItemAdapter(getHostActivity(),
				returnStings);
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(new popOnItemClickListener(pickDialog,FamilyManagerEditFragment.this));
		
	}

	/**
	 * Starts the crop from the host activity, tagged with cropRequestCode, which onActivityResult
	 * checks.
	 */
	protected void cropPhoto(Uri imageUri) {
		LogUtil.debug("onClick", "doCropPhoto");
		//裁剪
		Intent intent = buildCropIntent(imageUri);
		//启动裁剪 Activity
		getHostActivity().startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * Asks for any image from external media; nothing starts if the fragment has no host activity.
	 */
	protected void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (getHostActivity() != null) {
			getHostActivity().startActivityForResult(intent, pickRequestCode);
		}
	}
	
	/**
	 * Creates an empty MediaStore image row titled with the current time in yyyy_MM_dd_HH_mm_ss
	 * form and tells the camera to write the photo there. The uri is kept in cameraImageUri for
	 * the result.
	 */
	protected void takePhoto() {
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String newPath = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
				.format(new Date());
		ContentValues values = new ContentValues(); 
		values.put(MediaStore.Images.Media.TITLE, newPath);
		cameraImageUri =  getHostActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri );
		getHostActivity().startActivityForResult(takePhotoIntent, cameraRequestCode);  
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("onClick", "onActivityResult111");
		// Camera results use the data uri when present and fall back to cameraImageUri before
		// cropping; this branch returns before calling super.
		if (requestCode == cameraRequestCode) {
			LogUtil.debug("onClick",
					"requestCode == REQUEST_CAMERA");
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.debug("onClick", "onActivityResult");
				Uri originalUri = null;
				if (data != null && data.getData() != null) {
					originalUri = data.getData();
				}
				if (originalUri == null && cameraImageUri != null) {
					originalUri = cameraImageUri;
				}
				cropPhoto(originalUri);
			}
			return;
		} else if (requestCode == pickRequestCode) {
			// A gallery pick goes straight to cropping.
			if (resultCode == Activity.RESULT_OK && data != null) {
				cropPhoto(data.getData());
			}
		} else if (requestCode == cropRequestCode) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				//获取croppedImage盒子结果
				posterBitmap = (Bitmap) data.getParcelableExtra("data");
				LogUtil.debug("onClick", "photo"+posterBitmap);
				
				// The base64 conversion and upload are posted to the current thread's looper, so
				// they run after this callback has returned. A null bitmap or a null base64 string
				// uploads nothing.
				final Handler handler = new Handler();
				handler.post(new Runnable(){
					@Override
					public void run() {
						if(posterBitmap != null){
							String path = CommonUtils.bitmapToBase64(posterBitmap);
							if (path != null) {
								uploadPoster(path);
							}
						}
					}
		        });
		   }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Inner adapter showing one text row per string in items; rows reuse convertView through a
	 * ViewHolder stored as the view's tag.
	 */
	class PopupItemAdapter extends BaseAdapter {
		Context context;
		String[] items;

		public PopupItemAdapter(Context context, String[] items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.edit_popitem,
						null);
				holder.textView = (TextView) view.findViewById(R.id.shop_mounth);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.textView.setText(items[position]);
			return view;
		}

		class ViewHolder {
			TextView textView;
		}
	}
	


	/**
	 * The submit button opens the image picker. The right-hand text hides the keyboard and reads
	 * the editor, then refuses to send when a poster submit has no uploaded posterUrl or the text
	 * is over 100 characters; otherwise submitEdit sends it.
	 */
	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		if(id == R.id.family_surebtn){
			showPickerDialog();
		}else if(id == com.velvato.crash.R.id.right_tv){
			InputMethodManager inputManager = (InputMethodManager) getHostActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
			introText = introEditText.getText().toString();
			if (posterUrl == null && editType == 2) {
				CommonUtils.showToast("请先上传海报");
				return;
			}
			if (isIntroTooLong(introText)) {
				return;
			}
			submitEdit();
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.family_manager_edit, null);
	}
}
