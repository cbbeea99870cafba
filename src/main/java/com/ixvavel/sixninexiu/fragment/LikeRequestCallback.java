/*
 * Handles the reply to a micro-video like request: on code 200 with a non-null bean it posts a
 * LikeResultRunnable to the activity's UI thread, otherwise it toasts the reply's "message" field.
 * Both paths stop if the activity is gone or finishing.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.bean.MicroVideoLikeBean;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

class LikeRequestCallback extends JsonHttpResponseHandler<MicroVideoLikeBean> {
    final MicroVideoPlayFragment fragment;
    /**
     * LikeResultRunnable reads 2 as an unlike and any other value as a like.
     */
    final int likeType;

    LikeRequestCallback(MicroVideoPlayFragment fragment,int likeType) {
        this.fragment = fragment;
        this.likeType = likeType;
    }

    @Override
    public void onSuccess(int code, String rawJsonResponse, String message, MicroVideoLikeBean response) {
        if (code == 200) {
            if (response == null) {
                return;
            }

            // The runnable writes to the fragment's views, so it is only posted while the activity
            // is still alive.
            if (fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                return;
            }

            fragment.getActivity().runOnUiThread(new LikeResultRunnable(this,response));
        } else {
            if (fragment.getActivity()==null||fragment.getActivity().isFinishing()){
                return;
            }

            try {
                // A body that does not parse as JSON falls to the fixed toast, while a missing
                // "message" gives an empty toast through optString.
                JSONObject jsonObject = new JSONObject(rawJsonResponse);
                String msg = jsonObject.optString("message");
                ToastUtil2.showLongToast(fragment.getActivity(), msg);
            } catch (JSONException e) {
                ToastUtil2.showLongToast(fragment.getActivity(), "点赞失败，请稍后重试");
            }
        }

    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

    }
}
