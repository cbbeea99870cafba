/*
 * Lets a web page's upload flow choose one image, either through an album picker library or
 * through a dialog offering camera, gallery and cancel, and builds the signed upload URL.
 * openImagePicker stores the activity and URL in the shared singleton that the other methods read.
 * Permission checks wrap each choice and replay the choice once the permission is granted. Results
 * come back to the calling activity under the three request codes, and startCrop can then send a
 * chosen image to the system crop action, which writes to cropOutputUri.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.PopItemAdapter;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker
{
    
    /**
     * Request codes passed to startActivityForResult; the pick, capture and crop results are told
     * apart by these values.
     */
    public static int REQUEST_PICK_IMAGE = 1;
    public static int REQUEST_CAPTURE_IMAGE = 2;
    public static int REQUEST_CROP_IMAGE = 3;
    /**
     * File URI the crop action writes to. It is set only on the dialog path of openImagePicker, so
     * a crop started without that path uses a null or earlier output.
     */
    public Uri cropOutputUri;
    /**
     * MediaStore row created by captureFromCamera; the camera writes the photo there, so the
     * picture is at this URI once REQUEST_CAPTURE_IMAGE returns.
     */
    public Uri captureUri;
    private Activity activity;
    /**
     * Created eagerly. The single instance carries the activity, URIs and URL between the dialog,
     * the permission callbacks and the result handling, so each openImagePicker call overwrites
     * them.
     */
    private static  ImagePicker instance = new ImagePicker();
    public String baseUrl;
    
    public static ImagePicker getInstance(){
        return instance;
    }
    
    private ImagePicker()
    {
    }


    
    /** The upload url given to openImagePicker (the web page's). */
    public String getUploadUrl() {
        return baseUrl;
    }

    public void openImagePicker(final String url , final FragmentActivity activity){
        this.activity = activity;
        baseUrl = url;
        // On the album library path, storage permission is requested first, and the picker opens
        // only once every permission is granted, with one image and cropping. The method returns
        // before the dialog and before cropOutputUri is set.
        if (ServiceHelperFragment.useEasyPhotos) {
            PermissionHelper.getInstance().requestStoragePermissions(activity, new PermissionHelper.AllGrantedListener() {
                @Override
                public void allGranted() {
                    com.welretia.picture.PictureSelector.createAlbum(activity, true, GlideEngine.getInstance()).setFileProviderAuthority("com.ixvavel.sixninexiu.provider").setCount(1).setCrop(true).setMinCount(0).start(REQUEST_PICK_IMAGE);
                }
            });
            return;
        }
        final String UPDATE_ICON = activity.getString(R.string.update_icon_camera);
        final String CHOOSE_GALLERY = activity.getString(R.string.update_icon_gallery);
        final String CANCEL = activity.getString(R.string.cancel);
        // Order matters: handleItemClick treats position 0 as camera and 1 as gallery, and does
        // nothing for position 2, cancel.
        final String[] items1 = new String[] { UPDATE_ICON, CHOOSE_GALLERY,
                CANCEL };
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = activity.getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        TextView mVipName = (TextView) view.findViewById(R.id.vipName);
        mVipName.setText("上传照片");
        ListView mListView = (ListView) view.findViewById(R.id.shop_pop_listview);
        PopItemAdapter popItemAdapter = new PopItemAdapter(activity,items1);
        mListView.setAdapter(popItemAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Without write storage permission the dialog stays open, and
                // requestStoragePermission replays the same click once the permission is granted.
                // With the permission, the choice runs and the dialog closes, cancel included.
                if(!PermissionHelper.getInstance().hasWriteStoragePermission(activity)){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestStoragePermission(parent, view, position, id);
                        }
                    });
                }else {
                    handleItemClick(parent, view, position, id);
                    dialog.dismiss();
                }
            }
        });
        // Each dialog opening names a new crop output after the current millisecond, for example
        // 12345 gives 12345.jpg in the dynamic directory, wrapped as a file URI.
        File filesDir = CommonUtils.getDynamicDir(activity);
        File cameraFile = new File(filesDir, System.currentTimeMillis() + ".jpg");
        cropOutputUri = Uri.parse("file://" + cameraFile.toString());
    }

    /**
     * Replays the clicked item through handleItemClick after every storage permission is granted,
     * so the storage and camera checks run again from the start.
     */
    private void requestStoragePermission(final AdapterView<?> parent, final View view, final int position, final long id){
        PermissionHelper.getInstance().requestStoragePermissions((FragmentActivity) activity, new PermissionHelper.AllGrantedListener() {
            @Override
            public void allGranted() {
                handleItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Same replay for the camera permission; on that second pass handleItemClick finds the
     * permission and starts the capture.
     */
    private void requestCameraPermission(final AdapterView<?> parent, final View view, final int position, final long id){
        PermissionHelper.getInstance().requestCameraPermission((FragmentActivity) activity, new PermissionHelper.AllGrantedListener() {
            @Override
            public void allGranted() {
                handleItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Position 0 needs mounted external storage and camera permission. If the permission is
     * missing it is requested, and this method runs again and checks both before the capture
     * starts. Position 1 needs only mounted storage. Both show a toast when storage is not
     * mounted.
     */
    private void handleItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (position == 0) {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                ToastUtil2.showShort("未检测到sd卡");
                return;
            }
            if(!PermissionHelper.getInstance().hasCameraPermission(activity)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestCameraPermission(parent, view, position, id);
                    }
                });
            }else {
                captureFromCamera();
            }
        }
        else if (position == 1) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                pickFromGallery();

            } else {
                ToastUtil2.showShort("未检测到sd卡");
            }
        }
    }

    /**
     * return-data false together with the output extra asks the crop activity to write a JPEG to
     * cropOutputUri instead of putting a bitmap in the result.
     */
    private Intent buildCropIntent(Uri inputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("return-data", false);
        intent.putExtra("output",cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        return intent;
    }

    /**
     * If no activity handles the crop action, the exception is swallowed and no crop result ever
     * arrives.
     */
    public void startCrop(Uri inputUri) {
        Intent intent = buildCropIntent(inputUri);
        try
        {
            boolean useEasyPhotos = ServiceHelperFragment.useEasyPhotos;
            activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
        }
        catch (ActivityNotFoundException e1)
        {
        }
    }
    
    protected void pickFromGallery()
    {
        // Picks from the external images collection; as with cropping, a missing handler is
        // ignored and no result arrives.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        try
        {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
        catch (ActivityNotFoundException e1){}
    }





	protected void captureFromCamera()
    {
	
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The time-based title only names the new MediaStore row; the insert returns the URI that
        // the camera fills.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String name = sdf.format(new Date());
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, name);
        captureUri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        activity.startActivityForResult(intent,
                REQUEST_CAPTURE_IMAGE);
    }



    /**
     * Needs baseUrl from openImagePicker. Joins with ? when the URL has none and with & otherwise:
     * "a/b" becomes "a/b?os=1&imei=T", and "a/b?x=1" becomes "a/b?x=1&os=1&imei=T". reqtime is
     * added next. When the user has a token, ncode is makeEncryptKey over the token, the tag, the
     * same "1" as os and the time; otherwise it is made over the tag, "1" and the time.
     */
    public String buildUrlWithParams(){
        String time = CommonUtils.getCurrentTimeString();
        StringBuffer buffer = new StringBuffer(baseUrl);
        if (baseUrl.indexOf("?") == -1) {
            buffer.append("?os=1"+"&imei=" + AppGlobals.tag);
        } else
            buffer.append("&os=1"+"&imei=" + AppGlobals.tag);
        buffer.append("&reqtime="+time);
        UserBase curUser = AppGlobals.userInfo;
        if(curUser!=null && !TextUtils.isEmpty(curUser.getToken())){
            buffer.append("&token=" + AppGlobals.userInfo.getToken() +"&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag +"1"+ time));

        }else{
            buffer.append("&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.tag +"1"+ time));

        }
        return buffer.toString();
    }

}
