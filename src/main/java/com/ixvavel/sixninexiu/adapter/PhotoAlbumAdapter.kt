/*
 * Binds a full-screen pager of album entries, each shown either as a video cell or as a zoomable
 * photo. For photos it rewrites the thumbnail URL to its large variant and loads it through Glide
 * with ImageLoadListener, which hides the placeholder and progress bar shown here once loading
 * ends. A tap closes the screen through back press, and a long press grabs the view's drawing
 * cache and offers a bottom dialog that, after storage permission, writes a JPEG and asks the
 * media scanner to index it. Video cells only store their URL and position as view tags and leave
 * playback to the hosting PhotoAlbumActivity.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PhotoAlbumActivity
import com.ixvavel.sixninexiu.bean.LiaoLiaoDynamic
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.view.inflateView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrInvisible
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog
import com.ixvavel.sixninexiu.view.photoview.PhotoView
import com.ixvavel.sixninexiu.view.photoview.PhotoViewAttacher
import java.io.File
import java.io.IOException

class PhotoAlbumAdapter(val fragmentActivity: FragmentActivity,
                        val dataList: ArrayList<LiaoLiaoDynamic>,
                        val currentPosition: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Points at the photo view of whichever photo item was bound last; binding a video item leaves
     * it unchanged.
     */
    var currentView: View? = null

    companion object {
        /** Set by the photo viewer after it deletes a photo, so the album is loaded again. */
        @Volatile var changed = false

        /**
         * Static entry point for Java callers; it only writes the volatile flag.
         */
        @JvmStatic fun markChanged(isChanged: Boolean) { changed = isChanged }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            //0 为图片  1为视频
            val isVideo = dataList[position].isvideo
            // A null isvideo or any value other than 1 falls through to the photo branch.
            if (isVideo != null && isVideo == 1) {
                holder.temporaryImage.setVisibleOrGone(false)
                holder.progressBar.setVisibleOrGone(false)
                holder.photoView.setVisibleOrGone(false)
                holder.videoLayout.setVisibleOrGone(true)
                // The path and position go onto the layout as tags, because the play click below
                // calls startVideo with no arguments.
                holder.videoLayout.setTag(R.id.tag_key_video_path,dataList[position].videourl)
                holder.videoLayout.setTag(R.id.tag_key_current_position, position)
                holder.playButton.setOnClickListener {
                    // Hosted by any other activity, the play button does nothing.
                    if (fragmentActivity is PhotoAlbumActivity) {
                        fragmentActivity.startVideo()
                    }
                }
            } else {
                holder.photoView.setVisibleOrGone(true)
                // Every view's visibility is set in both branches because holders are recycled
                // between video and photo items; skipping one would leave stale views showing.
                holder.temporaryImage.setVisibleOrGone(true)
                holder.progressBar.setVisibleOrGone(true)
                holder.videoLayout.setVisibleOrGone(false)
                currentView = holder.photoView
                // A null URL becomes empty, so lastIndexOf gives -1, substring(0) returns the
                // whole empty string and imageName is empty too.
                val url = dataList[position].imageurl ?: ""

                // Example: ".../a/123_s.jpg" gives imageName "123_s.jpg", then "123_b.jpg" and URL
                // ".../a/123_b.jpg"; replace changes every "_s." occurrence, including any in the
                // path.
                val imageName = url.substring(url.lastIndexOf("/") + 1)
                //原图名称
                val originNameBig = imageName.replace("_s.", "_b.")

                val originUrlBig = url.replace("_s.", "_b.")

                // Placeholder and spinner stay up until ImageLoadListener hides them, whether the
                // load succeeds or fails.
                holder.temporaryImage.setVisibleOrInvisible(true)
                GlideImageLoader.loadImageWithListenerNoTag(fragmentActivity,
                        originUrlBig,
                        holder.photoView,
                        R.drawable.dynamic_square,
                        ImageLoadListener(holder)
                )

                //点击图片
                holder.photoView.setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener { _, _, _ ->
                    fragmentActivity.onBackPressed()
                })
                // The placeholder sits over the photo while loading, so it needs its own tap
                // handler to close the screen.
                holder.temporaryImage.setOnClickListener {
                    fragmentActivity.onBackPressed()
                }

                //长按保存
                holder.photoView.setOnLongClickListener {
                    // The drawing cache holds the view's rendered pixels at view size, not the
                    // downloaded file; the cache is left enabled afterwards.
                    holder.photoView.isDrawingCacheEnabled = true
                    val bitmap = holder.photoView.drawingCache
                    showSaveDialog(fragmentActivity, bitmap, originNameBig)
                    return@setOnLongClickListener true
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One layout serves both item kinds; onBindViewHolder toggles which part is visible.
        return PhotoViewHolder(R.layout.viewpageritem_video_layout.inflateView(parent))
    }

    private fun showSaveDialog(activity: Activity, bitmap: Bitmap, fileName: String) {
        CurrencyBottomDialog.create(activity).setText("保存图片").setOnClickCallback(object : BaseDialog.OnClickCallback {
            override fun onClickType(i: Int) {
                // Only callback type 1 starts a save; other types are ignored.
                if (i == 1) {
                    // For an activity that is not a FragmentActivity nothing happens; from this
                    // adapter it is always fragmentActivity.
                    when (activity) {
                        is FragmentActivity -> PermissionHelper.getInstance().requestStoragePermissions(activity, object : PermissionHelper.AllGrantedListener {
                            override fun allGranted() {
                                try {
                                    //开始保存图片
                                    CommonUtils.saveBitmapJpeg(bitmap, fileName)
                                    // The file location is rebuilt from PHOTO_PATH and the same
                                    // name, to point the media scan at it.
                                    val newPath = CommonUtils.PHOTO_PATH
                                    val f = File(newPath,fileName)
                                    // This broadcast asks the system media scanner to index the
                                    // file so it appears in gallery apps.
                                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    intent.data = Uri.fromFile(f)
                                    activity.sendBroadcast(intent)
                                    ToastUtil2.showShort("图片已保存至" + newPath + "文件夹")
                                } catch (e: IOException) {
                                    // Only IOException is caught here; any other exception from
                                    // saving propagates.
                                    e.printStackTrace()
                                    ToastUtil2.showShort("保存失败")
                                }

                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * Each child is looked up once at holder creation; every id must exist in the item layout, or
     * assigning the null result to these non-null properties throws.
     */
    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val albumLayout: ConstraintLayout = this.itemView.findViewById(R.id.item_photo_album_layout)
        val photoView: PhotoView = this.itemView.findViewById(R.id.item_iv_photo)
        val temporaryImage: ImageView = this.itemView.findViewById(R.id.item_iv_photo_temporary)
        val progressBar: ProgressBar = this.itemView.findViewById(R.id.item_progress)
        val playButton:ImageView = this.itemView.findViewById(R.id.item_photo_album_play_iv)
        val videoLayout:RelativeLayout=this.itemView.findViewById(R.id.item_video_layout)
    }


}
