/*
 * Lists the rooms the user manages, showing for each one the avatar, name, host level, follower
 * count and a button driven by the room's status. Tapping a row or the button opens the room
 * unless its status is "2". The cancel button asks for confirmation, then calls the server to drop
 * the management role; on success it removes the room from the list and refreshes. Rooms with a
 * head frame and rooms without one use separate view types, so each converted view comes back with
 * a holder of the matching shape. The avatar's tag stores the last loaded image URL so that
 * rebinding the same room skips the reload.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.dialog.BannedCommitDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @Description 我管理的房间列表
 */
public class ManagedRoomAdapter extends BaseAdapter {
	private Context context;
	private List<MyManagerRoomInfo.DataBean.RoomListBean> rooms;

	public ManagedRoomAdapter(Context context, List<MyManagerRoomInfo.DataBean.RoomListBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// The count matches the two values getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty frame, or the literal strings "false" or "null", count as no frame and
		// give type 0. Any other value gives type 1.
		if (TextUtils.isEmpty(rooms.get(position).getHeadframe()) || rooms.get(position).getHeadframe().equals("false") ||
				rooms.get(position).getHeadframe().equals("null")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The type decides whether the holder keeps a plain avatar or a HeadBoxView. ListView only
		// hands back converted views of the same type, so the field used below is set.
		final int viewType = getItemViewType(i);
		MyManagerRoomInfo.DataBean.RoomListBean room = rooms.get(i);
		RoomViewHolder holder;
		if (view == null) {
			holder = new RoomViewHolder();
			view = View.inflate(context, R.layout.ns_manager_room_item, null);
			holder.cancelAttention = (TextView) view.findViewById(R.id.cacel_attention);
			holder.layout = (ConstraintLayout) view.findViewById(R.id.context_layout);
			holder.levelIcon = (ImageView) view.findViewById(R.id.anthor_level);
			holder.anchorName = (TextView) view.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
			holder.onlineLayout = (LinearLayout) view.findViewById(R.id.ll_online);
			holder.startTime = (TextView) view.findViewById(R.id.start_time);
			holder.accountNum = (TextView) view.findViewById(R.id.account_num);
			holder.subscribeButton = (TextView) view.findViewById(R.id.ns_live_subscribe_btn);
			holder.cancelManagerButton = view.findViewById(R.id.tv_cancel_manager);
			// Widens the tap area of the cancel button beyond its visible bounds.
			CommonUtils.expandTouchArea(holder.cancelManagerButton, 50);

			ImageView avatar = view.findViewById(R.id.ns_managr_room_avatar);

			if (viewType == 0) {
				holder.avatar = avatar;
			} else {
				// For framed rooms the inflated avatar is handed to a HeadBoxView, which later
				// draws the frame through loadBox.
				holder.headBox = new HeadBoxView(context);
				holder.headBox.setIvHead(avatar);
			}

			view.setTag(holder);
		} else {
			holder = (RoomViewHolder) view.getTag();
		}

		//房间是否在线
		if (room.getStatus().equals("1")) {
			holder.onlineLayout.setVisibility(View.VISIBLE);
			holder.startTime.setVisibility(View.VISIBLE);
			holder.startTime.setText("开播时间：" + room.getTimestr());
			holder.accountNum.setText("" + room.getFollownum());
			ViewUtils2.showLiveState(holder.subscribeButton);
		} else if (room.getStatus().equals("2")) {
			holder.onlineLayout.setVisibility(View.VISIBLE);
			holder.startTime.setVisibility(View.GONE);
			holder.accountNum.setText("" + room.getFollownum());
			ViewUtils2.showOfflineState(holder.subscribeButton);
		} else {
            holder.onlineLayout.setVisibility(View.VISIBLE);
			holder.startTime.setVisibility(View.GONE);
			holder.startTime.setText("" + room.getTimestr());
			holder.accountNum.setText("" + room.getFollownum());
			ViewUtils2.showOfflineState(holder.subscribeButton);
		}

		//头像
		ImageView avatar;
		if (viewType == 0) {
			avatar = holder.avatar;
		} else {
			avatar = holder.headBox.getIv_head();
		}
		// Reloads only when the tag differs from the room's image URL, so a recycled view rebound
		// to the same room skips both the Glide load and the frame load.
		if (avatar.getTag() == null || !avatar.getTag().equals(room.getHeadimage())) {
			GlideImageLoader.loadDefaultHeadImage(context, room.getHeadimage(), avatar);
			if (viewType == 1) {
				holder.headBox.loadBox(room.getHeadframe());
			}
			avatar.setTag(room.getHeadimage());
		}

		holder.anchorName.setText(room.getNickname());
		CommonUtils.setHostLevelIcon("" + room.getLevel(), holder.levelIcon);
		// Listeners are recreated on each bind so they capture the room now shown. Status "2" does
		// nothing, status "0" opens with 0, and any other status opens with 1.
		holder.subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!room.getStatus().equals("2")) {
                    CommonUtils.openAnchorRoom(context, room.getRoomtype(), "" + room.getRid(),
                            room.getStatus().equals("0") ? 0 : 1, room.getNickname());
                }
            }
        });

		holder.cancelManagerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
				// The server call runs only after the user confirms, and it sends the room's rid
				// and uid.
				new BannedCommitDialog(context, "您确定取消" + room.getNickname() + "的房间管理吗", new Function0<Unit>() {
					@Override
					public Unit invoke() {
						HttpHelper.Companion.getInstance().setUserDeleteRoomManager(ManagedRoomAdapter.class,room.getRid(), room.getUid(), new Function0<Unit>() {
							@Override
							public Unit invoke() {
								ToastUtil2.showShort("取消管理成功！");
								// Removes the room object from the list given to the constructor,
								// so the caller's list shrinks too, and then refreshes the rows.
								rooms.remove(room);
								notifyDataSetChanged();
								return null;
							}
						});
						return null;
					}
				}).show();
            }
        });

		holder.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the button, a row tap on a room with status "2" shows a closed-room toast
                // instead of doing nothing.
                if (room.getStatus().equals("2")) {
                    ToastUtils2.showToast(context, "该房间已关闭!");
                } else {
                    CommonUtils.openAnchorRoom(context, room.getRoomtype(), "" + room.getRid(),
                            room.getStatus().equals("0") ? 0 : 1, room.getNickname());
                }
            }
        });

		return view;
	}

	/**
	 * Only one of avatar or headBox is set, depending on the view type; the other stays null.
	 */
	public static class RoomViewHolder {
		ConstraintLayout layout;
		LinearLayout onlineLayout;
		TextView cancelAttention;
		TextView anchorName;
		HeadBoxView headBox;
		ImageView avatar;
		ImageView levelIcon;
		TextView startTime;
		TextView accountNum;
		TextView subscribeButton;
		TextView cancelManagerButton;
	}
}
