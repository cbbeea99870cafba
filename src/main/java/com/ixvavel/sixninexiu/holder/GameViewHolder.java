/*
 * Shows one game tile in a two-column grid: the game name, its background picture, and left and
 * right spacer views chosen by the item's position.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.game.Version;

import java.util.List;

public class GameViewHolder extends BaseViewHolder2 {
    private ImageView gameIcon;
    private TextView nameText;
    private TextView descText;
    private View leftView, rightView;
    private Context context;
    public GameViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        gameIcon = itemView.findViewById(R.id.iv_game_icon);
        nameText = itemView.findViewById(R.id.tv_game_name);
        descText = itemView.findViewById(R.id.tv_game_desc);
        leftView = itemView.findViewById(R.id.view_left);
        rightView = itemView.findViewById(R.id.view_right);
    }

    public void bindGame(List<Version> themeList, int position){
        Version version = themeList.get(position);
        // Even positions hide the right spacer and show the left one, and odd positions do the
        // reverse, e.g. position 2 shows only the left spacer and position 3 only the right. A
        // negative odd position gives -1 and leaves both spacers shown.
        rightView.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
        leftView.setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);

        // A null or empty name is shown as an empty string.
        nameText.setText(!TextUtils.isEmpty(version.getGame_name()) ? version.getGame_name() : "");
        // Passes game_default_bg to the loader as the fallback resource for the tile picture.
        BitmapLoader.loadImageWithFallbackId(context, version.getBackpic_url(), gameIcon, R.drawable.game_default_bg);
    }
}
