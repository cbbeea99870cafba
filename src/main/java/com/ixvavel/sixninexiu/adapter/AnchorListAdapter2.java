/*
 * Binds a list of anchor entries to list rows, one entry per row, by position. getView inflates a
 * row only when no recycled view is given and keeps its child views in an AnchorViewHolder set as
 * the row's tag. It then fills the row from the AnchorInfo at that position: a square cover,
 * avatar, nickname, optional title, province, a styled viewer count and a live tag. The cover and
 * avatar record the loaded image URL in their own view tags, so a recycled row skips reloading an
 * image it already shows.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class AnchorListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current list
     * contents.
     */
    private List<AnchorInfo> anchors;
    public AnchorListAdapter2(Context ctx, List<AnchorInfo> anchors) {
        context = ctx;
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views found once per inflated row so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class AnchorViewHolder {
        CircleImageFrameView header;
        ImageView cover;
        TextView nicknameView;
        TextView locationView;
        TextView viewerCountView;
        TextView descriptionView;
        ImageView liveTagView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorInfo info = anchors.get(position);
        AnchorViewHolder viewHolder;
        if (null != convertView) {
            // A recycled row already carries its holder as a tag, set when that row was first
            // inflated below.
            viewHolder = (AnchorViewHolder) convertView.getTag();
        } else {
            viewHolder = new AnchorViewHolder();
            convertView = View.inflate(context, R.layout.mb_item_anchorlist, null);
            viewHolder.header = (CircleImageFrameView) convertView.findViewById(R.id.iv_player_header);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_player_cover);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.iv_player_name);
            viewHolder.locationView = (TextView) convertView.findViewById(R.id.iv_player_location);
            viewHolder.viewerCountView = (TextView) convertView.findViewById(R.id.iv_player_viewer_count);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_player_content_desc);
            viewHolder.liveTagView = (ImageView) convertView.findViewById(R.id.recommend_anthor_Tag);
            convertView.setTag(viewHolder);
        }

        ViewGroup.LayoutParams lp = viewHolder.cover.getLayoutParams();
        // Width and height both take the screen's shorter side, so the cover is always square.
        lp.height = lp.width = AppGlobals.getScreenMinSide(context);
        viewHolder.cover.setLayoutParams(lp);

        // The mobile live image is preferred for the cover, and the hall poster is used only when
        // that image is null or empty.
        if (TextUtils.isEmpty(info.getMobileliveimg())) {
            // The cover's tag holds the URL last loaded into it, so loading runs only when the row
            // is new or now shows a different URL.
            if (viewHolder.cover.getTag() == null || !viewHolder.cover.getTag().equals(info.getPhonehallposter())) {
                ZalvoTiaApplication.loadAnchorAvatar(context, viewHolder.cover, info.getPhonehallposter());
                viewHolder.cover.setTag(info.getPhonehallposter());
            }
        } else {
            if (viewHolder.cover.getTag() == null || !viewHolder.cover.getTag().equals(info.getMobileliveimg())) {
                ZalvoTiaApplication.loadAnchorAvatar(context, viewHolder.cover, info.getMobileliveimg());
                viewHolder.cover.setTag(info.getMobileliveimg());
            }
        }
        //头像
        if (null == viewHolder.header.getTag() || !viewHolder.header.getTag().equals(info.getHeadimage120())) {
            // Same URL-in-tag check as the cover: the default head image loader runs only when the
            // avatar URL changed.
            GlideImageLoader.loadDefaultHeadImage(context, info.getHeadimage120(), viewHolder.header);
            viewHolder.header.setTag(info.getHeadimage120());
        }
        //昵称
        viewHolder.nicknameView.setText(info.getNickname());
        //描述
        if(TextUtils.isEmpty(info.getMobilelivetitle())){
            // GONE rather than INVISIBLE, so rows without a title take up no space for it.
            viewHolder.descriptionView.setVisibility(View.GONE);
        }else {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(info.getMobilelivetitle());
        }
        //位置
        viewHolder.locationView.setText(info.getProvince());
        //人数
        SpannableStringBuilder style = new SpannableStringBuilder(info.getUsercount() + "在线");
        // Both spans cover only the count's own characters: for a count of "1234" they span
        // characters 0 to 4, so only those four characters get the accent color and a 16dp size
        // and the appended suffix keeps the view's style. getUsercount() must not be null, as its
        // length() is read here.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_selece_textcolor)), 0, info.getUsercount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPxOrDefault(context,16)), 0, info.getUsercount().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.viewerCountView.setText(style);
        //直播标签
        if(info.getStatus()==0){
            // Only status 0 and 1 are handled, so any other status leaves the tag as the recycled
            // row last set it.
            viewHolder.liveTagView.setVisibility(View.GONE);
        }else if(info.getStatus()==1){
            viewHolder.liveTagView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
