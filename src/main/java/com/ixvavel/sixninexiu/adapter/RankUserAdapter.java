/*
 * Fills a ListView with ranking users from fourth place onward, each row showing rank, avatar,
 * level icon, total price and nickname. getView reuses row views through a tag-held holder, and
 * the showData flag fixed at construction chooses between filling rows and hiding their contents.
 * With showData false the rows keep their space but show nothing.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

public class RankUserAdapter extends BaseAdapter {
    private Context context;
    private List<UserBase> users;
    private Bitmap placeholderBitmap;
    /**
     * Set only in the constructor; there is no setter, so it holds for the adapter's life.
     */
    private boolean showData = false;

    public RankUserAdapter(Activity context, List<UserBase> users, boolean showData) {
        this.context = context;
        this.users = users;
        this.showData = showData;
    }

    @Override
    public UserBase getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public int getCount() {
        // Null or empty gives no rows, so getView is only called with a position inside the list.
        if (this.users != null && this.users.size() > 0) {
            return this.users.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the showData check, so the entry must exist even when the row is hidden.
        UserBase userBase = users.get(position);
        RankUserViewHolder baseViewHolder = null;
        if (null == convertView) {
            baseViewHolder = new RankUserViewHolder();
            // Inflates with no parent, so the root's layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.host_att_list_item2, null);
            baseViewHolder.userIdView = (TextView) convertView.findViewById(R.id.tv_userId);
            baseViewHolder.levelIconView = (ImageView) convertView.findViewById(R.id.iv_host_level);
            baseViewHolder.rankNumView = (TextView) convertView.findViewById(R.id.tv_rank_num);
            baseViewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.item);
            baseViewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_att_head);
            baseViewHolder.nicknameView = (TextView) convertView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
            baseViewHolder.splitLineView = (ImageView) convertView.findViewById(R.id.mb_rank_adapter_splite_line);
            convertView.setTag(baseViewHolder);
        } else {
            baseViewHolder = (RankUserViewHolder) convertView.getTag();
        }
        if (showData) {
            // The first three rows, ranks 4 to 6, get a distinct background; rank 7 and later get
            // the gray circle.
            if (position == 0 || position == 1 || position == 2) {
                baseViewHolder.rankNumView.setBackgroundResource(R.drawable.rank_four_to_six_background);
            } else {
                baseViewHolder.rankNumView.setBackgroundResource(R.drawable.gray_circle);
            }
            GlideImageLoader.loadDefaultHeadImage(context, userBase.getHeadimage120(), baseViewHolder.headImageView);
            // The level icon is chosen from uid and wealth, both passed as strings.
            CommonUtils.setUserLevelIcon(userBase.getUid() + "", userBase.getWealth() + "", baseViewHolder.levelIconView);
            baseViewHolder.userIdView.setTextColor(context.getResources().getColor(R.color.mb_rank_total_price_red));
            // Shows the total price in red through a formatted string resource.
            baseViewHolder.userIdView.setText(context.getResources().getString(R.string.mb_rank_hotprice, userBase.getTotalprice()));
            // Ranks in this list start at four
            baseViewHolder.rankNumView.setText((position + 4) + "");
            baseViewHolder.nicknameView.setText(userBase.getNickname());
        } else {
            // INVISIBLE rather than GONE keeps each row's height, so the list layout stays the
            // same size.
            baseViewHolder.rankNumView.setVisibility(View.INVISIBLE);
            baseViewHolder.headImageView.setVisibility(View.INVISIBLE);
            baseViewHolder.levelIconView.setVisibility(View.INVISIBLE);
            baseViewHolder.userIdView.setVisibility(View.INVISIBLE);
            baseViewHolder.rankNumView.setVisibility(View.INVISIBLE);
            baseViewHolder.nicknameView.setVisibility(View.INVISIBLE);
            baseViewHolder.splitLineView.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }


    /**
     * Public holder reused through the row tag; only the fields looked up in getView are filled.
     */
    public class RankUserViewHolder {

        public ImageView headImageView, levelIconView, splitLineView;
        public TextView nicknameView, userIdView, rankNumView, extraText, extraText2;
        public RelativeLayout rowLayout;
    }
}
