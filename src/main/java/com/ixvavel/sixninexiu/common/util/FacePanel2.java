/*
 * Emoji panel for an EditText. On the first show it inflates its layout from a ViewStub and builds
 * a ViewPager of grid pages with 20 faces each. Tapping a face inserts its code followed by a
 * space, with an emoticon span, at the cursor. The last cell of each grid deletes backwards,
 * removing a whole "[...] " code when the cursor sits right after one. Later shows and hides only
 * toggle the inflated view's visibility, and the visible flag tracks that state.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.EmojiGridAdapter;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.view.FaceViewPager;

import java.util.ArrayList;

public class FacePanel2 {
    private View rootView;
    private ViewStub viewStub;
    private EditText inputEdit;
    private Context context;

    private FaceViewPager faceViewPager;
    private CirclePageIndicator pageIndicator;
    private LinearLayout bugVipLayout;


    ArrayList<View> pageViews = new ArrayList<>();
    private LiveFaceGiftPagerAdapter pagerAdapter;
    /**
     * Set by show and showWithColors and cleared by hide; isShowing returns it.
     */
    private boolean visible = false;
    private EmoticonSpanBuilder faceManager;
    private String[] faceNames;


    public FacePanel2(Context context, EditText editText, ViewStub viewStub) {
        this.context = context;
        this.inputEdit = editText;
        this.viewStub = viewStub;
        faceManager = EmoticonSpanBuilder.getInstance();
        faceNames = faceManager.getCodes();
    }

    private void deleteLastFace() {
        // Nothing is deleted when the cursor is at the start or the text is empty.
        int index = inputEdit.getSelectionStart();

        if (index > 0) {
            String content = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                String temp_content = content.substring(0, index);
                // Looks for the last "[" and the last "] " in the text before the cursor.
                int code_index_start = temp_content.lastIndexOf("[");
                int code_index_end = temp_content.lastIndexOf("] ");

                // (code_index_end + 2) != 1 means "] " was found. If "[" or "] " is missing, the
                // else branch deletes one character.
                if (code_index_start != -1 && (code_index_end + 2) != 1) {

                    int delete_code_end_index = code_index_end + 2;
                    // Trace: in "[a] xy" with the cursor at 6, "] " ends at 4, which is before 6,
                    // so only "y" is deleted. In "hi[smile] " with the cursor at 10, the end is
                    // 10, so indices 2 to 10 are deleted and the whole code goes.
                    if (delete_code_end_index < index) {
                        inputEdit.getEditableText().delete(index - 1, index);
                    } else {
                        inputEdit.getEditableText().delete(code_index_start, index);
                    }
                } else {
                    // temp_content.length() - 1 equals index - 1, so this removes the single
                    // character before the cursor.
                    inputEdit.getEditableText().delete(temp_content.length() - 1, index);
                }
            }
        }
    }


    private void initViews(int pageIndicatorColor) {
        faceViewPager = (FaceViewPager) rootView.findViewById(R.id.live_room_face_viewpager);
        bugVipLayout = (LinearLayout) rootView.findViewById(R.id.ll_bug_vip);
        bugVipLayout.setVisibility(View.GONE);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.live_room_face_viewpager_indicator);
        // A color of 0 keeps the indicator's default page color.
        if (pageIndicatorColor != 0) {
            pageIndicator.setPageColor(pageIndicatorColor);
        }
        rootView.findViewById(R.id.face_ll).setVisibility(View.GONE);
        buildPages();
        showPage(0);
    }

    private void buildPages() {

        Integer[] gridData = ApiUrls.liveFaceIconsFirstPart;
        int faceCount = 20;
        // Rounds up: for example, 45 icons give 45 / 20 = 2 full pages plus 1 partial page, 3 in
        // all.
        int pages = gridData.length / faceCount + (gridData.length % faceCount > 0 ? 1 : 0);
        for (int page = 0; page < pages; page++) {
            GridView gridView = (GridView) View.inflate(context, R.layout.live_room_face_gridview, null);
            gridView.setAdapter(new EmojiGridAdapter(context, page, false));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's last position is the delete cell, so the face cells are every
                    // position before it.
                    if (position == parent.getAdapter().getCount() - 1) {
                        deleteLastFace();
                    } else {
                        // The adapter's item id is used as the index into faceNames.
                        long index = parent.getAdapter().getItemId(position);
                        insertFace((int) index);
                    }
                }
            });
            pageViews.add(gridView);
        }
        pagerAdapter = new LiveFaceGiftPagerAdapter(pageViews);
    }

    private void showPage(int position) {
        // Only position 0 installs the adapter and shows the indicator; initViews always passes 0.
        if (position == 0 && pagerAdapter != null) {
            faceViewPager.setAdapter(pagerAdapter);
            pageIndicator.setVisibility(View.VISIBLE);
        }
        pageIndicator.setViewPager(faceViewPager);
    }


    private void insertFace(int position) {
        inputEdit.getText().insert(inputEdit.getSelectionStart(), faceManager.applyEmoticonSpansWithText(faceNames[position] + " "));

    }


    public boolean isShowing() {
        return visible;
    }

    /**
     * Returns true only if the panel was inflated and visible, so callers can tell whether this
     * call hid it.
     */
    public boolean hide() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
            visible = false;
            return true;
        }
        return false;
    }

    public void show() {
        AppUtils.hideCurrentKeyboard(context);
        // Inflation and page building happen only on the first show; later calls just make the
        // view visible again.
        if (rootView == null) {
            viewStub.setLayoutResource(R.layout.live_room_face);
            rootView = viewStub.inflate();
            initViews(0);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        visible = true;
    }

    public void showWithColors(int bgColor, int pageIndicatorColor) {
        AppUtils.hideCurrentKeyboard(context);
        if (rootView == null) {
            viewStub.setLayoutResource(R.layout.live_room_face);
            rootView = viewStub.inflate();
            // bgColor and pageIndicatorColor apply only on the first inflation; later calls ignore
            // them. 0 means keep the layout's default.
            if (bgColor != 0) {
                rootView.setBackgroundColor(bgColor);
            }
            initViews(pageIndicatorColor);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        visible = true;
    }
}
