/*
 * Lists a live room's entries, where a Version whose game id is "-10000" becomes a task row and
 * every other entry a game row. Each type has its own layout and holder: task rows bind with the
 * RoomInfo, and game rows with the highlight flag. notifyTaskChanged sends a LiveTaskBean payload
 * to position 0, and bindViewHolderWithPayloads passes it to the task holder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveTaskBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.GameItemHolder;
import com.ixvavel.sixninexiu.holder.LiveTaskViewHolder;

import java.util.List;

public class LiveTaskAdapter extends BaseRecyclerAdapter<Version> {

    /**
     * These constants serve as the view type ids that getLayoutId, createViewHolder and bindHolder
     * switch on.
     */
    private static final int VIEW_TYPE_TASK = 2;
    private static final int VIEW_TYPE_GAME = 1;

    private boolean highlightEnabled;
    private RoomInfo roomInfo;

    public LiveTaskAdapter(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel game id marks the task entry. Everything else is treated as a game.
        if(TextUtils.equals(items.get(position).getGameId(),"-10000")){
            return VIEW_TYPE_TASK;
        }else {
            return VIEW_TYPE_GAME;
        }
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if(viewType==VIEW_TYPE_TASK){
            return new LiveTaskViewHolder(view);
        }else {
            return new GameItemHolder(view);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        if(getItemViewType(position)==VIEW_TYPE_TASK){
            LiveTaskViewHolder view = (LiveTaskViewHolder)viewHolder;
            view.bindRoom(items,position,roomInfo);
        }else {
            GameItemHolder view = (GameItemHolder)viewHolder;
            view.bind(items,position,highlightEnabled);
        }
    }

    @Override
    public void bindViewHolderWithPayloads(BaseViewHolder2 viewHolder, int position, List<Object> payloads) {
        super.bindViewHolderWithPayloads(viewHolder, position, payloads);
        // Only the first payload is used, and only when it is a LiveTaskBean and the row is a task
        // row.
        if(!payloads.isEmpty()&&payloads.get(0) instanceof LiveTaskBean){
            LiveTaskBean taskBean = (LiveTaskBean) payloads.get(0);
            if(getItemViewType(position)==VIEW_TYPE_TASK) {
                LiveTaskViewHolder view = (LiveTaskViewHolder)viewHolder;
                view.bindTask(taskBean);
            }
        }
    }

    /**
     * Assumes the task entry sits at position 0.
     */
    public void notifyTaskChanged(LiveTaskBean taskBean){
        notifyItemChanged(0,taskBean);
    }

    @Override
    protected int getLayoutId(int viewType) {
        if(viewType==VIEW_TYPE_TASK){
            return R.layout.item_mblive_more_task;
        }else {
            return R.layout.layout_mblive_show_game;
        }
    }

    /**
     * Only stores the flag. Game rows pick it up on their next bind.
     */
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
