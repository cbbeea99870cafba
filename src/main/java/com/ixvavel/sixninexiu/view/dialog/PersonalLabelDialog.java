/*
 * Builds a bottom dialog as wide as the screen, with two sections of selectable entries, one fed
 * from labelInfo's label list and one from its interest list. Each section's highlights are
 * derived from its chosen list, and taps edit that list in place. When the caller passes non-null
 * lists, these are the same list objects the caller holds; null lists are replaced by new lists
 * the caller never sees. The 20-entry cap counts both lists together.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's labels and interests from all that labelInfo offers. Taps add or remove
 * entries in the given lists at once (at most 20 in all); "保存" reports click type 2 and
 * "取消" type 1, after which the caller keeps or drops the lists.
 */
public class PersonalLabelDialog extends ContentDialog {

    /**
     * Counts labels and interests together, and is checked only when adding.
     */
    private static final int MAX_COUNT = 20;

    private final PersonalInfoBean labelInfo;
    private final List<LabelBean> labels;
    private final List<LabelBean> interests;

    private PersonalLabelDialog(Context context, PersonalInfoBean labelInfo, List<LabelBean> labels, List<LabelBean> interests) {
        super(context);
        this.labelInfo = labelInfo;
        this.labels = labels == null ? new ArrayList<LabelBean>() : labels;
        this.interests = interests == null ? new ArrayList<LabelBean>() : interests;
    }

    /**
     * Builds and shows it.
     */
    public static PersonalLabelDialog create(Context context, PersonalInfoBean labelInfo, List<LabelBean> labels, List<LabelBean> interests) {
        PersonalLabelDialog dialog = new PersonalLabelDialog(context, labelInfo, labels, interests);
        dialog.show();
        return dialog;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected boolean widthIsMathParent() {
        return true;
    }

    /**
     * An entry matches only when both id and name are equal; TextUtils.equals treats two nulls as
     * equal.
     */
    private static boolean contains(List<LabelBean> list, LabelBean label) {
        for (LabelBean item : list) {
            if (TextUtils.equals(item.getId(), label.getId()) && TextUtils.equals(item.getName(), label.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards so that removing by index does not skip the next element, and drops every
     * matching duplicate, not just the first.
     */
    private static void remove(List<LabelBean> list, LabelBean label) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getId(), label.getId()) && TextUtils.equals(list.get(i).getName(), label.getName())) {
                list.remove(i);
            }
        }
    }

    private void addSection(DialogContent content, String title, final List<LabelBean> choices, final List<LabelBean> chosen) {
        content.text(title, 14, "#333333");
        final LabelsView labelsView = new LabelsView(getContext());
        content.root.addView(labelsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelsView.setLabels(choices, new LabelsView.LabelFormatter<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // Recomputes all highlighted positions from chosen instead of toggling one, so the view
        // mirrors the list; choices [A, B, C] with chosen [C] selects position 2 only.
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                List<Integer> selected = new ArrayList<>();
                for (int i = 0; i < choices.size(); i++) {
                    if (contains(chosen, choices.get(i))) {
                        selected.add(i);
                    }
                }
                labelsView.setSelects(selected);
            }
        };
        // Highlights the entries already chosen before any tap.
        refresh.run();
        labelsView.setOnLabelClickListener(new LabelsView.LabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                LabelBean bean = (LabelBean) data;
                // Removing is always allowed, even at the cap. Adding when labels and interests
                // already hold 20 shows a toast and leaves chosen unchanged; for example, 12
                // labels plus 8 interests blocks a 21st entry in either section.
                if (contains(chosen, bean)) {
                    remove(chosen, bean);
                } else if (labels.size() + interests.size() >= MAX_COUNT) {
                    Toast.makeText(getContext(), "最多选择" + MAX_COUNT + "个", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(bean);
                }
                // Runs after every tap, including a refused one, and resets the view's highlights
                // to match the list.
                refresh.run();
            }
        });
    }

    @Override
    void fill(DialogContent content) {
        content.title("选择标签");
        // A missing labelInfo or a missing list gives an empty section instead of a failure.
        List<LabelBean> labelChoices = labelInfo == null || labelInfo.getLabel() == null ? new ArrayList<LabelBean>() : labelInfo.getLabel();
        List<LabelBean> interestChoices = labelInfo == null || labelInfo.getInterest() == null ? new ArrayList<LabelBean>() : labelInfo.getInterest();
        addSection(content, "标签", labelChoices, labels);
        addSection(content, "兴趣", interestChoices, interests);
        // Both buttons close the dialog and report their type; the lists already hold the edits
        // either way.
        content.button("取消", false, this, 1);
        content.button("保存", true, this, 2);
    }
}
