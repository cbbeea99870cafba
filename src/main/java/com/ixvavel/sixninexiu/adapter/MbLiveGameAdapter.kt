/*
 * Shows a sectioned game list. Header rows, bound by convertHead, show the section title and a
 * divider. Content rows, bound by convert, show a game's name, icon, optional marker badge and a
 * pulsing "new" badge. The badge appears when the game is flagged new and its gameId is not yet in
 * AppConfigStore's opened-games set, or when isRedPointNotice is set. One ObjectAnimator, held in
 * a field and created on first need, drives the pulse.
 */
package com.ixvavel.sixninexiu.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.game.Version
import com.ixvavel.sixninexiu.game.VersionSection
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class MbLiveGameAdapter(val sections: List<VersionSection>?) :
  BaseSectionQuickAdapter<VersionSection, BaseViewHolder>(R.layout.layout_mblive_show_game,
    R.layout.item_mb_live_game_title, sections) {

  override fun convert(hepler: BaseViewHolder?, item: VersionSection?) {
    if (hepler != null && item != null) {
      val game = item.t
      // item.t must be a Version; reading any other type throws ClassCastException.
      game?.let {game ->
        hepler.setText(R.id.tv_name, game.game_name)
        GlideImageLoader.loadImageWithFallbackId(mContext,
          game.icon_url,
          hepler.getView(R.id.iv_game),
          R.drawable.anthor_moren)

        val gameNew = hepler.getView<ImageView>(R.id.iv_game_new)
        // For example, gm_isnew == 1 with an id not in the opened set shows the badge; once that
        // id is added, only isRedPointNotice can show it.
        val isShowNew = game.gm_isnew == 1 && !AppConfigStore.getInstance()
          .getHaveOpenGame().contains(game.gameId)
        if (isShowNew || game.isRedPointNotice) {
          gameNew.setVisibleOrGoneNonNull(true)
          // The animator is built once, on the first bind that shows a badge, and targets that
          // bind's badge view. It runs alpha 0.5 to 1.0 to 0.5 over 2000 ms and repeats
          // indefinitely; later binds call start on the same instance.
          if (animator == null) {
            animator =
              ObjectAnimator.ofFloat(gameNew, "alpha", 0.5f, 1.0f, 0.5f)
            animator?.setDuration(2000.toLong())
            animator?.repeatCount = ValueAnimator.INFINITE
          }
          animator?.start()
        } else {
          gameNew.setVisibleOrGoneNonNull(false)
        }


        val sdvGameMaker = hepler.getView<ImageView>(R.id.iv_marker)
        // isEmpty treats both null and "" as having no marker, which hides the badge view.
        if (!TextUtils.isEmpty(game.marker_icon)) {
          GlideImageLoader.loadCircleImage(mContext, game.marker_icon, sdvGameMaker)
          sdvGameMaker.setVisibleOrGoneNonNull(true)
        } else {
          sdvGameMaker.setVisibleOrGoneNonNull(false)
        }
      }
    }
  }

  /**
   * Shared by every row of this adapter and null until a badge first needs to pulse.
   */
  private var animator: ObjectAnimator? = null

  override fun convertHead(helper: BaseViewHolder?, item: VersionSection?) {
    // A header at position 0 keeps the divider's visibility as it was; every other header turns
    // the divider on.
    if (helper == null || helper.layoutPosition != 0) {
      helper?.getView<View>(R.id.view_show_more_line).setVisibleOrGoneNonNull(true)
    }
    helper?.setText(R.id.tv_game_title, item?.header)
  }

}
