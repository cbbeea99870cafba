/*
 * Fills one video list card from a VideoInfo entry: the description as its title, the uploader's
 * nickname, a formatted view count, the avatar, and a cover image that shows a default video
 * placeholder until it loads.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

/**
 * 视频列表项
 */
public class VideoViewHolder extends BaseViewHolder2 {

    private Context context;

    //视频封面、用户头像
    private RatioImageView cover;
    private ImageView head;

    private TextView name, anchorCount, title;

    public VideoViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        cover = itemView.findViewById(R.id.iv_cover);
        cover = itemView.findViewById(R.id.iv_cover);
        head = itemView.findViewById(R.id.iv_video_head);
        name = itemView.findViewById(R.id.tv_name);
        anchorCount = itemView.findViewById(R.id.tv_anchor_count);
        title = itemView.findViewById(R.id.tv_title);
    }

    /**
     * 绑定数据
     *
     * @param dataList 视频列表
     * @param position 索引
     */
    public void bind(List<VideoRoomBean.VideoInfo> dataList, int position) {
        // position must be below dataList.size(), or get throws IndexOutOfBoundsException.
        VideoRoomBean.VideoInfo videoInfo = dataList.get(position);

        //显示主播名称和标题
        title.setText(!TextUtils.isEmpty(videoInfo.getDesc()) ? videoInfo.getDesc() : "");
        // Empty fields become blank text, which clears whatever a recycled card showed before. The
        // view count below is turned into a string by concatenation and passed through
        // CommonUtils.formatLargeNumberString for display.
        name.setText(!TextUtils.isEmpty(videoInfo.getNickname()) ? videoInfo.getNickname() : "");

        //视频观看量
        anchorCount.setText(CommonUtils.formatLargeNumberString("" + videoInfo.getViewnum()));

        //加载主播头像
        GlideImageLoader.loadDefaultHeadImage(context, videoInfo.getHeadimage(), head);

        //加载封面图片
        GlideImageLoader.loadImageWithPlaceholderId(context, videoInfo.getImageurl(), cover, R.drawable.anthor_moren_video);
    }
}
