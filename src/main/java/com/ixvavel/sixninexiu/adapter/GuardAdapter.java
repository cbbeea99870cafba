/*
 * Fills a ListView with the user's guard items. Each row shows the anchor's name and level, the
 * expiry date, the day's growth change, the growth still available today, a guard level icon and
 * the avatar, which is wrapped in a HeadBoxView when the item has a head frame. The toggle sends
 * the entry-effect on/off state to the server through updateGuardStatus, which sets the toggle's
 * final look from the reply. The subscribe button asks the FloatContentView to show the anchor
 * page, and tapping the row opens the anchor's room. The adapter keeps the caller's list rather
 * than a copy.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.MyToggleButton;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.tencent.qcloud.tim.uikit.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<GuardItem> guardList = new ArrayList<>();
    private int selectedIndex = 0;
    private TextView nameText;
    private FloatContentView actionListener;
    private TextView statusText;
    private LinearLayout infoLayout;
    private ViewStub stubView;
    private LinearLayout levelLayout;
    private TextView canGetText;
    private TextView valueText;
    private Button giftButton;
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    private TextView tipText;
    private TextView countText;
    private TextView growthText;
    private TextView upDownText;
    private TextView expireText;
    private int lastIndex = 0;


    /**
     * getItemViewType returns only viewTypeNormal or viewTypeHeadframe, which matches the two
     * types reported by getViewTypeCount.
     */
    private final int viewTypeNormal = 0;
    private final int viewTypeHeadframe = 1;
    private final int viewTypeReserved = 2;
    private final int viewTypeExtra = 3;
    private TextView subtitleText;

    /**
     * Keeps the given list reference as the row source; the constructor makes no copy.
     */
    public GuardAdapter(List<GuardItem> guardList, Context context, View headerView, FloatContentView actionListener) {
        super();
        this.guardList = guardList;
        this.context = context;
        this.actionListener = actionListener;
    }

    /**
     * Sends status 1 when setTure is true and 2 otherwise, keyed by the item's room id. On code
     * 200 the item keeps the status sent and the toggle's gift status follows its own getStatus. Any other code, a JSON parse error
     * or a network failure forces it to false.
     */
    private void updateGuardStatus(boolean setTure, final GuardItem guardItem, final MyToggleButton guardBtn) {

        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", guardItem.getRid());

        if (setTure) {
            requestParams.put("status", 1);//开启
        } else {
            requestParams.put("status", 2);//关闭
        }
        String url = "https://api.liveshow.example/user/guardCar";
        apiHttpClient.getWithParams(url, requestParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, String s, String mString, BaseResultInfo baseResultInfo) {
                // The JSON is parsed from the second callback argument rather than from the typed
                // result. An empty value does nothing, so the toggle keeps the state the user set.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jo = new JSONObject(s);
                        int code = jo.optInt("code");
                        String message = jo.optString("message");
                        if (code == 200) {
                            ToastUtils2.showLongToast(context, message);
                            guardItem.setGuard_status(setTure ? "1" : "2");
                            // On success the gift status copies the toggle's current getStatus
                            // rather than the requested value.
                            if (guardBtn.getStatus()) {
                                guardBtn.setGiftStatus(true);
                            } else {
                                guardBtn.setGiftStatus(false);
                            }
                        } else {
                            ToastUtils2.showLongToast(context, "专属进场特效启用失败!错误码:" + code + " 错误原因: " + message);
                            guardBtn.setGiftStatus(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils2.showLongToast(context, "专属进场特效启用失败!");
                        guardBtn.setGiftStatus(false);
                    }

                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                guardBtn.setGiftStatus(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getCount() {
        return guardList == null ? 0 : guardList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Two view types let ListView recycle head-frame rows and plain rows separately. A recycled
     * view therefore always holds the holder variant that matches its type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A head frame that is empty, null, or the literal text "false" or "null" gives a plain avatar
     * row; any other value gives a framed row.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(guardList.get(position).getHeadframe()) || guardList.get(position).getHeadframe().equals("false") || guardList.get(position).getHeadframe().equals("null"))
            return viewTypeNormal;
        else
            return viewTypeHeadframe;

    }

    /**
     * Does nothing when no FloatContentView was given. Otherwise it passes the anchor's uid and
     * avatar URL with fromPage 1 to show.
     */
    private void openAnchorPage(String uid, String headImage) {
        if (actionListener == null) {
            return;
        }
        Bundle sbs = new Bundle();
        sbs.putString("anchorHeadUrl", headImage);
        sbs.putString("anchorUid", uid);
        sbs.putInt("fromPage", 1);
        actionListener.show(10, sbs);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        GuardViewHolder holder;
        int type = getItemViewType(i);
        if (convertView == null) {
            holder = new GuardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_new_mygurad_item, null);



            ImageView mPosterImage = (ImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
            // Plain rows use the layout's avatar directly. Framed rows wrap the same ImageView in
            // a HeadBoxView built in code, and that box later draws the frame.
            if (type == viewTypeNormal) {
                holder.avatarImage = mPosterImage;
            } else {//需要加载头像框
                holder.headBox = new HeadBoxView(context);

                holder.headBox.setIvHead(mPosterImage);
            }

            holder.nameLabel = (TextView) convertView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.endtime);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.level);
            holder.subscribeButton = (RoundTextView) convertView.findViewById(R.id.ll_ns_live_subscribe_btn);
            holder.contentLayout = convertView.findViewById(R.id.context_layout);
            holder.guardToggle = (MyToggleButton) convertView.findViewById(R.id.gurad_btn);
            holder.canGetLabel = (TextView) convertView.findViewById(R.id.toDayCanGet);
            holder.growthLabel = (TextView) convertView.findViewById(R.id.growUpData);
            holder.upDownIcon = (ImageView) convertView.findViewById(R.id.upDownIv);
            holder.upDownLabel = (TextView) convertView.findViewById(R.id.upDownTv);
            holder.anchorLevelIcon = (ImageView) convertView.findViewById(R.id.anchor_level);
            convertView.setTag(holder);
        } else {
            holder = (GuardViewHolder) convertView.getTag();
        }


        final GuardItem itemInfo = guardList.get(i);

        if (itemInfo.getIs_expire() == 1) {
            holder.endTimeText.setText("已过期");
        } else {
            // endtime is in seconds. Multiplying by the long literal 1000L gives milliseconds as a
            // long, so a large seconds value cannot overflow int arithmetic.
            holder.endTimeText.setText("到期时间：" + TimeUtils.longToString(itemInfo.getEndtime() * 1000L, "yyyy年MM月dd日"));
        }

        holder.nameLabel.setText(itemInfo.getAnchor_nickname());
        // An anchor_level_show of 1 hides the anchor level icon; other values show the icon for
        // creditlevel.
        if (itemInfo.getAnchor_level_show() != 1) {
            CommonUtils.setHostLevelIcon("" + itemInfo.getCreditlevel(), holder.anchorLevelIcon);
            ViewFitterUtilKt.setVisible(holder.anchorLevelIcon, true);
        } else {
            ViewFitterUtilKt.setVisible(holder.anchorLevelIcon, false);
        }

        // Both views are made visible first because a recycled row may have hidden them in the
        // zero branch.
        holder.upDownIcon.setVisibility(View.VISIBLE);
        holder.upDownLabel.setVisibility(View.VISIBLE);
        if (itemInfo.getDay_incrby_exp() > 0) {
            holder.upDownLabel.setText(String.valueOf(itemInfo.getDay_incrby_exp()));
            holder.upDownLabel.setTextColor(ContextCompat.getColor(context, R.color.color_fd638a));
            holder.upDownIcon.setImageResource(R.drawable.guard_up);
        } else if (itemInfo.getDay_incrby_exp()<0){
            holder.upDownLabel.setText(String.valueOf(-itemInfo.getDay_incrby_exp()));
            holder.upDownLabel.setTextColor(ContextCompat.getColor(context, R.color.color_46c638));
            holder.upDownIcon.setImageResource(R.drawable.guard_down);
        } else {
            ViewUtils2.hideView(holder.upDownIcon);
            ViewUtils2.hideView(holder.upDownLabel);
        }

        // When is_over_exp is 1, the cap message replaces the counter. Otherwise a negative
        // day_exp is set to 0 on the item itself before display, so day_exp 30 and limit_exp 100
        // read "30/100".
        if (itemInfo.getIs_over_exp() == 1) {
            holder.canGetLabel.setText("今日成长值已达上限");
            holder.canGetLabel.setTextColor(ContextCompat.getColor(context, R.color.color_fd638a));
        } else {
            if (itemInfo.getDay_exp()<0){
                itemInfo.setDay_exp(0);
            }
            holder.canGetLabel.setText("今日可得成长值：" + itemInfo.getDay_exp() + "/" + itemInfo.getLimit_exp());
            holder.canGetLabel.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }

        holder.growthLabel.setText(itemInfo.getUserExp());
        // gid is parsed as a long to pick the icon, and a result of 0 hides the image. Any
        // exception, such as a non-numeric gid, is swallowed and leaves levelImage as it was.
        try {
            int guardLevelIcon = CommonUtils.getGuardLevelIcon(Long.parseLong(itemInfo.getGid()), itemInfo.getUserExpLevel());
            if (guardLevelIcon != 0) {
                holder.levelImage.setImageResource(guardLevelIcon);
                holder.levelImage.setVisibility(View.VISIBLE);
            } else {
                holder.levelImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        ImageView head;
        // The row's view type decides which ImageView gets the avatar. Framed rows also load the
        // frame image from headframe.
        if (type == viewTypeNormal) {
            head = holder.avatarImage;
        } else {
            head = holder.headBox.getIv_head();
            holder.headBox.loadBox(itemInfo.getHeadframe());
        }
        BitmapLoader.loadDefaultHeadImage(context, itemInfo.getHeadimage(), head);


        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnchorPage(itemInfo.getUid(), itemInfo.getHeadimage());
            }
        });

        final GuardViewHolder guardViewHolder = holder;
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // anchor_isplay must hold an integer string, since it is parsed when the row is
                // tapped.
                CommonUtils.openAnchorRoom(context, 0, itemInfo.getRid(), Integer.parseInt(itemInfo.getAnchor_isplay()), itemInfo.getAnchor_nickname());
            }
        });

        // Only a guard_status of "1" shows the toggle on; any other value, null included, shows it
        // off.
        if ("1".equals(itemInfo.getGuard_status())) {
            holder.guardToggle.setGiftStatus(true);
        } else {
            holder.guardToggle.setGiftStatus(false);
        }

        holder.guardToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Whichever state the callback reports, the request sends the toggle's own current
        // getStatus.
        holder.guardToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean setTure) {
                if (!setTure) {
                    updateGuardStatus(guardViewHolder.guardToggle.getStatus(), itemInfo, guardViewHolder.guardToggle);
                } else {
                    updateGuardStatus(guardViewHolder.guardToggle.getStatus(), itemInfo, guardViewHolder.guardToggle);
                }
            }
        });
        return convertView;
    }

    /**
     * Exactly one of avatarImage and headBox is set, depending on the row's view type when the
     * holder was created.
     */
    class GuardViewHolder {
        ImageView avatarImage;//头像
        HeadBoxView headBox;
        TextView nameLabel;//昵称
        TextView endTimeText;//过期时间
        ImageView levelImage;//成长等级
        RoundTextView subscribeButton;//订阅按钮
        MyToggleButton guardToggle;//守护车开关
        View contentLayout;//内容层
        TextView canGetLabel;//今日可得经验
        TextView growthLabel;
        TextView upDownLabel;//成长值涨跌数
        ImageView upDownIcon;
        ImageView anchorLevelIcon;//主播等级图标
    }

}
