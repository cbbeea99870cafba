/*
 * Shows an emoji picker inside a given FrameLayout and edits an EditText from it. On the first
 * show it inflates the panel and builds pager pages of at most 20 emoji each, with a delete cell
 * appended last, laid out in a 7-column grid. Tapping a cell either inserts that emoji's code as
 * spans at the cursor or removes the bracketed token before the cursor. vipMode picks the VIP list
 * and ignores clicks from users without a VIP id. wealthRestricted blocks insertion below wealth
 * level 3. Later shows re-attach the same panel view without rebuilding its pages.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FacePagerAdapter;
import com.ixvavel.sixninexiu.adapter.ExpressionAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.Expression;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel {

	private Context context;

	private EditText inputText;

	private FrameLayout container;

	private View panelView;

	private ViewPager viewPager;

	private CirclePageIndicator pageIndicator;

	private List<View> pageViews;

	private FacePagerAdapter pagerAdapter;

	/**
	 * Set to true by show and to false by hidePanel.
	 */
	public boolean showing;
	private boolean vipMode;
	boolean wealthRestricted;

	public EmojiPanel(Context ctx, EditText inputText, FrameLayout container, boolean vipMode) {
		this(ctx, inputText, container, vipMode, false);
	}

	public EmojiPanel(Context context, EditText inputText, FrameLayout container, boolean vipMode,
			boolean wealthRestricted) {
		super();
		this.context = context;
		this.inputText = inputText;
		this.container = container;
		pageViews = new ArrayList<View>();
		this.vipMode = vipMode;
		this.wealthRestricted = wealthRestricted;
	}

	private void buildPages() {
		int extraPage;
		if (!vipMode) {
			// The page count is the list size divided by 20, rounded up. For example, 45 emoji
			// give 2 full pages plus 1, so 3 pages; an empty list builds no pages.
			extraPage = ExpressionConstants.getInstance().emojiList.size() / 20;
			if (ExpressionConstants.getInstance().emojiList.size() % 20 > 0) {
				extraPage++;
			}
		} else {
			extraPage = ExpressionConstants.getInstance().vipEmojiList.size() / 20;
			if (ExpressionConstants.getInstance().vipEmojiList.size() % 20 > 0) {
				extraPage++;
			}
		}
		for (int i = 0; i < extraPage; i++) {
			RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.layout_for_face_recycleview, null);
			ExpressionAdapter adapter = new ExpressionAdapter();

			List<Expression> list;
			if (!vipMode) {
				// Page i copies indices from i*20 up to min((i+1)*20, size); the third page of 45
				// emoji holds 40 to 44. Copying into an ArrayList lets the delete cell be appended
				// without changing the shared list.
				list = new ArrayList<Expression>(
						ExpressionConstants.getInstance().emojiList.subList(i * 20,
								Math.min((i + 1) * 20, ExpressionConstants.getInstance().emojiList.size())));
			} else {
				list = new ArrayList<Expression>(
						ExpressionConstants.getInstance().vipEmojiList.subList(i * 20,
								Math.min((i + 1) * 20, ExpressionConstants.getInstance().vipEmojiList.size())));
			}

			// 最后一格为删除键
			list.add(new Expression(0, 0, "", ""));
			adapter.setData(list);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
			adapter.setOnItemClickListener((item, position) -> onEmojiClicked(adapter, item, position));

			pageViews.add(recyclerView);
		}
		pagerAdapter = new FacePagerAdapter(pageViews);
	}

	private void onEmojiClicked(ExpressionAdapter adapter, View item, int position) {
		if (vipMode && (AppGlobals.userInfo == null || AppGlobals.userInfo.getVipId() == 0)) {
			return;
		}
		// The last position is always the delete cell, because buildPages appends it after the
		// emoji.
		if (position == adapter.getItemCount() - 1) {// 删除
			deleteEmoji();
		} else {
			insertEmoji(adapter.getData().get(position).getCode());
		}
	}

	private void setupPager() {
		// The indicator becomes visible only once pages exist, but it is bound to the pager either
		// way.
		if (pagerAdapter != null) {
			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setVisibility(View.VISIBLE);
		}
		pageIndicator.setViewPager(viewPager);
	}

	private void insertEmoji(String text) {
		Editable editable = inputText.getText();
		// Text is inserted at the selection start, and only when checkWealth allows it.
		int start = inputText.getSelectionStart();
		if (checkWealth(text)) {
			editable.insert(start, EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(text));
		}
	}

	private void deleteEmoji() {
		int selectionStart = inputText.getSelectionStart();
		if (selectionStart > 0) {// 标示 存在文本字
			String inputString = inputText.getText().toString();
			if (!TextUtils.isEmpty(inputString)) {// 不为空
				String inputSubString = inputString.substring(0, selectionStart);// 获取当前字节之前的文本
				int startEmoji = inputSubString.lastIndexOf("[");// " 获取[最后出现的位置
				int endEmoji = inputSubString.lastIndexOf("]") + 1;// 获取]最后出现的位置
				LogUtil2.error("emoji  selectionStart=" + selectionStart);

				LogUtil2.error(startEmoji + "");
				LogUtil2.error("emoji  endSmiley=" + endEmoji);

				// The search covers only the text before the cursor. With no '[' there, or with
				// the last ']' at index 0, one character is deleted. If the last ']' ends before
				// the cursor, one character is deleted. Otherwise everything from the last '[' to
				// the cursor is removed, so "hi[smile]" with the cursor at 9 loses indices 2 to 9.
				if ((startEmoji == -1) || (endEmoji == 1)) {
					inputText.getEditableText().delete(inputSubString.length() - 1, selectionStart);
				} else if (endEmoji < selectionStart) {
					inputText.getEditableText().delete(selectionStart - 1, selectionStart);
				} else {
					inputText.getEditableText().delete(startEmoji, selectionStart);
				}
			}

		}

	}

	private void adjustPanelHeight() {
		if (context != null && panelView != null) {
			// The context must be an Activity, because both the width lookup and the large-screen
			// check cast to it.
			int screenWidth = CommonUtils.getScreenWidth((Activity) context);
			// 头部高度50用dp表示
			int headDpHeight = 50;
			int gridHeight = 0;
			// 面板所有表情的高度
			if (CommonUtils.isLargeScreen((Activity) context)) {
				gridHeight = (screenWidth / 2) - AppUtils.dpToPxOrDefault(context, 12) * 8;
			} else {
				gridHeight = (screenWidth) - AppUtils.dpToPxOrDefault(context, 12) * 8;
			}
			// The usable width is the screen width (half of it on large screens) minus eight 12dp
			// margins, split into 7 columns and multiplied by 3 rows. For example, a 1080px screen
			// where 12dp is 36px gives (1080-288)/7*3 = 339.
			gridHeight = (gridHeight / 7) * 3;
			ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
			// A 50dp header and a further 55dp are added on top of the grid height.
			layoutParams.height = gridHeight + AppUtils.dpToPxOrDefault(context, headDpHeight) + AppUtils.dpToPxOrDefault(context, 55);
			panelView.setLayoutParams(layoutParams);
		}
	}

	public boolean hidePanel() {
		boolean result = false;
		// This returns true only when a visible panel was actually hidden; before the first show
		// it does nothing.
		if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
			panelView.setVisibility(View.GONE);
			result = true;
			showing = false;
		}
		return result;
	}

	boolean checkWealth(String title) {
		if (wealthRestricted) {
			// A missing user counts as below the required level.
			if (AppGlobals.userInfo == null || AppGlobals.userInfo.getWealthlevel() < 3) {
				ToastUtils2.showLongToast(context, "3富以上才能使用表情功能哟~");
				return false;
			}
		}
		return true;
	}

	public void show() {
		AppUtils.hideCurrentKeyboard(context);

		// Pages are built only here, so a later show keeps the pages and mode chosen the first
		// time.
		if (panelView == null) {
			panelView = LayoutInflater.from(context).inflate(R.layout.layout_for_face, null);
			container.removeAllViews();
			container.addView(panelView);

			viewPager = (ViewPager) panelView.findViewById(R.id.live_room_face_viewpager);
			pageIndicator = (CirclePageIndicator) panelView.findViewById(R.id.live_room_face_viewpager_indicator);
			adjustPanelHeight();

			buildPages();
			setupPager();
		} else {
			container.removeAllViews();
			container.addView(panelView);

			panelView.setVisibility(View.VISIBLE);
		}

		showing = true;
	}
}
