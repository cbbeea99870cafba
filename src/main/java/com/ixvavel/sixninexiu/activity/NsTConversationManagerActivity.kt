/*
 * Lets the user select chat conversations and delete them from the chat kit's conversation data.
 * initViews creates the adapter and fills it with a copy of the kit provider's data source.
 * initEvents then wires the controls to that adapter: the select-all box, the adapter's selection
 * listener that keeps the delete button in step, and a confirmation dialog that removes every
 * checked conversation. initEvents reads managerAdapter, so initViews must have run before it.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.ConversationManagerAdapter
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

class NsTConversationManagerActivity : BaseActivity() {
    /**
     * Assigned in initViews; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var managerAdapter : ConversationManagerAdapter

    override fun setContentView() {
        setContentView(R.layout.activity_conversation_manager)
    }

    override fun initDatas() {
        super.initDatas()
    }

    override fun initEvents() {
        super.initEvents()
       // finishAfterTransition plays the shared-element transition from start in reverse when the
       // screen closes.
       findViewById<TextView>(R.id.tv_finish).setOnClickListener { finishAfterTransition() }
        // By the time the click listener runs, the box has already toggled, so isChecked is the
        // new state that selectAll applies to every row.
        findViewById<CheckBox>(R.id.cb_choose_all).setOnClickListener {
            val chechBox =  findViewById<CheckBox>(R.id.cb_choose_all)
            managerAdapter.selectAll(chechBox.isChecked)
        }
        // The listener receives the adapter's list and counts its checked items. Select-all is
        // checked only when that count equals the list size: 3 of 3 checks it, 2 of 3 clears it,
        // and an empty list gives 0 == 0, which checks it. The delete label shows the count and is
        // enabled for one or more selected items; with none it shows the plain text and is
        // disabled.
        managerAdapter.listener = ({
            var selectNumber =0
           for (i in it){
               if(i.isChecked)   selectNumber++
           }
              val chechBox =  findViewById<CheckBox>(R.id.cb_choose_all)
              chechBox.isChecked =  it.size ==selectNumber
              val deleteText =  findViewById<TextView>(R.id.tv_delete_conversaion)
              if(selectNumber>0){
                  deleteText.text ="删除聊天 （${selectNumber}）"
                  deleteText.isEnabled = true
                  deleteText.isClickable = true
              }else{
                  deleteText.text ="删除聊天"
                  deleteText.isEnabled = false
                  deleteText.isClickable = false
              }
        })

        findViewById<TextView>(R.id.tv_delete_conversaion).setOnClickListener {
            CommonRemindDialog.create(this)
                    .setTitleText("是否将所选消息删除")
                    .setText("否","是")
                    .setOnClickCallback(object : BaseDialog.OnClickCallback {
                        override fun onClickType(type: Int) {
                            // Only type 2 deletes. For any type, the selection is cleared after
                            // this block.
                            if (type == 2) {
                                //删除选中的
                                StatisticsUtil.onEventLogged("999113")
                                // The explicit iterator lets items be removed from the adapter's
                                // list while it is being walked, without a
                                // ConcurrentModificationException. Each checked conversation is
                                // deleted in the kit and removed locally.
                                val iterator = managerAdapter.conversationList.iterator()
                                while (iterator.hasNext()){
                                    val conversationInfo = iterator.next()
                                    if(conversationInfo.isChecked){
                                        ConversationManagerKit.getInstance()
                                            .deleteConversation(conversationInfo.id,conversationInfo.isGroup)
                                        iterator.remove()
                                    }
                                }
                                ToastUtil2.showShort("删除成功")
                                // The screen closes once no conversations are left to manage.
                                if(managerAdapter.conversationList.isEmpty()){
                                    finish()
                                }
                            }
                            //取消选中
                            managerAdapter.selectAll(false)
                        }
                    })
        }
    }

    override fun initViews() {
        super.initViews()
       findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_conversaion_manager)?.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // Starts with an empty list, so the screen still works if the provider gives nothing.
        managerAdapter = ConversationManagerAdapter(this, arrayListOf())
        try {
            ConversationManagerKit.getInstance()
                    ?.getmProvider()
                    ?.dataSource
                    ?.let {
                        // Copies the provider's entries into the adapter's own list, and
                        // clearSelection then resets the selection on the copies. An exception
                        // here is swallowed, and the list keeps whatever was added before it.
                        managerAdapter.conversationList.addAll(ConversationManagerKit.getInstance()?.getmProvider()?.dataSource!!)
                        managerAdapter.clearSelection()
                    }
        } catch (e: Exception) {
            // failures while copying the conversations are ignored
        }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_conversaion_manager)?.adapter = managerAdapter
    }

    companion object {
        fun start(context : Activity ,view: View) {
            // The given view becomes the shared element of a scene transition named
            // "conversation_manager".
            val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "conversation_manager")
            ContextCompat.startActivity(context, Intent(context, NsTConversationManagerActivity::class.java), optionsCompat.toBundle())
        }
    }
}
