/*
 * Shows a chat screen by placing a chat fragment, given the caller's bundle as its arguments, into
 * a container under a transparent, light-mode status bar. Tapping the root area closes the screen
 * without animation.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.tencentim.TencentChatFragment
import statusbar.StatusBarHelper

class HelloChatActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_hello_chat)
        StatusBarHelper.setTransparentStatusBar(this, null)
        StatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initViews() {
        super.initViews()
        // Built through reflection, so the fragment class needs a public no-argument constructor.
        // The bundle passed to start() becomes its arguments.
        val fragment: Fragment = TencentChatFragment::class.java.newInstance().apply {
            arguments = intent.getBundleExtra("bundle")
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_chat_container, fragment).commitAllowingStateLoss()

        findViewById<ConstraintLayout>(R.id.cl_chat_root).setOnClickListener{
            finish()
            overridePendingTransition(0,0)
        }
    }

    companion object{
        fun start(context: Context, bundle: Bundle){
            val intent = Intent(context, HelloChatActivity::class.java).apply {
                putExtra("bundle", bundle)
            }
            context.startActivity(intent)
        }
    }
}
