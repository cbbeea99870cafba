/*
 * Shows the photos of one album in a four-column grid, with an album list that slides over it, and
 * lets the user take a new photo with the camera. Once storage permissions are held, albums are
 * loaded through the AlbumLoader singleton, and the views are built on the UI thread when loading
 * finishes. A camera capture is written either to a MediaStore row (API above 28) or to a temp
 * file shared through a FileProvider. onActivityResult turns the result into a Photo, adds it to
 * the album data and to the selection, and returns the grid to album 0. The photos and albums
 * lists are shared by reference with their adapters, and tempCameraFile and cameraUri are kept in
 * the saved instance state so a capture survives the activity being recreated.
 */
package com.welretia.picture.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welretia.picture.R;
import com.welretia.picture.core.SelectedPhotos;
import com.welretia.picture.core.SelectorConfig;
import com.welretia.picture.entity.AlbumItem;
import com.welretia.picture.entity.AlbumLoader;
import com.welretia.picture.entity.Photo;
import com.welretia.picture.utils.AppSettingsUtils;
import com.welretia.picture.utils.FileNameUtils;
import com.welretia.picture.utils.FileProviderUtils;
import com.welretia.picture.utils.PermissionUtils;
import com.welretia.picture.utils.media.FileUtils;
import com.welretia.picture.utils.media.MediaScanUtils;
import com.welretia.picture.ui.adapter.AlbumAdapter;
import com.welretia.picture.ui.adapter.PhotoAdapter;
import com.normemex.zalvotia_base.utils.StorageRoot;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 相册展示Fragment
 */

public class SelectorFragment extends Fragment implements AlbumAdapter.OnAlbumItemClickListener, PhotoAdapter.OnPhotoClickListener,View.OnClickListener {

    /**
     * Inflated once in onCreateView and reused afterwards; every findViewById in this class looks
     * inside it.
     */
    private View rootView;
    private String TAG = SelectorFragment.class.getSimpleName();
    private TextView titleText;
    private LinearLayout titleLayout;
    private ImageView arrowView;
    private LinearLayout albumListLayout;
    private View bottomBar;
    private RecyclerView albumRecyclerView;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private AlbumLoader albumLoader;
    private RecyclerView photoRecyclerView;

    /**
     * Handed to PhotoAdapter by reference, so it is always cleared and refilled in place. Besides
     * Photo objects it may hold SelectorConfig.cameraItem and a null placeholder entry.
     */
    private ArrayList<Object> photos = new ArrayList<>();

    /**
     * Handed to AlbumAdapter by reference; holds the loader's albums plus, when enabled,
     * SelectorConfig.cameraAlbum inserted among them.
     */
    private ArrayList<Object> albums = new ArrayList<>();

    /**
     * Camera output file for API 28 and below. It is saved in onSaveInstanceState so
     * onActivityResult can still find it after the activity was recreated while the camera app was
     * in front.
     */
    private File tempCameraFile;

    /**
     * Index into the loader's album list of the album on screen; passed to PreviewActivity when a
     * photo is tapped.
     */
    private int currentAlbumIndex = 0;

    /**
     * Checked before loading albums, both on first view creation and after returning from app
     * settings with request code 14.
     */
    private String[] storagePermissions =  //存储权限
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

    /**
     * requestCamera returns without doing anything unless all three of these are held.
     */
    private String[] cameraPermissions = // 相机权限
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

    /**
     * Both sets are built lazily on the first toggle, because their travel distance is
     * bottomBar.getTop(), which is only known once the view has been laid out.
     */
    private AnimatorSet hideAnimatorSet;
    private AnimatorSet showAnimatorSet;

    private OnChangeListener changeListener;
    /**
     * MediaStore row the camera writes into on API above 28. It is deleted again when a capture
     * with request code 11 does not return RESULT_OK.
     */
    private Uri cameraUri = null;

    public static SelectorFragment newInstance() {
        return new SelectorFragment();
    }


