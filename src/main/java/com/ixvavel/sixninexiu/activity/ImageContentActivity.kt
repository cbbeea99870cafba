/*
 * Shows one image at full size, loaded from the path in the bigImg extra. Starting it through
 * startActivity lets the tapped thumbnail animate into place.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

/**
 * 展示大图
 */
class ImageContentActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_content_image)
        val path = intent.getStringExtra("bigImg")
        GlideImageLoader.loadSimpleImage(this, path, findViewById<ImageView>(R.id.imageview))
        // A tap on the image goes through onBackPressed, so the shared-element transition runs in
        // reverse on exit.
        findViewById<ImageView>(R.id.imageview).setOnClickListener { onBackPressed() }
    }

    companion object {

        fun startActivity(context: Activity, path: String?, view: ImageView) {
            val intent = Intent(context, ImageContentActivity::class.java)
            // Here bigImg is the shared-element transition name. The target image view needs the
            // same transition name for the animation to pair the two views.
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "bigImg")
            val bundle = compat.toBundle()
            intent.putExtra("bigImg", path)
            context.startActivity(intent, bundle)
        }

    }
}
