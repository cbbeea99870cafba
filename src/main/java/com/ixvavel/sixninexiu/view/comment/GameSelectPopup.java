/*
 * Popup listing game topics for a room. It first shows three built-in topics, then asks the server
 * for the room's game config. If the server returns topics, they replace the list; if the list is
 * empty, the popup closes with a toast. Tapping a topic closes the popup and passes the topic text
 * to the inherited contentClickListener. The dismissed flag is cleared in show and set in
 * onDismiss, so network replies that arrive after closing neither update the list nor show toasts.
 */
package com.ixvavel.sixninexiu.view.comment;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SelectPlayAdapter;
import com.ixvavel.sixninexiu.bean.VoiceGameBaseBean;
import com.ixvavel.sixninexiu.bean.VoiceGameNameBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.view.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Typed with itself so the inherited show() returns this class.
 */
public class GameSelectPopup extends BasePopup<GameSelectPopup> {

    private Context context;
    private SelectPlayAdapter playAdapter;
    private String roomId;
    private int gameId;
    private boolean dismissed = false;

    /**
     * Private; instances come from newInstance, and setup runs through initPopup.
     */
    private GameSelectPopup(Context context, String rid, int gameId) {
        this.context = context;
        this.roomId = rid;
        this.gameId = gameId;

        initPopup(context);
    }

    public static GameSelectPopup newInstance(Context context, String roomId, int gameId) {
        return new GameSelectPopup(context, roomId, gameId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.popwindow_mb_pk_select);
        setFocusAndOutsideEnable(true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The listener attaches only if setupViews has already created playAdapter.
        if (playAdapter != null) {
            playAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // The popup closes before the topic is read. contentClickListener must be set
                    // before any item is tapped.
                    GameSelectPopup.this.dismissPopup();

                    if (playAdapter == null || playAdapter.getData() == null || playAdapter.getData().isEmpty())
                        return;

                    String topic = playAdapter.getData().get(position);
                    contentClickListener.onContentClick(topic);
                }
            });
        }
    }

    @Override
    protected void setupViews(View rootView, GameSelectPopup popup) {
        RecyclerView selectRecyclerview = (RecyclerView) findViewById(R.id.select_recyclerview);
        selectRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        ItemDividerDecoration divider = new ItemDividerDecoration(context, 1, false, 10, 10, 0, 0);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.color.color_dddbda)));
        selectRecyclerview.addItemDecoration(divider);

        // These defaults stay on screen until a server reply replaces them.
        List<String> playList = new ArrayList<>();
        playList.add("真心话");
        playList.add("大冒险");
        playList.add("绕口令");
        playAdapter = new SelectPlayAdapter(context, playList);
        selectRecyclerview.setAdapter(playAdapter);

        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("gameId", gameId);

        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/live/audiogame/getGameConfig", params, new JsonHttpResponseHandler<VoiceGameBaseBean>() {
            @Override
            public void onSuccess(int code, String response, String msg, VoiceGameBaseBean gameSelectBean) {
                LogUtil2.debug("responseString" + response);
                LogUtil2.debug("responseString" + gameSelectBean);

                // If code is 200 but data is null, nothing changes. Any other code shows the
                // server message while the popup is open.
                if (!dismissed && code == 200) {
                    if (gameSelectBean != null && gameSelectBean.getData() != null) {
                        VoiceGameNameBean voiceGameBean = gameSelectBean.getData();
                        if (voiceGameBean != null && voiceGameBean.getTopicList() != null && !voiceGameBean.getTopicList().isEmpty()) {
                            playAdapter.setNewData(voiceGameBean.getTopicList());
                        } else {
                            // An empty or missing topic list closes the popup, because there is
                            // nothing to choose.
                            GameSelectPopup.this.dismissPopup();
                            ToastUtil2.showShort("游戏列表为空");
                        }
                    }
                } else if (!dismissed) {
                    ToastUtil2.showShort(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures only show a toast while the popup is still open.
                if (!dismissed) ToastUtil2.showShort(msg);
            }
        });
    }

    @Override
    public GameSelectPopup show() {
        // Cleared so that a popup shown again accepts new responses.
        dismissed = false;
        return super.show();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Set after the base handling, so late callbacks from the request do nothing.
        dismissed = true;
    }
}
