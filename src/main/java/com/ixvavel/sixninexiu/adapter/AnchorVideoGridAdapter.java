/*
 * Lays out videos two to a row in a list view: row r shows list entries 2r and 2r+1 in its left
 * and right cells. getCount reports at least three rows, and any cell without a video is hidden
 * with INVISIBLE, so a short list still fills three rows. getView inflates a row once, stores a
 * VideoRowHolder as its tag, then binds both cells through getVideoAt and bindVideo on every call.
 * In layoutMode 0 the cells show a stats bar and open AnchorVideoInfoActivity on click. In other
 * modes the bar is hidden and no click listeners are set here.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

import java.util.List;

public class AnchorVideoGridAdapter extends BaseAdapter {
    /**
     * Column codes read by getVideoAt: 1 maps to the even list index of a row, 2 to the odd one.
     */
    private static final int COLUMN_LEFT = 1;
    private static final int COLUMN_RIGHT = 2;
    private final int columnCount = 3;
    private Context context;
    /**
     * 0 turns on the stats bar and click-through to the details screen; any other value hides the
     * bar and adds no listeners.
     */
    private int layoutMode;
    private List<AnchorVideo> videoList;

    private final class VideoRowHolder {
        public VideoItemHolder left;
        public VideoItemHolder right;

        private VideoRowHolder() {
            this.left = new VideoItemHolder();
            this.right = new VideoItemHolder();
        }
    }

    private class VideoItemHolder {
        public TextView commentCount;
        public ImageView cover;
        public TextView hotCount;
        public LinearLayout bottomBar;
        public View root;
        public TextView title;
        public TextView watchCount;

        private VideoItemHolder() {
        }
    }

    /**
     * Maps a row and column to a list entry, returning null when the list is null, the column is
     * neither 1 nor 2, or the index is past the end. For example, row 2, column 2 reads index 5;
     * with 5 videos that index is out of range, so the right cell of row 2 is null.
     */
    private AnchorVideo getVideoAt(int row, int column) {
        if (column == 1) {
            if (this.videoList == null || this.videoList.size() <= row * 2) {
                return null;
            }
            return this.videoList.get(row * 2);
        } else if (column != 2 || this.videoList == null || this.videoList.size() <= (row * 2) + 1) {
            return null;
        } else {
            return this.videoList.get((row * 2) + 1);
        }
    }

    public AnchorVideoGridAdapter(Context context, List<AnchorVideo> videoList, int layoutMode) {
        this.context = context;
        this.videoList = videoList;
        this.layoutMode = layoutMode;
    }

    /**
     * Rounds the video count up to whole rows and never returns fewer than 3. For example, 5
     * videos give 2 full rows plus 1 for the odd one, which is 3. 2 videos give 1 row, raised to
     * 3, and a null list also gives 3; the extra rows hold only invisible cells.
     */
    public int getCount() {
        int myCount;
        if (this.videoList != null) {
            if (this.videoList.size() % 2 == 0) {
                myCount = this.videoList.size() / 2;
            } else {
                myCount = (this.videoList.size() / 2) + 1;
            }
        } else {
            myCount = 0;
        }
        return myCount < 3 ? 3 : myCount;
    }

    public Object getItem(int position) {
        return this.videoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Makes each cover 3/8 of the screen width after a 10dp margin, in integer math. For example,
     * a 1080px width with 10dp as 30px gives (1080 - 30) * 3 / 8 = 393. The context must be an
     * Activity or the cast throws.
     */
    private int getCoverHeight() {
        return (((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPxOrDefault(this.context, 10.0f)) * 3 / 8;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoRowHolder holder;
        View cell;
        if (convertView == null) {
            holder = new VideoRowHolder();
            cell = View.inflate(this.context, R.layout.ns_anchorvideo_childitem, null);
            // Each half of the row holder takes its views from the matching sub-layout of the row;
            // data binding for new and recycled rows happens below.
            bindItemViews(holder.left, cell.findViewById(R.id.item_left), getVideoAt(position, 1));
            bindItemViews(holder.right, cell.findViewById(R.id.item_right), getVideoAt(position, 2));
            cell.setTag(holder);
        } else {
            cell = convertView;
            holder = (VideoRowHolder) convertView.getTag();
        }
        bindVideo(getVideoAt(position, 1), holder.left);
        bindVideo(getVideoAt(position, 2), holder.right);
        // Listeners are reattached on every bind because each captures this call's position, so a
        // recycled row opens the video of the row it now shows.
        if (this.layoutMode == 0) {
            cell.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isFastDoubleClick filters repeated taps, and the null check skips cells that
                    // have no video.
                    if (!AppUtils.isFastDoubleClick() && AnchorVideoGridAdapter.this.getVideoAt(position, 1) != null) {
                        AnchorVideo temp = AnchorVideoGridAdapter.this.getVideoAt(position, 1);
                        Intent intent = new Intent(AnchorVideoGridAdapter.this.context, AnchorVideoInfoActivity.class);
                        // The target activity gets the fragment class to host under "CLASSFRAMENT"
                        // and the serialized video inside a Bundle under "bundle".
                        intent.putExtra("CLASSFRAMENT", AnchorVideoInfoFragment.class);
                        Bundle argument = new Bundle();
                        argument.putSerializable("videoInfo", temp);
                        intent.putExtra("bundle", argument);
                        AnchorVideoGridAdapter.this.context.startActivity(intent);
                    }
                }
            });
            // Same as the left cell, but for column 2, the odd list index.
            cell.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!AppUtils.isFastDoubleClick() && AnchorVideoGridAdapter.this.getVideoAt(position, 2) != null) {
                        AnchorVideo temp = AnchorVideoGridAdapter.this.getVideoAt(position, 2);
                        Intent intent = new Intent(AnchorVideoGridAdapter.this.context, AnchorVideoInfoActivity.class);
                        intent.putExtra("CLASSFRAMENT", AnchorVideoInfoFragment.class);
                        Bundle argument = new Bundle();
                        argument.putSerializable("videoInfo", temp);
                        intent.putExtra("bundle", argument);
                        AnchorVideoGridAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }
        return cell;
    }

    private void bindItemViews(VideoItemHolder vhHolder, View item, AnchorVideo video) {
        vhHolder.root = item;
        vhHolder.cover = (ImageView) item.findViewById(R.id.video_icon);
        vhHolder.title = (TextView) item.findViewById(R.id.video_title);
        vhHolder.bottomBar = (LinearLayout) item.findViewById(R.id.ll_video_buttom);
        vhHolder.watchCount = (TextView) item.findViewById(R.id.tv_watchNumber);
        vhHolder.hotCount = (TextView) item.findViewById(R.id.tv_hotNumber);
        vhHolder.commentCount = (TextView) item.findViewById(R.id.tv_commentNumber);
    }

    /**
     * A null video makes the cell INVISIBLE rather than GONE, so it still takes its half of
     * the row.
     */
    private void bindVideo(AnchorVideo video, VideoItemHolder holder) {
        if (video == null) {
            holder.root.setVisibility(View.INVISIBLE);
            return;
        }
        holder.root.setVisibility(View.VISIBLE);
        // The cover height is recomputed from the screen width on every bind, so both cells in a
        // row get equal covers.
        ViewGroup.LayoutParams paramsFromBg = holder.cover.getLayoutParams();
        paramsFromBg.height = getCoverHeight();
        holder.cover.setLayoutParams(paramsFromBg);
        holder.cover.setTag(video.getImageurl());
        GlideImageLoader.loadWithPlaceholder(this.context, video.getImageurl(), holder.cover, R.drawable.anthor_moren);
        // Mode 0 shows the views, hot and comment counts under the cover; other modes show just
        // cover and title.
        if (this.layoutMode == 0) {
            holder.bottomBar.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBar.setVisibility(View.GONE);
        }
        holder.title.setText(video.getVideo_title());
        holder.watchCount.setText("" + video.getViewnum());
        // The hot count goes through formatLargeNumber, while views and replies are printed as raw
        // numbers.
        holder.hotCount.setText(CommonUtils.formatLargeNumber(video.getVideoHot()));
        holder.commentCount.setText("" + video.getReplynum());
    }
}
