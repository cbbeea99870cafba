/*
 * Fills a ListView with PK ranking rows showing position, nickname, PK value, win count and
 * avatar. setRankList stores the list and redraws; getView reuses row views through a tag-held
 * holder and fills them only when the list has entries. An empty or missing list still yields one
 * row, left with its layout's default text.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.PKRank;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class PkRankAdapter extends BaseAdapter {

    /**
     * Must be an Activity, since getView casts it to get a layout inflater.
     */
    private Context context;
    public List<PKRank.PkRankInfo> rankList;

    public PkRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads the text already set on the view, so it must run after the rank is written; "1", "2"
     * and "3" get their own colors and anything else the default.
     */
    private void setRankColor(TextView textView) {
        String rank = textView.getText().toString().trim();
        switch (rank) {
            case "1":
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.pk_ranking_list_ranking_text_first));
                break;
            case "2":
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.pk_ranking_list_ranking_text_second));
                break;
            case "3":
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.pk_ranking_list_ranking_text_thirdly));
                break;
            default:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.pk_ranking_list_ranking_text_default));
        }
    }

    public List<PKRank.PkRankInfo> getRankList() {
        return rankList;
    }

    /**
     * A null argument is ignored, so the list can be replaced but not cleared this way.
     */
    public void setRankList(List<PKRank.PkRankInfo> rankList) {
        if (rankList == null) return;
        this.rankList = null;
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 1 for no data so a single placeholder row is drawn.
        if (rankList == null || rankList.size() == 0)
            return 1;
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes rankList directly, so it only works while the list holds that position.
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkRankViewHolder rankViewHolder = null;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.pk_ranking_list_item, parent, false);
            rankViewHolder = new PkRankViewHolder();
            rankViewHolder.rankView = (TextView) convertView.findViewById(R.id.tv_pk_ranking_item_ranking);
            rankViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_pk_ranking_item_nickname);
            rankViewHolder.pkValuesView = (TextView) convertView.findViewById(R.id.tv_pk_ranking_item_pk_values);
            rankViewHolder.winNumView = (TextView) convertView.findViewById(R.id.tv_pk_ranking_item_win_num);
            rankViewHolder.avatarView = (CircleImageFrameView) convertView.findViewById(R.id.civ_pk_ranking_item_avatar);
            // The holder rides on the row's tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(rankViewHolder);
        } else
            rankViewHolder = (PkRankViewHolder) convertView.getTag();

        if (rankList != null && rankList.size() != 0) {
            PKRank.PkRankInfo rankInfo = rankList.get(position);
            // Shows a 1-based rank: position 0 displays "1" and gets the first-place color.
            rankViewHolder.rankView.setText("" + (position + 1));
            setRankColor(rankViewHolder.rankView);
            rankViewHolder.nicknameView.setText(rankInfo.getNickname() + "");
            rankViewHolder.pkValuesView.setText(convertView.getContext().getResources().getString(R.string.pk_ranking_list_pk_values, rankInfo.getPrice() + ""));
            rankViewHolder.winNumView.setText(convertView.getContext().getResources().getString(R.string.pk_ranking_list_win_num, rankInfo.getWinnum() + ""));
            // Concatenating "" turns a null head image into the text "null" rather than passing
            // null.
            ZalvoTiaApplication.loadAnchorAvatar(context, rankViewHolder.avatarView, rankInfo.getHeadimage() + "");
        }
        return convertView;
    }

    class PkRankViewHolder {
        TextView rankView;
        TextView nicknameView;
        TextView pkValuesView;
        TextView winNumView;
        CircleImageFrameView avatarView;

    }
}
