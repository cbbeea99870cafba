package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.adapter.ImageListAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves an edited profile: pictures picked from the phone are uploaded first, then the profile
 * with every picture url goes to updateuserinfo. isUploading stays true meanwhile, and the
 * personal page reloads when it is done.
 */
public class UserInfoUploader {
    private static final UserInfoUploader INSTANCE = new UserInfoUploader();

    public static volatile boolean isUploading = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private final NSRequestParams params = new NSRequestParams();

    public static UserInfoUploader getInstance() {
        return INSTANCE;
    }

    /** The pictures the edit page shows (urls, or paths of new ones). */
    public void setImageInfo(Activity activity, PersonalInfoBean info, ImageListAdapter adapter) {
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
        params.put("nickname", nickname);
        params.put("province", province);
        params.put("city", city);
        params.put("birthday", birthday);
        params.put("sex", gender);
        params.put("signature", signature);
        params.put("label", ids(labels));
        params.put("interest", ids(interests));
        params.put("industry", industryId);
    }

    private static String ids(List<LabelBean> list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (LabelBean bean : list) {
                if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                    ids.add(bean.getId());
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    public void upload() {
        if (isUploading) {
            return;
        }
        isUploading = true;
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

    private void submit(List<String> urls) {
        params.put("photos", TextUtils.join(",", urls));
        ApiHttpClient.getInstance().postWithParams(ApiUrls.updateUserInfoUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String raw, String msg, BaseResultInfo result) {
                isUploading = false;
                if (result != null && result.getCode() == 200) {
                    ToastUtils2.showToastMessage("资料修改成功");
                    EventBus.getInstance().send("personal_info_refresh");
                } else {
                    ToastUtils2.showToastMessage(result != null ? result.getMessage() : msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                isUploading = false;
                ToastUtils2.showToastMessage(msg);
            }
        });
    }
}
