/*
 * Dialog that shows a user's avatar inside a head frame, along with the frame's name, usage period
 * and description. initView inflates the layout, loads the avatar and wraps it with a HeadBoxView
 * that plays the frame. initData then requests frame info with uid and headFrame and writes the
 * texts when the response arrives. Tapping the close icon or the root dismisses the dialog.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.HeadBoxBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

public class HeadBoxDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_close;

    private TextView tv_box_name, tv_deadline, tv_way;
    private HeadBoxView headBoxView;
    private RelativeLayout rl_root;

    private String uid;
    /**
     * Used both as the headFrameId request parameter and as the frame name passed to
     * HeadBoxView.loadBox.
     */
    private String headFrame;
    private String imageUrl;

    public HeadBoxDialog(@NonNull Context context, String headFrame, String imageUrl, String uid) {
        // Built with a transparent dialog style.
        super(context, R.style.dialog_transparent_style);
        this.headFrame = headFrame;
        this.uid = uid;
        this.imageUrl = imageUrl;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow can return null, so the animation style is set only when a window exists.
        if(window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // initView must run first, because the response callback writes into the text views it
        // finds.
        initView();
        initData();
    }

    private void initData() {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("headFrameId", headFrame);
        client.getWithParams(ApiUrls.headFrameInfoUrl,
                params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String callfromjsonstr, String str, BaseResultInfo r) {
                        LogUtil2.debugWithTag("HeadBoxDialog", callfromjsonstr);
                        try {
                            Gson gson = new Gson();
                            // The raw JSON is parsed again with a TypeToken, so Gson keeps the
                            // HeadBoxBean type argument that erasure would drop from BaseBean.
                            BaseBean<HeadBoxBean> bean = gson.fromJson(callfromjsonstr, new TypeToken<BaseBean<HeadBoxBean>>() {
                            }.getType());
                            // Only code 200 with data updates the texts; otherwise the layout's
                            // own text stays, and any parse error lands in the catch below.
                            if (bean.getCode() == 200) {
                                if (bean.getData() != null) {
                                    tv_box_name.setText(bean.getData().getName());
                                    // Shows the usage label, then the day count, then the day
                                    // unit.
                                    tv_deadline.setText("使用期限：" + bean.getData().getDay() + "天");
                                    tv_way.setText(bean.getData().getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String str) {

                    }
                });
    }


    private void initView() {
        setContentView(R.layout.dialog_look_head_box);
        // The HeadBoxView is built in code and given the layout's iv_head; loadBox later moves
        // iv_head into it and puts the HeadBoxView in iv_head's old place.
        headBoxView = new HeadBoxView(getContext());
        headBoxView.setIvHead((ImageView) findViewById(R.id.iv_head));

        tv_way = (TextView) findViewById(R.id.tv_way);
        tv_box_name = (TextView) findViewById(R.id.tv_box_name);
        tv_deadline = (TextView) findViewById(R.id.tv_deadline);
        // The close button id comes from another package's R class, and onClick compares against
        // that same constant.
        iv_close = (ImageView) findViewById(cn.sixninexiu.tomatojy.R.id.iv_close);
        rl_root = findViewById(R.id.rl_root);
        iv_close.setOnClickListener(this);
        GlideImageLoader.loadDefaultHeadImage(getContext(), this.imageUrl, headBoxView.getIv_head());
        headBoxView.loadBox(headFrame);
        rl_root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.sixninexiu.tomatojy.R.id.iv_close || id == R.id.rl_root) {
            this.dismiss();
        }
    }
}
