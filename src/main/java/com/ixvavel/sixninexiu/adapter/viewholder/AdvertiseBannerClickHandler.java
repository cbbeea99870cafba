/*
 * Handles taps on banner ad images. It ignores rapid repeat taps and null models. If an ad needs
 * login and no user is logged in, it sends the user to login instead. Otherwise it dispatches on
 * the ad's focus type: 1 enters a live room, 3 opens a game page, 4 opens an app advertisement, 6
 * opens the activity center, 5 does nothing, and any other value opens a web page. Every
 * dispatched tap also logs a statistics event and an ad click. Entering a room first asks the
 * server for the room type and falls back to room type 0 when it can't get one.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.ActivityCenterActivity;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

public class AdvertiseBannerClickHandler implements BGABanner.Delegate<ImageView,AdvertiseInfo> {

    private Context context;

    public AdvertiseBannerClickHandler(Context context) {
        this.context = context;
    }

    /**
     * Sends the room id, the device tag and, if logged in, the user's token. A 200 response with
     * room data opens the room with the server's type and id. A 200 response with null data opens
     * nothing. Any other code, a null result or a failed request opens the requested id with type
     * 0.
     */
    public void enterRoom(final Context context, final String rid){
        LogUtil2.error("---enterRoom--");
        NSRequestParams param = new NSRequestParams();
        param.put("rid", rid);
        param.put("imei", AppGlobals.tag);
        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {
            param.put("token", userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.service.example/v2/room_live/enterRoom", param, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statuCode, String response, String result, EnterRoomResultInfo info) {
                // The callback runs after the request finishes, so the captured context is checked
                // again before a room is opened.
                if (null == context) {
                    return;
                }
                if (info != null&&info.getCode()==200) {
                    RoomInfo roomInfo = info.getData();
                    if(roomInfo!=null)
                        CommonUtils.openAnchorRoom(context, roomInfo.getRoomType(), roomInfo.getRid()+"", 0,"");
                } else {
                    CommonUtils.openAnchorRoom(context, 0, rid+"", 0,"");
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (null == context) {
                    return;
                }
                CommonUtils.openAnchorRoom(context, 0, rid+"", 0,"");
            }
        });
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable AdvertiseInfo model, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if(model== null) {
            return;
        }
        // An Activity context gets the in-app login dialog. Any other context starts LoginActivity
        // with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
        // outside an Activity. The return keeps the ad's own action from running.
        if (model.getNeed_login() == 1 && AppGlobals.userInfo == null) {
            if(context != null) {
                if (context instanceof Activity) {
                    CommonUtils.showLoginDialog((Activity) context, 0);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loginIntent);
                }
            }
            return;
        }
        // Focus type 5 has no click action
        if(model != null && model.getFocus_type() != 5){
            if (model.getFocus_type()==1) {
                // A room id of 0 opens nothing, but the statistics calls below still run.
                if (model.getFocus_rid() != 0)
                    enterRoom(context, model.getFocus_rid()+"");
            } else if (model.getFocus_type()==3){
                GameCenterHelper2.openGamePage(context,model.getFocus_link_url());
            } else if (model.getFocus_type()==4){
                // Copies the ad's download, package, open-name, link and title fields into the
                // AdvertiseMent shape that the game center helper takes.
                AdvertiseMent advertiseMent = new AdvertiseMent();
                advertiseMent.setDownload_url(model.getDownload_url());
                advertiseMent.setPackage_name(model.getPackage_name());
                advertiseMent.setOpen_name(model.getOpen_name());
                advertiseMent.setLink_url(model.getFocus_link_url());
                advertiseMent.setTitle(model.getFocus_title());
                GameCenterHelper2.openAdvertise(context, advertiseMent);
            } else if (model.getFocus_type()==6){
                Intent intent=new Intent(context, ActivityCenterActivity.class);
                context.startActivity(intent);
            }else {
                Intent intent=new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", model.getFocus_link_url());
                intent.putExtra("title", model.getFocus_title());
                intent.putExtra("desc", model.getFocus_desc());
                context.startActivity(intent);
            }
            // Reached for every focus type except 5, including type 1 with a zero room id.
            StatisticsUtil.onEventLogged("91101");
            StatisticsUtil.submitAdClick(2, model.getId(), 1);
        }
    }
}
