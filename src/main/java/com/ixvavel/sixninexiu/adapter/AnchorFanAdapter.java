/*
 * Binds ranked fan entries into rows that show a rank badge, avatar, nickname, per-category score
 * values and a follow button. Rows use two view types. Type 0 shows the plain avatar. Type 1 wraps
 * the same avatar view in a HeadBoxView that draws the entry's head frame. The mode given at
 * construction sets the label text, whether the follow button can appear and whether tapping the
 * avatar opens the fan's room. Follow taps go through FollowClickListener to ApiRequestManager. A
 * result of 200 marks the entry followed and refreshes the list, which then hides that button.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

public class AnchorFanAdapter extends BaseAdapter {
	
	private Context context;
	private List<AnchorFanDataBean> fans;
	/**
	 * 0 labels rows "收礼", shows the follow button for fans not yet followed and makes the avatar
	 * open the room; any other value labels rows "送礼" and keeps the follow button invisible.
	 */
	private int mode;
	
	public AnchorFanAdapter(Context context,  List<AnchorFanDataBean> fans, int mode ) {
		this.context=context;
		this.fans = fans;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if(fans != null){
			return fans.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides at inflate time whether the holder gets a HeadBoxView; ListView hands
		// back a convertView only for the same view type, so the holder matches.
		final int type = getItemViewType(position);
		final AnchorFanDataBean fan = fans.get(position);
		FanViewHolder holder =null;
		if (convertView == null) {
			holder = new FanViewHolder();
			convertView = View.inflate(context, R.layout.item_for_mblive_anchor_list, null);
			if(type == 0){
				holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			}else{
				// Type 1 rows hand the avatar ImageView to a HeadBoxView, which later draws the
				// frame around it.
				ImageView headimage = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.headBox = new HeadBoxView(context);
				holder.headBox.setIvHead(headimage);
			}
			
			holder.currentRankView = (TextView) convertView.findViewById(R.id.tv_current_rank);
			holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.ll_total);
			holder.rankView = (TextView) convertView.findViewById(R.id.tv_num);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.followView = (TextView) convertView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_attention);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score_num);
			holder.speakView = (TextView) convertView.findViewById(R.id.tv_speak_num);
			holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention_num);
			holder.giftView = (TextView) convertView.findViewById(R.id.tv_gifts_num);
			holder.integralView = (TextView) convertView.findViewById(R.id.tv_integral_num);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (FanViewHolder) convertView.getTag();
		}
		ImageView headview;
		// For type 1 the avatar is read back out of the HeadBoxView, and the frame is reloaded on
		// every bind because a recycled box may still hold another fan's frame.
		if(type == 0){
			headview = holder.headView;
		}else{
			headview = holder.headBox.getIv_head();
			holder.headBox.loadBox(fan.getHeadframe());
		}
		// The current entry gets the live background and white rank text on a red shape; others
		// get a white background and a gray shape. Both branches set every property so recycled
		// rows are reset.
		if (fan.isCurrentRank()) {
			holder.currentRankView.setVisibility(View.VISIBLE);
			holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.live_bg));
			holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
			holder.rankView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_mblive_red_play));
		} else {
			holder.currentRankView.setVisibility(View.GONE);
			holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.hall_tab_selece_textcolor));
			holder.rankView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_mblive_gray_play));
		}
		if (mode==0) { 
			holder.typeView.setText("收礼");
		} else {
			holder.typeView.setText("送礼");
		}
		// Badge width grows with the digit count at a fixed 16dp height: rank 7 or 42 gets 16dp,
		// 357 gets 21dp, 1200 gets 26dp.
		int rank = fan.getRank();
		if (rank < 100) {

			holder.rankView.setWidth(DensityUtil.dip2px(context, 16));
			holder.rankView.setHeight(DensityUtil.dip2px(context, 16));
		} else if (rank < 1000) {

			holder.rankView.setWidth(DensityUtil.dip2px(context, 21));
			holder.rankView.setHeight(DensityUtil.dip2px(context, 16));
		} else {

			holder.rankView.setWidth(DensityUtil.dip2px(context, 26));
			holder.rankView.setHeight(DensityUtil.dip2px(context, 16));
		}
		holder.rankView.setText(String.valueOf(rank));
	
		BitmapLoader.displayImage(context, fan.getHeadimage(), headview);
		holder.nameView.setText(!TextUtils.isEmpty(fan.getNickname()) ? fan.getNickname() : "");
		if (mode==0) { 
			// INVISIBLE rather than GONE keeps the button's space in the row layout.
			holder.followView.setVisibility(fan.isIsfollow() ? View.INVISIBLE : View.VISIBLE);
		} else {
			holder.followView.setVisibility(View.INVISIBLE);
		}
		// Missing score info, or an empty score string, shows "0" for that value.
		AnchorFanDataBean.ScoreInfoBean scoreInfo = fan.getScoreInfo();
		if (scoreInfo != null) {
			holder.scoreView.setText(!TextUtils.isEmpty(scoreInfo.getUser_score()) ? scoreInfo.getUser_score() : "0");
			holder.speakView.setText(!TextUtils.isEmpty(scoreInfo.getChat_score()) ? scoreInfo.getChat_score() : "0");
			holder.attentionView.setText(!TextUtils.isEmpty(scoreInfo.getFollow_score()) ? scoreInfo.getFollow_score() : "0");
			holder.giftView.setText(!TextUtils.isEmpty(scoreInfo.getGift_score()) ? scoreInfo.getGift_score() : "0");
			holder.integralView.setText(!TextUtils.isEmpty(scoreInfo.getTotal_score()) ? scoreInfo.getTotal_score() : "0");
		} else {
			holder.scoreView.setText(String.valueOf(0));
			holder.speakView.setText(String.valueOf(0));
			holder.attentionView.setText(String.valueOf(0));
			holder.giftView.setText(String.valueOf(0));
			holder.integralView.setText(String.valueOf(0));
		}
		// A new listener is built on each bind so the click acts on the fan currently shown in
		// this row.
		holder.followView.setOnClickListener(new FollowClickListener(this,fan, holder));
		if(mode==0){
			headview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap that AppUtils.isFastDoubleClick reports as a fast repeat is dropped.
					if(AppUtils.isFastDoubleClick()){return;}
					AnchorInfo anchorInfo=new AnchorInfo();
					// The room is opened by rid only, with the source tag "其他".
					anchorInfo.setRid(fan.getRid());
					anchorInfo.setFromSoucre("其他");
					CommonUtils.openAnchor(context,anchorInfo);
				}
			});
		}
		return convertView;
	}

	
	class FanViewHolder{
		LinearLayout totalLayout;
		TextView currentRankView;
		TextView rankView;
		TextView typeView;
		HeadBoxView headBox;
		ImageView headView;
		TextView nameView;
		TextView followView;
		TextView scoreView;
		TextView speakView;
		TextView attentionView;
		TextView giftView;
		TextView integralView;
	}

	/**
	 * Keeps the adapter and the fan so the asynchronous follow result can update that entry and
	 * refresh the whole list.
	 */
	class FollowClickListener implements View.OnClickListener{
		final AnchorFanAdapter adapter;
		final AnchorFanDataBean fan;
		final FanViewHolder holder;
		
		FollowClickListener(AnchorFanAdapter anchorFanAdapter, AnchorFanDataBean fan, FanViewHolder holder) {
			this.adapter = anchorFanAdapter;
			this.fan = fan;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if(AppUtils.isFastDoubleClick()){return;}
			 // Sends the fan's rid and uid; the outcome arrives in ResultCallback.getData.
			 ApiRequestManager.getInstance().subscribeFollow(fan.getRid(), fan.getUid(), new ResultCallback(this));
		}
		
		class ResultCallback implements ApiCallbacks.IntValueListener{
			final FollowClickListener adapter;

			
			 ResultCallback(FollowClickListener followClickListener) {
				 this.adapter = followClickListener;
			}

			@Override
			public void getData(int  data) {
				 // Only 200 counts as success; any other value leaves the entry and its button
				 // unchanged.
				 if (data==200) { 
					 fan.setIsfollow(true);
					// The callback's adapter field holds the FollowClickListener, whose own
					// adapter field is the AnchorFanAdapter that gets refreshed.
					adapter.adapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 to 2 always use type 0, so the first three rows never get a head frame.
		// Later rows use type 1 only when headframe is non-empty and not the text "false" or
		// "null". For example, position 5 with headframe "null" gives type 0.
		if(position<=2){
			return 0;
		}else{
			if(TextUtils.isEmpty(fans.get(position).getHeadframe()) || fans.get(position).getHeadframe().equals("false") || fans.get(position).getHeadframe().equals("null")){
				return 0;
			}else{
				return 1;
			}
		}
	
	}
	
	
}
