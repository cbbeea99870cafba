/*
 * Lists the custom greeting slots passed in through the hosting activity's intent and lets the
 * user set each one to text or recorded voice, or clear it. onViewCreated builds the RecyclerView
 * and adapter, then installs two adapter callbacks: editListener opens a text dialog or an audio
 * recorder, and clearListener asks for confirmation. Every path sends the change through
 * ApiRequestManager.setSayHiContent with a 1-based slot number. The row's bean is changed and that
 * row redrawn only after the server answers with code 200, so the list shows only accepted
 * content.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.tencentIm.CustomGreetAdapter
import com.ixvavel.sixninexiu.audio.AudioRecordDialog
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.CustomGreetBean
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.view.SpaceItemDecoration2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.ixvavel.sixninexiu.view.dialog.FollowHelloTextSettingDialog

class TimFollowHelloContentSettingFragment : LazyLoadFragment() {
    /**
     * Assigned in onViewCreated before either listener is attached; the listener lambdas read it
     * later to refresh single rows.
     */
    private lateinit var contentAdapter: CustomGreetAdapter
    override fun setLayoutId(): Int {
        return R.layout.fragment_tim_follow_hello_content_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).text = "自定义打招呼"
        // May be null when the intent carries no such extra; it is passed to the adapter
        // unchanged.
        val bean =
            (getFragmentActivity()?.intent?.extras?.getSerializable("CustomGreetBean") as CustomGreetBean?)
        requireView().findViewById<RecyclerView>(R.id.rv_content_setting).apply {
            layoutManager = LinearLayoutManager(getFragmentActivity(), RecyclerView.VERTICAL, false)
            contentAdapter = CustomGreetAdapter(getFragmentActivity(), bean)
            adapter = contentAdapter
            // Spaces rows 10dp apart, converted to pixels for the current screen density.
            addItemDecoration(
                SpaceItemDecoration2(
                    SizeUtils.dp2px(10f),
                    ContextCompat.getColor(this@TimFollowHelloContentSettingFragment.context!!, R.color.color_f8f8f8)
                )
            )
        }
        // Type 1 edits the row as text and type 2 records voice; any other type does nothing.
        contentAdapter.editListener = { position, type, data ->
            if (type == 1) {
                // The server slot is the adapter position plus one, so the first row (position 0)
                // is saved as slot 1.
                FollowHelloTextSettingDialog.create(context, position + 1, data.say_content)
                    ?.also {
                        it.show()
                    }?.also {
                        it.opeKeyborad()
                    }?.onSaveClick = {
                        StatisticsUtil.onEventLogged("999109")
                        ApiRequestManager.getInstance().setSayHiContent(
                            position + 1,
                            it,
                            1,
                            0,
                            object : ApiCallbacks.BaseResultListener {
                                override fun onBaseResult(baseResultInfo: BaseResultInfo?) {
                                    // A text save stores say_type 2 and a speech time of 0, so the
                                    // row is later bound as text rather than audio.
                                    if (baseResultInfo != null && baseResultInfo.code == 200) {
                                        data.say_content = it
                                        data.say_type = 2
                                        data.speech_tm = 0
                                        contentAdapter.notifyItemChanged(position)
                                        ToastUtils.showShort("保存成功")
                                    } else {
                                        ToastUtils.showShort(baseResultInfo!!.message)
                                    }
                                }
                            }
                        )
                    }
            } else if (type == 2) {
                // The recorder opens only while the activity exists and is not finishing.
                getFragmentActivity()?.takeIf { !it.isFinishing }?.also {
                    AudioRecordDialog(getFragmentActivity()!!).also {
                        it.show()
                        // Runs after a recording succeeds; the recorded content and its duration
                        // go to the server in the same call.
                        it.onRecordVoiceSucceed = { speechContent, speechTime ->
                            StatisticsUtil.onEventLogged("999109")
                            ApiRequestManager.getInstance().setSayHiContent(
                                position + 1,
                                speechContent,
                                1,
                                speechTime,
                                object : ApiCallbacks.BaseResultListener {
                                    override fun onBaseResult(baseResultInfo: BaseResultInfo) {
                                        // A voice save stores say_type 1 together with the
                                        // recorded duration.
                                        if (baseResultInfo.code == 200) {
                                            data.say_content = speechContent
                                            data.say_type = 1
                                            data.speech_tm = speechTime
                                            contentAdapter.notifyItemChanged(position)
                                        } else {
                                            ToastUtils.showShort(baseResultInfo.message)
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
        // Trailing Unit makes the lambda return Unit rather than the result of context?.also.
        contentAdapter.clearListener = { position, type, data, view ->
            context?.also {
                // Clearing needs confirmation; with no context attached, nothing is shown or sent.
                CommonRemindDialog.create(it).setTitleText("是否将此消息清空")
                    .setTitleSize(16)
                    .setText("否", "是")
                    .setOnClickCallback(object : BaseDialog.OnClickCallback {
                        override fun onClickType(clickType: Int) {
                            // Only click type 2 clears; any other click closes without a request.
                            if (clickType == 2) {
                                // Mode 2 with empty content and zero duration asks the server to
                                // empty this slot.
                                ApiRequestManager.getInstance().setSayHiContent(
                                    position + 1,
                                    "",
                                    2,
                                    0,
                                    object : ApiCallbacks.BaseResultListener {
                                        override fun onBaseResult(baseResultInfo: BaseResultInfo?) {
                                            if (baseResultInfo != null && baseResultInfo.code == 200) {

                                                // For a voice row, the adapter's view is told to
                                                // drop its audio before the bean is reset.
                                                if (type == 2) {
                                                    view?.deleteAudio()
                                                }
                                                // After this reset, say_type 0 marks the slot as
                                                // empty.
                                                data.say_content = ""
                                                data.say_type = 0
                                                data.speech_tm = 0
                                                contentAdapter.notifyItemChanged(position)
                                            } else {
                                                ToastUtils.showShort(baseResultInfo!!.message)
                                            }
                                        }
                                    }
                                )

                            }
                        }
                    })
            }
            Unit
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