    /**
     * Puts a freshly captured photo into the album data, adds it to the selection, and shows album
     * 0. It needs initView to have run, because it uses albumAdapter, albumRecyclerView and
     * titleText.
     */
    private void addPhotoToAlbum(Photo photo) {

        Log.e(TAG, "updatePhotos2: " + SelectedPhotos.selectedPhotos.size());

        // Asks the media scanner to index the new file so it also appears in the system gallery.
        MediaScanUtils.scanFile(getActivity(), photo.path);
        photo.selectedOriginal = SelectorConfig.selectedOriginal;

        //更新相册
        if (albumLoader != null) {
            // The photo goes to the front of the album currently reported by the loader, so the
            // newest capture is shown first.
            String albumName = albumLoader.getCurrentAlbumName(getActivity());
            albumLoader.albumManager.getAlbum(albumName).addPhoto(0, photo);
            //判断来的照片是不是之前没有的相册

            File parentFile = new File(photo.path).getParentFile();
            String pathCameraFolder = parentFile.getAbsolutePath();
            String albumName2 = FileNameUtils.getAlbumId(pathCameraFolder);
            albumLoader.albumManager.addAlbum(albumName2, pathCameraFolder, photo.path, photo.uri);
            albumLoader.albumManager.getAlbum(albumName2).addPhoto(0, photo);

            // The list is rebuilt from the loader, which drops the camera album entry, so it has
            // to be inserted again below.
            albums.clear();
            albums.addAll(albumLoader.getAlbums());
        }

        //重新判断1+号是否该显示
        if (SelectorConfig.hasCameraAlbumItem()) {
            // The camera album goes at index 2, or before the last album when there are fewer than
            // three. With 5 albums it lands at index 2; with 2 albums it lands at index 1.
            int index = albums.size() < 3 ? albums.size() - 1 : 2;
            albums.add(index, SelectorConfig.cameraAlbum);
        }
        albumAdapter.notifyDataSetChanged();
        //update selectedPhotos
        if (SelectorConfig.maxCount == 1) {
            SelectedPhotos.clear();
            // The Integer returned by addPhoto goes to onSelectorOutOfMax, where -1 and -2 show
            // the image or video limit toast.
            onSelectorOutOfMax(SelectedPhotos.addPhoto(photo));
        } else {
            // Once the selection is full, the capture is not selected and only the max-count toast
            // is shown. With maxCount 9 and 9 photos already chosen, the new photo stays
            // unselected.
            if (SelectedPhotos.count() >= SelectorConfig.maxCount) {
                //超出
                onSelectorOutOfMax(null);
            } else {
                onSelectorOutOfMax(SelectedPhotos.addPhoto(photo));
            }
        }
        // After any capture the list, adapter, grid and title all move back to album 0, whatever
        // album was open before.
        albumRecyclerView.scrollToPosition(0);
        albumAdapter.selectAlbum(0);
        loadAlbumPhotos(0);
        titleText.setText(((AlbumItem) albumLoader.getAlbums().get(0)).name);

    }


    /**
     * Picks a directory for the camera output through a fallback chain. It tries the public
     * Pictures folder first, or DCIM/Camera under StorageRoot if that is null. If the chosen
     * folder is missing and cannot be created, it falls back to the app's external files dir, then
     * the internal files dir, then a cache path built from the package name. On IOException
     * tempCameraFile ends as null, which launchCamera checks before starting the camera.
     */
    private void createTempImageFile() {


        File metaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (metaDir == null) {
            metaDir = new File(
                    StorageRoot.getRootPath(),
                    File.separator + "DCIM"
                            + File.separator + "Camera" + File.separator);
        }
        if (!metaDir.exists() || !metaDir.isDirectory()) {
            if (!metaDir.mkdirs()) {
                metaDir = getActivity().getExternalFilesDir(null);
                if (metaDir == null || !metaDir.exists()) {
                    metaDir = getActivity().getFilesDir();
                    if (metaDir == null || !metaDir.exists()) {
                        metaDir = new File(File.separator + "data" + File.separator
                                + "data"
                                + File.separator + getActivity().getPackageName()
                                + File.separator + "cache" + File.separator);
                        if (!metaDir.exists()) {
                            metaDir.mkdirs();
                        }
                    }
                }
            }
        }
        try {
            tempCameraFile = File.createTempFile("IMG", ".jpg", metaDir);
        } catch (IOException e) {
            e.printStackTrace();
            tempCameraFile = null;
        }

    }


