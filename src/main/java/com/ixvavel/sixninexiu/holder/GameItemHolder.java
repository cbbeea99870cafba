/*
 * Binds a game entry into a grid cell: it sizes the cell from the screen width, then fills the
 * name, a countdown, a blinking "new" badge, an optional marker icon and the game icon from the
 * Version at the given position. The blink animator is created once per holder and reused across
 * binds. Each optional view is set visible or gone on every bind so recycled cells do not carry
 * over state.
 */
package com.ixvavel.sixninexiu.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.game.Version;

import java.util.List;

/***
 * @Implement 游戏 view holder
 */

public class GameItemHolder extends BaseViewHolder2 {
    private ImageView iconView;
    private ImageView markerView;
    private ConstraintLayout layout;
    private TextView countDownView;
    private ImageView newIcon;
    private TextView nameView;
    private ObjectAnimator blinkAnimator;
    private Context context;

    public GameItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        iconView = itemView.findViewById(R.id.iv_game);
        markerView = itemView.findViewById(R.id.iv_marker);
        layout = itemView.findViewById(R.id.ll_total);
        countDownView = itemView.findViewById(R.id.tv_count_down);
        newIcon = itemView.findViewById(R.id.iv_game_new);
        nameView = itemView.findViewById(R.id.tv_name);

        // Alpha goes from 0.5 to 1 and back over 2 seconds, repeating until stopped.
        blinkAnimator = ObjectAnimator.ofFloat(newIcon, "alpha", 0.5F, 1f, 0.5f);
        blinkAnimator.setDuration(2000);
        blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void bind(List<Version> list, int position, boolean isDemo) {
        // Integer division runs first: on a 1080px-wide screen, demo cells get 1080 / 11 * 2 = 98
        // * 2 = 196px, and others get 1080 / 5 = 216px.
        if (isDemo) {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = ScreenUtil3.getScreenWidth(context) / 11 * 2;
            layout.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = ScreenUtil3.getScreenWidth(context) / 5;
            layout.setLayoutParams(lp);
        }
        Version version = list.get(position);
        nameView.setText(!TextUtils.isEmpty(version.getGame_name()) ? version.getGame_name() : "");

        if (version.getRemainTime() > 0) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setText(CommonUtils.buildNumberSpan(context, version.getRemainTime()));
        } else {
            countDownView.setVisibility(View.GONE);
        }

        // The badge shows for a game flagged new that the store's opened-game set does not yet
        // contain, or whenever a red-point notice is set, whether or not the game is new.
        if ((version.getGm_isnew() == 1 && !AppConfigStore.getInstance().getHaveOpenGame().contains(version.getGameId())) || version.isRedPointNotice()) {
            newIcon.setVisibility(View.VISIBLE);
            if (blinkAnimator != null) {
                blinkAnimator.start();
            }
        } else {
            newIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(version.getMarker_icon())) {
            GlideImageLoader.loadImage(context, version.getMarker_icon(), markerView);
            markerView.setVisibility(View.VISIBLE);
        } else {
            markerView.setVisibility(View.GONE);
        }
        // The icon loads last with a placeholder drawable, independent of the branches above.
        GlideImageLoader.loadImageWithPlaceholder(context, version.getIcon_url(), iconView, R.drawable.anthor_moren);
    }
}
