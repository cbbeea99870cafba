/*
 * Lists room audience users in a ListView with two view types. Users with a usable head frame get
 * a HeadBoxViewCircle built around the avatar; the others use the plain avatar. getView creates or
 * reuses a tag holder, then sets the VIP, OS, manager, account-number and operator icons from
 * UserBase fields. It then loads the avatar, picks a host or user level icon, and sets the family
 * badge and nickname. When listType equals sHighlightMode, the first three positions get their own
 * border colors.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.HeadBoxViewCircle;

import java.util.List;

public class AudienceListAdapter extends BaseAdapter {


    private List<UserBase> users;
    private Context context;
    /**
     * sHighlightMode defaults to 0 and sDefaultMode is 1. The constructor's listType is compared
     * only with sHighlightMode, so listType 0 means highlight mode while sHighlightMode is
     * unchanged.
     */
    public static int sHighlightMode;//高亮前三名模式
    public static int sDefaultMode = 1;//默认模式
    private int listType = 0;


    public AudienceListAdapter(Context context, List<UserBase> users, int listType) {
        this.context = context;
        this.users = users;
        this.listType = listType;
    }

    /**
     * Must cover the 0 and 1 returned by getItemViewType, so ListView recycles a row only into a
     * row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns type 1 when the head frame is non-empty and is not the literal text "false" or
     * "null"; otherwise returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(users.get(position).getHeadframe()) && !users.get(position).getHeadframe().equals("false") && !users.get(position).getHeadframe().equals("null"))
            return 1;
        return 0;
    }

    public List<UserBase> getUsers(){
        return users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides the holder's shape only when the row is created. Because rows are
        // recycled per type, a reused holder already has the matching avatar or head box.
        int type = getItemViewType(position);
        AudienceViewHolder holder;
        UserBase userBase = users.get(position);
        if (null == convertView) {
            holder = new AudienceViewHolder();
            convertView = View.inflate(context, R.layout.mblive_audience_item, null);
            CircleImageFrameView imageFrameView = (CircleImageFrameView) convertView.findViewById(R.id.mb_audience_avatar);
            if (type == 0) {
                holder.avatarView = imageFrameView;
            }else{
                // The head box is created in code and given the layout's avatar view as its head
                // view.
                holder.headBox = new HeadBoxViewCircle(context);
                holder.headBox.setHeadView(imageFrameView);
            }
            holder.nicknameView = (TextView) convertView.findViewById(R.id.mb_audience_nickname);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.mb_audience_level);
            holder.rankLevelIcon = convertView.findViewById(R.id.iv_user_rank_level);
            holder.badgeText = (TextView) convertView.findViewById(R.id.mb_audience_badge);
            holder.badgeLayout = (LinearLayout) convertView.findViewById(R.id.ll_audience_badge);

            holder.vipIcon = (ImageView) convertView.findViewById(R.id.mb_audience_vip);
            holder.osIcon = (ImageView) convertView.findViewById(R.id.mb_audience_mobile);
            holder.managerIcon = (ImageView) convertView.findViewById(R.id.mb_audience_manager);
            holder.accountIcon = (ImageView) convertView.findViewById(R.id.mb_audience_useraccount);
            holder.accountNumText = (TextView) convertView.findViewById(R.id.mb_audience_usernum);
            holder.operatorIcon = (ImageView) convertView.findViewById(R.id.mb_audience_operater);
            convertView.setTag(holder);
        } else {
            holder = (AudienceViewHolder) convertView.getTag();
        }
        // VIP levels 1 to 4 each map to their own icon. Any other value hides the icon, so
        // recycled rows are cleared.
        if (userBase.getViplevel() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_one);
        } else if (userBase.getViplevel() == 2) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_two);
        } else if (userBase.getViplevel() == 3) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_three);
        } else if (userBase.getViplevel() == 4) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_four);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // OS 1 shows the android icon and 2 the iphone icon; any other value hides it.
        if (userBase.getOs() == 1) {
            holder.osIcon.setVisibility(View.VISIBLE);
            holder.osIcon.setImageResource(R.drawable.android);
        } else if (userBase.getOs() == 2) {
            holder.osIcon.setVisibility(View.VISIBLE);
            holder.osIcon.setImageResource(R.drawable.iphone);
        } else {
            holder.osIcon.setVisibility(View.GONE);
        }
        // The manager icon shows for any level above 0.
        if (userBase.getManagerLevel() <= 0) {
            holder.managerIcon.setVisibility(View.GONE);
        } else {
            holder.managerIcon.setVisibility(View.VISIBLE);
        }
        // The account number shows only when it is 3 to 7 characters long. For example, "12" and
        // "12345678" are hidden and "123" is shown.
        if (userBase.getAccountid() == null || userBase.getAccountid().length() <= 2 || userBase.getAccountid().length() > 7) {
            holder.accountIcon.setVisibility(View.GONE);
            holder.accountNumText.setVisibility(View.GONE);
        } else {
            holder.accountIcon.setVisibility(View.VISIBLE);
            holder.accountNumText.setVisibility(View.VISIBLE);
            holder.accountNumText.setText(userBase.getAccountid());
        }
        // Identity "3" shows the operator icon. TextUtils.equals also handles a null identity.
        if (TextUtils.equals("3", userBase.getIdentity())) {
            holder.operatorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.operatorIcon.setVisibility(View.GONE);
        }
        // Picks the avatar view for this row's type. For type 1 the head frame is applied on every
        // bind, because the frame can differ between recycled rows.
        CircleImageFrameView headImageView;
        if (type == 0) {
            headImageView = holder.avatarView;
        }else {
            headImageView = (CircleImageFrameView) holder.headBox.getIv_head();
            holder.headBox.setHeadFrame(userBase.getHeadframe());
        }

        // Loads the 120 image as a GIF, with the default head drawable as a placeholder.
        GlideImageLoader.loadGifImage(context, userBase.getHeadimage120(), headImageView, R.drawable.icon_head_default);
        // Anchors get a host level icon from their credit; other users get a user level icon from
        // their wealth level and uid.
        if (userBase.getIs_anchor() == 1) {
            CommonUtils.setHostLevelImage(userBase.getCredit() + "", holder.levelIcon);
        } else {
            CommonUtils.setUserLevelIcon(userBase.getWealthlevel() + "", holder.levelIcon, userBase.getUid() + "", context);
        }
        CommonUtils.setFamilyBadge(holder.badgeLayout, holder.badgeText, userBase.getFamilyBadge(), userBase.getMemberType());
        holder.nicknameView.setText(userBase.getNickname());
        // In highlight mode, positions 0, 1 and 2 get the first, second and third colors and later
        // rows get white; in any other mode every row is white. The color is set on every bind
        // because the view may be recycled.
        if(listType == sHighlightMode){

            if(position == 0){
                headImageView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_first));
            }else if(position == 1){
                headImageView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_second));
            }else if(position == 2){
                headImageView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_third));
            }else{
                headImageView.setBorderColor(context.getResources().getColor(R.color.white));
            }

        }else{
            headImageView.setBorderColor(context.getResources().getColor(R.color.white));

        }

        return convertView;
    }

    /**
     * Per-row view cache stored as the convertView tag. avatarView is set for type 0 rows and
     * headBox for type 1 rows.
     */
    class AudienceViewHolder {
        CircleImageFrameView avatarView;
        TextView nicknameText;
        TextView badgeText;
        ImageView rankIcon;
        ImageView rankLevelIcon;
        ImageView vipIcon;
        ImageView osIcon;
        ImageView managerIcon;
        ImageView accountIcon;
        ImageView operatorIcon;
        TextView accountNumText;
        TextView nicknameView;
        LinearLayout badgeLayout;
        ImageView levelIcon;
        HeadBoxViewCircle headBox;
    }
}