    /**
     * Inserts an empty image row and returns its Uri for the camera to write into. The external
     * volume is used when it is mounted, otherwise the internal one.
     */
    private Uri insertImageUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }



    /**
     * Builds a Photo from the first row of a MediaStore query. It returns null for a null uri, a
     * null cursor or an empty result. The duration argument is fixed at 0, and the cursor is
     * closed before returning.
     */
    private Photo queryPhoto(Uri uri) {
        if (uri == null) {
            return null;
        }
        Photo photo = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            photo = new Photo(name, uri, path, time, width, height, size, 0, mimeType);
        }
        cursor.close();
        return photo;
    }


    /**
     * Fired whenever the photos shown or the selection change, so the host can update its own UI.
     */
    public interface OnChangeListener {
        void onClick();
    }


    /**
     * Starts the asynchronous album load. The callback may arrive off the main thread, so it posts
     * initViewAfterLoad to the UI thread, and it does nothing if the fragment is no longer
     * attached.
     */
    private void initAlbumManager() {

        AlbumLoader.LoadCallback loadCallback = new AlbumLoader.LoadCallback() {
            @Override
            public void onLoaded() {

                if (getActivity()==null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViewAfterLoad();
                    }
                });

            }
        };
        // A shared instance; onDestroy calls release on it.
        albumLoader =   AlbumLoader.getInstance();
        albumLoader.load(getActivity(), loadCallback);
    }

    /**
     * Builds the album list from the loader's albums, plus the camera album entry when enabled,
     * and marks index 0 as selected.
     */
    private void initAlbumItems() {

        albumRecyclerView = rootView.findViewById(R.id.rv_album_items);
        albums.clear();
        if (albumLoader != null)
            albums.addAll(albumLoader.getAlbums());
        if (SelectorConfig.hasCameraAlbumItem()) {
            int index = albums.size() < 3 ? albums.size() - 1 : 2;
            albums.add(index, SelectorConfig.cameraAlbum);
        }
        albumAdapter = new AlbumAdapter(getContext(), albums, 0, this);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        albumRecyclerView.setAdapter(albumAdapter);

    }

    private void findViews() {
        bottomBar = rootView.findViewById(R.id.m_bottom_bar);
        albumListLayout = rootView.findViewById(R.id.root_view_album_items);
    }

    /**
     * Returns silently when camera permissions are missing. It throws if no FileProvider authority
     * is configured, and opens app settings with a toast when the camera cannot be opened.
     */
    private void requestCamera(int requestCode) {

        if (!PermissionUtils.hasPermissions(getActivity(), cameraPermissions)) {
            return;
        }

        if (TextUtils.isEmpty(SelectorConfig.fileProviderAuthority)) {
            throw new RuntimeException("AlbumBuilder : 请执行 setFileProviderAuthority()方法");
        }

        if (isCameraAvailable()) {
            launchCamera(requestCode);
        } else {
            Toast.makeText(getActivity(), R.string.permissions_die_easy_photos, Toast.LENGTH_SHORT).show();
            AppSettingsUtils.openAppSettings(getActivity(), getActivity().getPackageName());
        }

    }


    private void initAnimators() {
        createHideAnimation();
        createShowAnimation();
    }

    /**
     * Slides the album list down by the bottom bar's top offset while fading its container out.
     * The end listener sets the container to GONE, which is the state onClick tests to decide the
     * next toggle opens the list.
     */
    private void createHideAnimation() {
        // The translation runs for 200 ms; the alpha animator keeps its own default duration.
        ObjectAnimator translationYOut = ObjectAnimator.ofFloat(albumRecyclerView, "translationY", 0f, bottomBar.getTop());
        ObjectAnimator translationAlphaOut = ObjectAnimator.ofFloat(albumListLayout, "alpha", 1f, 0f);
        translationYOut.setDuration(200);
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                albumListLayout.setVisibility(View.GONE);
            }
        });
        hideAnimatorSet.setInterpolator(new AccelerateInterpolator());
        hideAnimatorSet.play(translationYOut).with(translationAlphaOut);
    }


    /**
     * Has no end listener; toggleAlbumList sets the container to VISIBLE before starting it, so
     * the fade-in can be seen.
     */
    private void createShowAnimation() {
        ObjectAnimator translationYIn = ObjectAnimator.ofFloat(albumRecyclerView, "translationY", bottomBar.getTop(), 0f);
        ObjectAnimator translationAlphaIn = ObjectAnimator.ofFloat(albumListLayout, "alpha", 0f, 1f);
        translationYIn.setDuration(200);
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimatorSet.play(translationYIn).with(translationAlphaIn);
    }

    private void initViewAfterLoad() {
        initView();
    }

    /**
     * Renames the temp file to an IMG_ timestamp name, keeping the temp name if that file already
     * exists or the rename fails. It reads only the image bounds to get width, height and MIME
     * type without decoding pixels, then scans the file and adds it to the album data.
     */
    private void saveCameraPhoto() {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault()).format(new Date());
        String name = String.format("IMG_%s.jpg", timeStamp);
        File destFile = new File(tempCameraFile.getParentFile(), name);
        if (!destFile.exists()) {
            if (tempCameraFile.renameTo(destFile)) {
                tempCameraFile = destFile;
            }
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempCameraFile.getAbsolutePath(), option);
        MediaScanUtils.scanFile(getActivity(), tempCameraFile);

        if (   albumLoader != null && !albumLoader.getAlbums().isEmpty()) {
            Uri uri = FileProviderUtils.getUriForFile(getActivity(), tempCameraFile);
            // lastModified is divided by 1000 to give seconds, the same unit queryPhoto reads from
            // DATE_MODIFIED.
            Photo photo = new Photo(tempCameraFile.getName(), uri, tempCameraFile.getAbsolutePath(), tempCameraFile.lastModified() / 1000, option.outWidth, option.outHeight, tempCameraFile.length(), FileUtils.getDuration(tempCameraFile.getAbsolutePath()), option.outMimeType);
            addPhotoToAlbum(photo);
        }
    }

    /**
     * Handles a capture on API above 28 by reading the row behind cameraUri back from MediaStore.
     * Nothing is added when the row cannot be read or no albums have loaded yet.
     */
    private void onCameraResultForQ2() {
        Photo photo = queryPhoto(cameraUri);
        if (photo == null) {
            Log.e("easyPhotos", "onCameraResultForQ() -》photo = null");
            return;
        }
        MediaScanUtils.scanFile(getActivity(), new File(photo.path));
        if (  albumLoader != null && !albumLoader.getAlbums().isEmpty()) {
            addPhotoToAlbum(photo);
        }

    }

    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Builds the animators on first use. Opening makes the list visible before animating and sets
     * the arrow to the bottom icon; closing leaves GONE to the hide set's end listener.
     */
    private void toggleAlbumList(boolean isOpen) {

        if (showAnimatorSet == null) {
            initAnimators();
        }
        if (isOpen) {
            albumListLayout.setVisibility(View.VISIBLE);
            showAnimatorSet.start();
            arrowView.setImageResource(R.drawable.icon_personal_red_arrow_bottom);

        } else {
            hideAnimatorSet.start();
            arrowView.setImageResource(R.drawable.icon_personal_red_arrow_top);
        }

    }

    /**
     * Shows a custom dialog naming the missing permission. The settings button opens app settings
     * with request code 14, so onActivityResult reloads albums if storage access was granted
     * there. Back is blocked, but a touch outside still closes the dialog.
     */
    private void showPermissionDialog(String permission) {

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window content is set, because getWindow and
        // setContentView act on the window the shown dialog uses.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        final View reMindView = LayoutInflater.from(getActivity()).inflate(R.layout.remind_user_pop, null);
        window.setContentView(reMindView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView remind_user_info = (TextView) reMindView.findViewById(R.id.tv_remind_user_info);
        TextView remind_user_bt_01 = (TextView) reMindView.findViewById(R.id.remind_user_bt_01);
        TextView remind_user_bt_02 = (TextView) reMindView.findViewById(R.id.remind_user_bt_02);

        remind_user_info.setText("为了能正常使用该功能，需要手动打开：「" + permission + "权限」");
        remind_user_bt_01.setText("去设置");
        remind_user_bt_02.setText("取消");

        remind_user_bt_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击我取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        remind_user_bt_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到设置页面
                AppSettingsUtils.openAppSettings(getActivity(), getActivity().getPackageName(), 14);
                // 点击我取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * Shows a toast when no app handles ACTION_IMAGE_CAPTURE. On API above 28 the camera writes to
     * a new MediaStore row with a write grant. On older versions it writes to a temp file exposed
     * through the FileProvider with a read grant, and a toast is shown instead if that file could
     * not be created.
     */
    private void launchCamera(int requestCode) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                cameraUri = insertImageUri();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, requestCode);
            } else {
                createTempImageFile();

            if (tempCameraFile != null && tempCameraFile.exists()) {
                Uri tempCameraUri = FileProviderUtils.getUriForFile(getActivity(), tempCameraFile);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
                startActivityForResult(takePictureIntent, requestCode);
                } else {
                    Toast.makeText(getActivity(), R.string.camera_temp_file_error_easy_photos, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera_easy_photos, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the grid and album list once albums have loaded, or shows a toast when there are
     * none. The first fill takes album 0's photos directly, without the camera item or placeholder
     * that loadAlbumPhotos adds.
     */
    private void initView() {

        if (  albumLoader == null || albumLoader.getAlbums().isEmpty()) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), R.string.no_photos_easy_photos, Toast.LENGTH_LONG).show();
            }
            return;
        }
        titleText = rootView.findViewById(R.id.tv_album_items);
        titleLayout = rootView.findViewById(R.id.ll_title_items);
        arrowView = rootView.findViewById(R.id.iv_arrow);

        titleText.setText(((AlbumItem) albumLoader.getAlbums().get(0)).name);
        photoRecyclerView = rootView.findViewById(R.id.rv_photos);
        ((SimpleItemAnimator) photoRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        photos.clear();
        photos.addAll(albumLoader.getPhotos(0));

        // The adapter is only created while the activity is alive; otherwise setAdapter below
        // receives whatever photoAdapter already held.
        if (getActivity() != null && !getActivity().isFinishing())
            photoAdapter = new PhotoAdapter(getActivity(), photos, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        initAlbumItems();
        setClickListeners(titleLayout, albumListLayout);

    }

    /**
     * 切换相册
     *
     * @param albumIndex 相册序列索引
     */
    private void loadAlbumPhotos(int albumIndex) {

        currentAlbumIndex = albumIndex;
        photos.clear();
        if (   albumLoader != null){
            photos.addAll(albumLoader.getPhotos(albumIndex));
        }
        if (SelectorConfig.hasCameraItem()) {
            photos.add(0, SelectorConfig.cameraItem);
        }
        //是否显示占位item
        if (SelectorConfig.showPlaceholder && !SelectorConfig.isSingleSelect()) {
            int index = SelectorConfig.hasCameraItem() ? 1 : 0;
            photos.add(index, null);
        }
        photoAdapter.refresh();
        photoRecyclerView.scrollToPosition(0);

        if (changeListener != null) {
            changeListener.onClick();

        }

    }

    /**
     * Checks the camera by opening it and writing its own parameters back. Any exception counts as
     * unavailable, and the camera is released afterwards either way.
     */
    public boolean isCameraAvailable() {
        boolean isCameraAvailable = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        if (null != camera) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCameraAvailable;
    }


    /**
     * Request code 11 is the one onActivityResult uses to delete the MediaStore row of a capture
     * that did not return RESULT_OK.
     */
    public void openCamera() {
        int REQUEST_CAMERA = 11;
        requestCamera(REQUEST_CAMERA);
    }

    /**
     * Removes the photo from the shared selection and redraws every cell so selection marks
     * update. It does nothing before the adapter exists.
     */
    public void onPhotoRemoved(Photo photo) {
        if (photoAdapter == null) {
            return;
        }
        SelectedPhotos.removePhoto(photo);
        if (photoAdapter.needsRefresh) {
            photoAdapter.needsRefresh = false;
        }
        photoAdapter.notifyDataSetChanged();

    }


    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Request code 14 means a return from app settings and only retries the album load. With
     * RESULT_OK, code 13 just refreshes the grid and notifies the listener, and any other code is
     * treated as a camera result, branching on the same API level check as launchCamera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 14) {
            if (PermissionUtils.hasPermissions(getActivity(), storagePermissions)) {
                initAlbumManager();
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Log.e("onActivityResult", "onActivityResult6: " + requestCode);

            if (13 == requestCode) {
                photoAdapter.refresh();
                if (changeListener != null) {
                    changeListener.onClick();
                }
                return;

            } else {

                Log.e("onActivityResult", "onActivityResult: ");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    onCameraResultForQ2();
                } else {
                    if (tempCameraFile != null && tempCameraFile.exists()) {
                        saveCameraPhoto();

                    } else {
                        //拍照图片保存失败
                        throw new RuntimeException("EasyPhotos拍照保存的图片不存在");
                    }
                }
            }
        } else if (requestCode == 11 && cameraUri != null) {
            // Removes the empty row inserted before launch so no blank entry stays in MediaStore.
            getActivity().getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }


    @Override
    public void onAlbumItemClick(int position, int albumPosition) {

        loadAlbumPhotos(albumPosition);
        toggleAlbumList(false);
        if (albumLoader != null)
            titleText.setText(((AlbumItem) albumLoader.getAlbums().get(albumPosition)).name);

    }


    @Override
    public void onCameraClick() {
    }

    @Override
    public void onClick(View v) {

        // Tapping the title opens the list when it is GONE and closes it otherwise; tapping the
        // dimmed container around the list closes it.
        if (R.id.ll_title_items == v.getId()) {  //切换
            toggleAlbumList(View.GONE == albumListLayout.getVisibility() ? true : false);
        } else if (R.id.root_view_album_items == v.getId()) {
            toggleAlbumList(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //权限
        if (rootView == null) {
            // Inflated without a parent and only once, so returning to this fragment reuses the
            // existing views and the loaded state.
            rootView = inflater.inflate(R.layout.fragment_easy_photos, null);
            findViews();
            if (PermissionUtils.hasPermissions(getActivity(), storagePermissions)) {
                initAlbumManager();
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture targets saved in onSaveInstanceState, so a result arriving after
        // recreation still finds its file or row.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("tempCameraFile");
            if (tempPath != null) {
                tempCameraFile = new File(tempPath);
            }
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempCameraFile != null) {
            outState.putString("tempCameraFile", tempCameraFile.getAbsolutePath());
        }
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onDestroy() {

        // Releases the shared loader when the fragment is destroyed.
        if (  albumLoader != null) {
            albumLoader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPhotoClick(int position, int albumPosition) {

        // The preview opens at the current album and the tapped position within it.
        PreviewActivity.start(getActivity(), currentAlbumIndex, albumPosition);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each outcome is routed by whether CAMERA was among the requested permissions. Success
        // opens the camera or loads albums; denial, whether once or permanently, shows the
        // settings dialog for camera or storage.
        PermissionUtils.handleRequestResult(getActivity(), permissions, grantResults, new PermissionUtils.PermissionCallback() {
            @Override
            public void onNeverAskAgain() {
                if (permissions == null || permissions.length == 0) return;
                if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
                    showPermissionDialog("相机");
                } else if (Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog("存储");
                }

            }

            @Override
            public void onSuccess() {
                if (permissions == null || permissions.length == 0) return;
                if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    initAlbumManager();
                }
            }

            @Override
            public void onDenied() {
                if (permissions == null || permissions.length == 0) return;
                if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
                    showPermissionDialog("相机");
                } else if (Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog("存储");
                }
            }
        });

    }

    @Override
    public void onSelectorChanged() {


        if (changeListener != null) {
            changeListener.onClick();

        }

    }

    @Override
    public void onSelectorOutOfMax(@Nullable Integer state) {


        if (state == null) {
            //state返回null，超出最大数量
            if (SelectorConfig.isVideoOnly()) {
                Toast.makeText(getActivity(), getString(R.string.selector_reach_max_video_hint_easy_photos, SelectorConfig.maxCount), Toast.LENGTH_SHORT).show();
            } else if (SelectorConfig.mixed) {
                Toast.makeText(getActivity(), getString(R.string.selector_reach_max_hint_easy_photos, SelectorConfig.maxCount), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.selector_reach_max_image_hint_easy_photos, SelectorConfig.maxCount), Toast.LENGTH_SHORT).show();
            }
        } else {
            //state返回不为null，视频图片任意一种数量到达限制
            switch (state) {
                case -1:
                    Toast.makeText(getActivity(), getString(R.string.selector_reach_max_image_hint_easy_photos, SelectorConfig.maxImageCount), Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(getActivity(), getString(R.string.selector_reach_max_video_hint_easy_photos, SelectorConfig.maxVideoCount), Toast.LENGTH_SHORT).show();
                    break;
            }
        }


    }
}
