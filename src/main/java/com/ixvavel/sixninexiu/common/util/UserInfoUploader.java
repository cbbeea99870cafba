package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.adapter.ImageListAdapter;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves an edited profile: the edit page closes, pictures picked from the phone are uploaded first,
 * then the nickname is checked and the profile with every picture url goes to userPerson/edit.
 * isUploading stays true meanwhile; the personal page and the personal centre reload when it is done.
 */
public class UserInfoUploader {
    private static final UserInfoUploader INSTANCE = new UserInfoUploader();

    public static volatile boolean isUploading = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private String nickname, province, city, birthday, signature, industryId;
    private int gender;
    private Activity activity;
    private List<LabelBean> labels, interests;

    public static UserInfoUploader getInstance() {
        return INSTANCE;
    }

    /** The pictures the edit page shows (urls, or paths of new ones). */
    public void setImageInfo(Activity activity, PersonalInfoBean info, ImageListAdapter adapter) {
        this.activity = activity;
        images.clear();
        if (adapter != null && adapter.getData() != null) {
            for (Object item : adapter.getData()) {
                if (item instanceof String && !TextUtils.isEmpty((String) item)) {
                    images.add((String) item);
                }
            }
        }
    }

    public void setUserInfo(String nickname, String province, String city, String birthday, int gender, String signature,
                            List<LabelBean> labels, List<LabelBean> interests, String industryId) {
        this.nickname = nickname;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.gender = gender;
        this.signature = signature;
        this.labels = labels;
        this.interests = interests;
        this.industryId = industryId;
    }

    public void upload() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        // the edit page closes; the upload goes on behind the personal page
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        uploadNext(new ArrayList<>(images), new ArrayList<>());
    }

    /** Uploads the local pictures one after the other, then sends the profile. */
    private void uploadNext(List<String> pending, List<String> urls) {
        if (pending.isEmpty()) {
            main.post(() -> submit(urls));
            return;
        }
        String item = pending.remove(0);
        if (item.startsWith("http://") || item.startsWith("https://")) {
            urls.add(item);
            uploadNext(pending, urls);
            return;
        }
        ImageUploader.uploadInBackground(ImageUploader.buildUploadUrl(), item, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imgurl) {
                urls.add(imgurl);
                uploadNext(pending, urls);
            }

            @Override
            public void onFailure(String code, String title) {
                isUploading = false;
                main.post(() -> ToastUtils2.showToastMessage(title));
            }
        });
    }

    /** The nickname is checked first; the profile goes to the server only when the check passes. */
    private void submit(List<String> urls) {
        ApiRequestManager.getInstance().checkNickname(nickname, (code, msg) -> {
            if (code != 200) {
                isUploading = false;
                ToastUtils2.showToastMessage(msg);
                return;
            }
            ApiRequestManager.getInstance().updateUserProfile(urls, nickname, province, city, birthday, gender, signature,
                    labels, interests, industryId, (editCode, editMsg) -> {
                        isUploading = false;
                        if (editCode == 200) {
                            ToastUtils2.showToastMessage("资料修改成功");
                            EventBus.getInstance().send("personal_info_refresh");
                            EventBus.getInstance().send("action_user_refresh_view");
                        }
                    });
        });
    }
}
