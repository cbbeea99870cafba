/*
 * Bottom-popping dialog that lists room background images in a three-column grid and lets the user
 * switch the background of the room in mRoomInfo. Building the views starts a request for the
 * list, keyed by the room id. The returned items are appended to imageList and the one matching
 * the room's current background is marked checked before the adapter gets the list. Tapping an
 * item calls setRoomBg, which sends the choice to the server and, on success, updates mRoomInfo,
 * moves the check mark, refreshes the grid and tells the hosting room activity. create() shows the
 * dialog immediately, and mRoomInfo must be non-null for both requests.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.LiveRoomBgAdapter;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.view.SpaceItemDecoration;

import java.util.ArrayList;

public class MBLiveBackgroundSettingDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;
    private RoomInfo mRoomInfo;

    private static final int MSG_TIME = 1;

    /**
     * Created lazily by showProgressDialog and reused afterwards.
     */
    private Dialog loadingDialog;
    private RecyclerView rvRoomBg;
    private LiveRoomBgAdapter roomBgAdapter;

    /**
     * Backs the grid, and item clicks index into it, so its order must match the adapter's. Each
     * successful fetch appends to it, and nothing clears it.
     */
    private ArrayList<LiveRoomBgImageBean.DataBean.ListBean> imageList = new ArrayList<>();

    private MBLiveBackgroundSettingDialog(@NonNull Context context, RoomInfo roomInfo) {
        super(context);

        this.mContext = context;
        this.mRoomInfo = roomInfo;


    }

    public static MBLiveBackgroundSettingDialog create(Context context, RoomInfo roomInfo) {
        MBLiveBackgroundSettingDialog dialog = new MBLiveBackgroundSettingDialog(context, roomInfo);
        dialog.show();
        return dialog;
    }


    @Override
    protected boolean isBottomPop() {
        return true;
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_mblive_background_setting;
    }


    @Override
    protected float setBackgroundDimAlpha() {
        return 0F;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        if (mRoomInfo != null) {
            mRoomInfo.getRoomType();
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void initView() {
        super.initView();
        rvRoomBg = findViewById(R.id.rv_room_bg);
        // Vertical grid with three columns and 6dp spacing, converted to pixels.
        rvRoomBg.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        rvRoomBg.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(6)));
        roomBgAdapter = new LiveRoomBgAdapter();
        rvRoomBg.setAdapter(roomBgAdapter);
        roomBgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                // The adapter position is used directly as an index into imageList.
                setRoomBg(imageList.get(position));
            }
        });

        // The fetch starts as soon as the views exist; a null mRoomInfo throws here at getRid().
        getRoomBgImages();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 设置选中状态
     */
    private void formatChecked() {
        // Checks exactly the items whose URL equals the room's background; TextUtils.equals treats
        // two nulls as equal. Example: background "b.png" with items [a.png, b.png] gives false,
        // true. When mRoomInfo is null the existing flags stay as they are.
        if (mRoomInfo != null) {
            for (LiveRoomBgImageBean.DataBean.ListBean bean : imageList) {
                if (TextUtils.equals(bean.getUrl(), mRoomInfo.getBackGround())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
            }
        }
    }


    /**
     * 获取直播间背景列表
     */
    private void getRoomBgImages() {
        NSRequestParams params = new NSRequestParams();
        params.add("rid", mRoomInfo.getRid() + "");
        ApiHttpClient.getInstance().getWithParams("https://api.livestream.example/live/audoconnectV2/getBackGroundList", params, new JsonHttpResponseHandler<LiveRoomBgImageBean>() {
            @Override
            public void onSuccess(int statusCode, String message, String jsonStr, LiveRoomBgImageBean resposne) {
                if (resposne != null) {
                    int code = resposne.getCode();
                    if (code == 200) {
                        // Only a body code of 200 with a non-empty list changes anything; other
                        // codes and empty lists leave the grid untouched without any message.
                        if (resposne.getData() != null && !resposne.getData().getList().isEmpty()) {
                            imageList.addAll(resposne.getData().getList());
                            formatChecked();
                            roomBgAdapter.setData(imageList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On a network or HTTP failure, the message from the handler is shown as a toast.
                ToastUtil2.showShort(message);
            }
        });

    }


    /**
     * 设置房间背景
     */
    private void setRoomBg(LiveRoomBgImageBean.DataBean.ListBean item) {
        // Tapping the background already in use sends no request and shows no loader.
        if (TextUtils.equals(mRoomInfo.getBackGround(), item.getUrl())) {
            return;
        }
        showProgressDialog("正在加载");

        NSRequestParams params = new NSRequestParams();
        params.add("rid", mRoomInfo.getRid() + "");
        params.add("id", item.getId() + "");
        ApiHttpClient.getInstance().getWithParams("https://api.livestream.example/live/audoconnectV2/setBackGround", params, new JsonHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String message, String jsonStr, BaseBean resposne) {
                // Success here is judged by the HTTP status, not by a code in the response body.
                // Any other status toasts the raw JSON.
                if (statusCode == 200) {
                    // The local background is updated first so that formatChecked moves the check
                    // mark to the new item before notifyDataSetChanged redraws the grid.
                    mRoomInfo.setBackGround(item.getUrl());
                    formatChecked();
                    roomBgAdapter.notifyDataSetChanged();
                    if (mContext != null) {

                        try {
                            ((MBLiveRoomActivity)mContext).setLiveRoomBg(-1,item.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    ToastUtil2.showShort("更换成功");
                    StatisticsUtil.onEventLogged("999070");
                    // Every outcome of the request, whether success, bad status or failure, ends
                    // by hiding the loader.
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    ToastUtil2.showShort(jsonStr);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                dismissProgressDialog();
                ToastUtil2.showShort(message);
            }
        });



    }


    /**
     * dismiss 进度条
     */
    public void dismissProgressDialog() {

        // Does nothing when the loader was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog(String text) {
        // The text is used only when the dialog is first created; later calls reuse it with that
        // first text.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createRecordLoadingDialog(mContext, text, true);
        }
        loadingDialog.show();
    }

}
