package com.welretia.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.welretia.picture.core.SelectorConfig;
import com.welretia.picture.engine.ImageEngine;
import com.welretia.picture.ui.SelectorActivity;

import java.lang.ref.WeakReference;

/**
 * Entry of the picture / video picker. create…() starts a new configuration (it also configures
 * an embedded SelectorFragment); start(requestCode) opens the picker, whose result holds the
 * picked Photo list under RESULT_PHOTOS.
 */
public class PictureSelector {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment, boolean isShowCamera, ImageEngine engine) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
        SelectorConfig.reset();
        SelectorConfig.isShowCamera = isShowCamera;
        SelectorConfig.imageEngine = engine;
    }

    public static PictureSelector create(Activity activity, boolean isShowCamera, ImageEngine engine) {
        return new PictureSelector(activity, null, isShowCamera, engine);
    }

    public static PictureSelector create(Fragment fragment, boolean isShowCamera, ImageEngine engine) {
        return new PictureSelector(fragment.getActivity(), fragment, isShowCamera, engine);
    }

    public static PictureSelector createAlbum(Activity activity, boolean isShowCamera, ImageEngine engine) {
        return create(activity, isShowCamera, engine);
    }

    public static PictureSelector createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine engine) {
        return create(fragment, isShowCamera, engine);
    }

    public PictureSelector setFileProviderAuthority(String authority) {
        SelectorConfig.fileProviderAuthority = authority;
        return this;
    }

    /** Most items one selection may hold. */
    public PictureSelector setCount(int count) {
        SelectorConfig.maxCount = count;
        return this;
    }

    /** Fewest items "完成" accepts. */
    public PictureSelector setMinCount(int count) {
        SelectorConfig.minCount = count;
        return this;
    }

    /** Most pictures when pictures and videos mix. */
    public PictureSelector setPictureCount(int count) {
        SelectorConfig.maxImageCount = count;
        return this;
    }

    /** Videos shorter than this many seconds are not listed. */
    public PictureSelector setMinDuration(long seconds) {
        SelectorConfig.minDuration = seconds;
        return this;
    }

    public PictureSelector setCrop(boolean crop) {
        SelectorConfig.crop = crop;
        return this;
    }

    /** 1 lists pictures and videos together; 0 keeps the kind chosen by onlyVideo / filterVideo. */
    public PictureSelector setSelectType(int type) {
        SelectorConfig.mixed = type == 1;
        return this;
    }

    public PictureSelector onlyVideo() {
        SelectorConfig.onlyVideo = true;
        return this;
    }

    /** Lists videos only, as onlyVideo does. */
    public PictureSelector filterVideo() {
        return onlyVideo();
    }

    public void start(int requestCode) {
        Fragment f = fragment.get();
        Activity a = activity.get();
        if (f != null && f.getActivity() != null) {
            f.startActivityForResult(new Intent(f.getActivity(), SelectorActivity.class), requestCode);
        } else if (a != null) {
            a.startActivityForResult(new Intent(a, SelectorActivity.class), requestCode);
        }
    }
}
