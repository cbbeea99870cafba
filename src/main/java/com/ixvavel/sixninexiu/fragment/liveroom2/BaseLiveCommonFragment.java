package com.ixvavel.sixninexiu.fragment.liveroom2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.bean.LuckyBagLotteryInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagPrizeInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeListDialog;

import java.util.List;

import kotlin.Unit;

/**
 * Room state shared by every page of a live room: the room id, type and info read from the
 * arguments ("roomId", "roomType", "isOpenEgg"), and the lucky-bag result, history and leave-room actions
 * that dialogs call on any room page.
 */
public abstract class BaseLiveCommonFragment extends BaseLayoutFragment {
    public RoomInfo roomInfo;
    public String roomId = "";
    public int roomType;
    public boolean isEggShown;
    private LuckyBagPrizeListDialog luckyBagListDialog;
    private LuckyBagPrizeDialog luckyBagPrizeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId", roomId);
            roomType = args.getInt("roomType", roomType);
            isEggShown = args.getBoolean("isOpenEgg", isEggShown);
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Lists the draws of the given lucky bags (comma-separated ids) in this room; history is
     * passed on to the list dialog.
     */
    public void loadLuckyBagHistory(String luckyBagIds, boolean history) {
        if (roomInfo == null) return;
        HttpHelper.Companion.getInstance().getOneLuckyBagLotteryInfo(BaseLiveRoomFragment.class, roomInfo.getRid(), luckyBagIds,
                (list) -> showLuckyBagList(history, list));
    }

    private Unit showLuckyBagList(boolean history, List<LuckyBagLotteryInfo> list) {
        if (list == null || getHostActivity() == null || getHostActivity().isFinishing()) return null;
        if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
            luckyBagListDialog.dismiss();
        }
        luckyBagListDialog = new LuckyBagPrizeListDialog(getHostActivity(), history, list, () -> null);
        luckyBagListDialog.show();
        return null;
    }

    /** A lucky bag was drawn: the user's result (3004 nothing won, 3005 a prize); one lucky-bag dialog shows at a time. */
    public void showLuckyBagPrize(String msgType, LuckyBagPrizeInfo info) {
        if (info == null || getHostActivity() == null || getHostActivity().isFinishing()) return;
        if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
            luckyBagListDialog.dismiss();
        }
        if (luckyBagPrizeDialog != null && luckyBagPrizeDialog.isShowing()) {
            luckyBagPrizeDialog.dismiss();
        }
        luckyBagPrizeDialog = new LuckyBagPrizeDialog(getHostActivity(),
                this instanceof LiveRoomCallbacks ? (LiveRoomCallbacks) this : null, msgType, info);
        luckyBagPrizeDialog.show();
    }

    /**
     * Leaves the room for the hall of the main screen; params is the JSON the caller built (e.g.
     * {"tabName":"热门"}) and is handed on as the intent's "customContent".
     */
    public void refreshRoomData(String params) {
        if (getHostActivity() == null) return;
        Intent intent = new Intent(getHostActivity(), MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("customContent", params);
        }
        startActivity(intent);
        getHostActivity().finish();
    }
}
