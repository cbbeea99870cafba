/*
 * Draws one microphone seat in a two-team voice game result grid: a side background, a heart icon,
 * a seat number, the nickname and the avatar. When hat data is given, it also draws an MVP or
 * clown badge on the matching seat. bindMic first hides all badge views and then reveals them only
 * on the seat whose mic number matches, so a recycled holder shows no stale badge. Side 1 seats
 * are numbered from 5 and side 0 seats from 1, and the badge matching uses the same numbering.
 * teamPk decides which side may hold which badge.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.VoiceTeamPkController;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.List;

public class MicSeatViewHolder extends BaseViewHolder2 {

    private FrameLayout backgroundLayout;
    private FrameLayout numLayout;
    private ImageView headImage, heartImage, hatImage;
    private TextView numText, nameText;
    private Context context;
    private RelativeLayout hatLayout;
    private TextView levelText;
    private RoundAngleFrameLayout levelLayout;

    public MicSeatViewHolder(View view) {
        super(view);

        context = view.getContext();
        backgroundLayout = view.findViewById(R.id.fl_bg);
        numLayout = view.findViewById(R.id.fl_num);
        headImage = view.findViewById(R.id.iv_head);
        heartImage = view.findViewById(R.id.iv_heart);
        numText = view.findViewById(R.id.tv_num);
        nameText = view.findViewById(R.id.tv_name);
        hatLayout = view.findViewById(R.id.rl_hat);
        hatImage = view.findViewById(R.id.iv_hat);
        levelText = view.findViewById(R.id.tv_level);
        levelLayout = view.findViewById(R.id.rl_level);
    }

    /**
     * position indexes mics and must be valid for it. side is expected as 0 or 1 and teamPk as 1
     * or 2; any other value draws no badge, and any side other than 1 gets the side-0 style.
     */
    public void bindMic(List<MicBean> mics, GrapHatInfoBean grapHatInfoBean, int position, int side, int teamPk){
        MicBean mic = mics.get(position);

        //默认不显示mvp和丑
        hatLayout.setVisibility(View.INVISIBLE);
        hatImage.setVisibility(View.INVISIBLE);
        levelText.setVisibility(View.INVISIBLE);
        levelLayout.setVisibility(View.INVISIBLE);

        // Side 1 uses the man background and numbers seats position + 5, e.g. position 0 shows 5.
        // In both branches the heart icon follows the user's sex value: 2 gives the woman icon and
        // anything else the man icon.
        if (side == 1){
            //设置背景和心型 男坐
            if (mic.getSex() == 2){
                heartImage.setImageResource(R.drawable.icon_voice_game_heart_woman);
            }else{
                heartImage.setImageResource(R.drawable.icon_voice_game_heart_man);
            }
            backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_voice_game_result_bg_man));
            numText.setText(String.valueOf(position + 5));
        }else {
            //设置背景和心型 女坐
            if (mic.getSex() == 2){
                heartImage.setImageResource(R.drawable.icon_voice_game_heart_woman);
            }else{
                heartImage.setImageResource(R.drawable.icon_voice_game_heart_man);
            }
            backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_voice_game_result_bg_woman));
            // Side 0 numbers seats from 1, e.g. position 3 shows 4.
            numText.setText(String.valueOf(position + 1));
        }

        if (grapHatInfoBean != null){
            // With teamPk 1 the MVP badge can only appear on side 0 and the clown badge only on
            // side 1; teamPk 2 swaps them.
            if (teamPk == 1){
                if (side == 0){
                    //team1
                    MicBean mvpInfo = grapHatInfoBean.getMvpInfo();
                    // An MVP mic number below 5 belongs to side 0 and matches this seat when it
                    // equals the shown number, e.g. mic 3 lands on position 2.
                    if (mvpInfo != null && mvpInfo.getMicNum() < 5){
                        if (mvpInfo.getMicNum() == position + 1){
                            hatImage.setImageResource(R.drawable.icon_voice_one_mvp);
                            hatImage.setVisibility(View.VISIBLE);

                            String micLevelText = VoiceTeamPkController.getMicLevelText(mvpInfo);
                            int micTint = VoiceTeamPkController.getMicTint(mvpInfo);
                            // The level tag appears only when a non-empty text and a tint other
                            // than -1 both come back, so an MVP can have a hat without a level
                            // tag.
                            if (!TextUtils.isEmpty(micLevelText) && micTint != -1){
                                levelText.setText(micLevelText);
                                levelText.setBackgroundColor(micTint);
                                levelText.setVisibility(View.VISIBLE);
                                levelLayout.setVisibility(View.VISIBLE);
                            }
                            hatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (side == 1){
                    //team2
                    MicBean clownInfo = grapHatInfoBean.getClownInfo();
                    // Mic numbers 5 and up belong to side 1, and subtracting 5 gives the position,
                    // e.g. mic 6 lands on position 1.
                    if (clownInfo != null && clownInfo.getMicNum() > 4){
                        if (clownInfo.getMicNum() - 5 == position){
                            hatImage.setImageResource(R.drawable.icon_voice_two_ugly);
                            levelLayout.setVisibility(View.INVISIBLE);
                            String micLevelLabel = VoiceTeamPkController.getMicLevelLabel(clownInfo);
                            // The clown image is shown only when a level label exists, but the hat
                            // container is made visible either way.
                            if (!TextUtils.isEmpty(micLevelLabel)){
                                hatImage.setVisibility(View.VISIBLE);
                            }
                            hatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if (teamPk == 2){
                if (side == 0){
                    //team1
                    MicBean clownInfo = grapHatInfoBean.getClownInfo();
                    // Same matching as the side-0 MVP case, here applied to the clown under teamPk
                    // 2.
                    if (clownInfo != null && clownInfo.getMicNum() < 5){
                        if (clownInfo.getMicNum() == position + 1){
                            hatImage.setImageResource(R.drawable.icon_voice_two_ugly);
                            levelLayout.setVisibility(View.INVISIBLE);
                            String micLevelLabel = VoiceTeamPkController.getMicLevelLabel(clownInfo);
                            if (!TextUtils.isEmpty(micLevelLabel)){
                                hatImage.setVisibility(View.VISIBLE);
                            }
                            hatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (side == 1){
                    //team2
                    MicBean mvpInfo = grapHatInfoBean.getMvpInfo();
                    // Same matching as the side-1 clown case, here applied to the MVP under teamPk
                    // 2.
                    if (mvpInfo != null && mvpInfo.getMicNum() > 4){
                        if (mvpInfo.getMicNum() - 5 == position){
                            hatImage.setImageResource(R.drawable.icon_voice_one_mvp);
                            hatImage.setVisibility(View.VISIBLE);

                            String micLevelText = VoiceTeamPkController.getMicLevelText(mvpInfo);
                            int micTint = VoiceTeamPkController.getMicTint(mvpInfo);
                            if (!TextUtils.isEmpty(micLevelText) && micTint != -1){
                                levelText.setText(micLevelText);
                                levelText.setBackgroundColor(micTint);
                                levelText.setVisibility(View.VISIBLE);
                                levelLayout.setVisibility(View.VISIBLE);
                            }
                            hatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        String nickname;
        // A non-empty nickname goes through ellipsize with a limit of 4; an empty one shows a
        // fixed placeholder text.
        if (!TextUtils.isEmpty(mic.getNickname())){
            nickname = ViewFitterUtilKt.ellipsize(mic.getNickname(), 4);
        }else {
            nickname = "未上座";
        }
        nameText.setText(nickname);
        // An empty uid counts as an empty seat: the number badge is hidden and the avatar cleared,
        // so a recycled holder does not keep the previous user's image.
        if (!TextUtils.isEmpty(mic.getUid())){
            numLayout.setVisibility(View.VISIBLE);
            BitmapLoader.loadDefaultHeadImage(context, mic.getHeadimage(), headImage);
        }else {
            numLayout.setVisibility(View.INVISIBLE);
            headImage.setImageDrawable(null);
        }
    }
}
