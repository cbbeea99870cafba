/*
 * Shows one page of at most eight gifts in a GridView, with cells sized from the screen, tag icons
 * chosen by gift type and tab, and a price label. The selected gift is kept in static fields
 * shared by every instance, so it carries across pages. selectedGiftInfo is a comma-separated
 * string whose first three parts getView compares, as integers, with the adapter's type, its page
 * and the cell position. parseSelectedGift splits that string into selectedGiftParts, which
 * getView reads in select mode. Tapping calls selectGift, which moves the highlight from the
 * stored frame to the tapped one.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

	private Context context;
	private List<GiftInfo> gifts;
	/**
	 * Compared with the first part of the selected gift string.
	 */
	private int type;
	private int page;
	private GridView gridView;

	/**
	 * Pixel height of each cell, computed once in the constructor and applied when a cell is first
	 * inflated.
	 */
	private int itemSize;
	//粉丝礼包选择模式
	private boolean selectMode = false;
	/**
	 * 选择的礼物信息
	 */
	public static String selectedGiftInfo = "";
	/**
	 * 选择的礼物信息
	 */
	public static String[] selectedGiftParts;
	/**
	 * 选择的背景
	 */
	public static FrameLayout selectedGiftLayout;

	public GiftGridAdapter(Context context, GridView gv ,int type, int page, List<GiftInfo> list) {
		this.context = context;
		this.type = type;
		this.gridView = gv;
		this.page = page;
		gifts = new ArrayList<GiftInfo>();
		//获取小窗口的高度
		int screenMax = AppGlobals.getScreenMaxSide(context);
		int screenMin = AppGlobals.getScreenMinSide(context);
		int statusBar = AppGlobals.getStatusBarHeight(context);
		// Integer division truncates at each step. With screenMax 1920, screenMin 1080 and
		// statusBar 60: 1920 - 810 - 60 = 1050, then 1050*25/37 = 709. itemSize is then
		// 709*115/123/2 = 662/2 = 331.
		int giftHeight = (screenMax - screenMin*3/4 - statusBar)*25/37;
		itemSize = giftHeight*115/123/2;
		// Copies the slice from page*8 up to page*8+8, clipped to the list size. For example, page
		// 2 of a 19-gift list gets indices 16 to 18, which is three gifts. The list must not be
		// null.
		for (int i = page * 8; i < (page + 1) * 8; i++) {
			if(i < list.size()){
				gifts.add(list.get(i));
			}
		}
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void parseSelectedGift(){
		// Must run after selectedGiftInfo changes and before getView reads selectedGiftParts. An
		// empty string leaves the earlier parts in place.
		if(!TextUtils.isEmpty(selectedGiftInfo)){
			selectedGiftParts = selectedGiftInfo.split(",");
		}
	}
	public void selectGift(String giftInfo, int pos){
		// pos is used as an index into the grid's current child views, and the tapped frame is
		// highlighted before the stored selection is checked.
		View view = gridView.getChildAt(pos);
		FrameLayout fl_gift = view.findViewById(R.id.fl_gift_item);
		if (fl_gift != null) {
			fl_gift.setBackgroundResource(R.drawable.shape_mbgift_rbtn_press);
		}
		// On the first selection there is no earlier frame to clear, so the call only records the
		// info and frame.
		if(TextUtils.isEmpty(selectedGiftInfo)){//记录选中的id
			selectedGiftInfo = giftInfo;
			selectedGiftLayout = fl_gift;
			return;
		}
		//如果选中的不一样
		if(!selectedGiftInfo.equals(giftInfo)){
			// For a different gift, the old frame goes back to the normal background and the new
			// info and frame replace it. Tapping the same gift again changes nothing further, so
			// it stays highlighted.
			if(selectedGiftLayout != null){
				selectedGiftLayout.setBackgroundResource(R.drawable.shape_mbgift_rbtn_normal);
				selectedGiftInfo = giftInfo;
				selectedGiftLayout = fl_gift;
			}
		}
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	private void loadGiftImage(ImageView thumb, String url){
		GlideImageLoader.loadWithPlaceholder(context, url, thumb, R.drawable.ns_live_gift_default);
	}
	
	@Override
	public Object getItem(int index) {
		return gifts.get(index);
	}
	
	@Override
	public long getItemId(int index) {
		// The position within the page serves as the id.
		return index;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		GiftInfo info = gifts.get(position);
		// Only a newly inflated cell is sized: the container's height is itemSize and the gift
		// frame is a square of itemSize*11/20. For example, 331 gives 182.
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = View.inflate(context, R.layout.ns_live_gift_item, null);
			holder.container = (LinearLayout)convertView.findViewById(R.id.gift_ll);
			holder.giftLayout = (FrameLayout)convertView.findViewById(R.id.fl_gift_item);
			holder.tagIcon = (ImageView)convertView.findViewById(R.id.gift_tag);
			holder.thumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
			holder.nameText = (TextView) convertView.findViewById(cn.sixninexiu.tomatojy.R.id.gift_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
			holder.numText = (TextView) convertView.findViewById(R.id.gift_num);
			ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
			layoutParams.height = itemSize;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.container.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.giftLayout.getLayoutParams();
			layoutParams1.height = itemSize*11/20;
			layoutParams1.width = itemSize*11/20;
			holder.giftLayout.setLayoutParams(layoutParams1);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		//粉丝选中标记
		if(selectMode){
			// Each part is parsed with Integer.parseInt, so a part that is not a number throws
			// NumberFormatException.
			if(selectedGiftParts != null && Integer.parseInt(selectedGiftParts[0]) == type && Integer.parseInt(selectedGiftParts[1]) == page && Integer.parseInt(selectedGiftParts[2]) == position){
				holder.giftLayout.setBackgroundResource(R.drawable.shape_gift_rbtn_press);
				// Records the frame currently showing the selected gift, so a later selectGift
				// clears the right view even after recycling.
				selectedGiftLayout = holder.giftLayout;
			}else{
				holder.giftLayout.setBackgroundResource(R.drawable.shape_gift_rbtn_normal);
			}
		}
		// The count, tag and name drawable are reset on every bind because a converted view still
		// carries the previous gift's state.
		holder.numText.setVisibility(View.GONE);
		//礼物标签
		holder.tagIcon.setVisibility(View.GONE);
		holder.nameText.setText(info.getName());
		holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		//幸运礼物和其它礼物区别标签颜色
		if (info.getType() == 1) {	//幸运礼物
			holder.tagIcon.setVisibility(View.VISIBLE);
			holder.tagIcon.setBackgroundResource(R.drawable.gift_tag_luck);
            if(info.getTab() == 4){//周星礼物
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.weekstart_icon), null);
            }
		} else if (info.getType() == 0) {
			if(info.getTab() == 3){ //vip礼物
				holder.tagIcon.setVisibility(View.VISIBLE);
				holder.tagIcon.setBackgroundResource(R.drawable.gift_tag_vip);
			} else if(info.getTab() == 4){//周星礼物
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.weekstart_icon), null);
            } else if(info.getTab() == 7){ //守护礼物
				holder.tagIcon.setVisibility(View.VISIBLE);
				holder.tagIcon.setBackgroundResource(R.drawable.gift_tag_guard);
			} else if(info.getTab() == 8){
				holder.tagIcon.setVisibility(View.VISIBLE);
				holder.tagIcon.setBackgroundResource(R.drawable.gift_tag_level8);
			}
		} else{
			// Gifts of any type other than 0 or 1 get a tag only for tab 16.
			if(info.getTab() == 16){ //ar礼物
				holder.tagIcon.setVisibility(View.VISIBLE);
				holder.tagIcon.setBackgroundResource(R.drawable.gift_tag_ar);
			}
		}

		if (selectMode) {
			// Select mode puts the price in parentheses and shows the count. For example, price 10
			// and num 3 display as "(10币)" and "x3".
			holder.priceText.setText("(" + info.getPrice() + "币" + ")");
			holder.numText.setText("x" + info.getNum());
			holder.numText.setVisibility(View.VISIBLE);
		}else {
			holder.priceText.setText(info.getPrice() + "币");
		}

		// The image address is a fixed base path resolved through DoMainConfigManager, followed by
		// the gift id and ".png".
		String imgPath = DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.img.example/resource/mobile/image/gift/mgift")+ info.getGid() + ".png";
		loadGiftImage(holder.thumb, imgPath);
		return convertView;
	}

	
	private final class GiftViewHolder {
		public TextView nameText;
		public TextView priceText;
		public TextView numText;
		public ImageView tagIcon;
		public ImageView thumb;
		public LinearLayout container;
		public FrameLayout giftLayout;
	}

}
