package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a family, one section per grade (highest first) under the grade's honor name.
 * The member list is the caller's own list (pages are appended to it), so row i is member i.
 * In manage mode each row shows an arrow, as a tap opens the manage dialog.
 */
public class FamilyMemberAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /** updateMember types: the member was kicked, got a new grade, or was handed the leadership. */
    private static final int ACTION_KICKED = 1;
    private static final int ACTION_LEADER = 3;

    private final Context context;
    private final boolean manageable;
    private List<FamilyMemberInfo> members;
    private final List<String> honors = new ArrayList<>();

    public FamilyMemberAdapter(Context context, FamilyMemberResult result, boolean manageable) {
        this.context = context;
        this.manageable = manageable;
        FamilyMemberResult.DataBean data = result == null ? null : result.getData();
        setMembers(data == null ? null : data.getMember());
        if (data != null) {
            addHonors(data.getHonor());
        }
    }

    public List<FamilyMemberInfo> getMemberList() {
        return members;
    }

    /** The search pages' name for getMemberList. */
    public List<FamilyMemberInfo> getMembers() {
        return getMemberList();
    }

    /** Honor names by grade - 1. */
    public List<String> getHonorList() {
        return honors;
    }

    /** The search pages' name for getHonorList. */
    public List<String> getMemberNames() {
        return getHonorList();
    }

    public void setMembers(List<FamilyMemberInfo> list) {
        members = list != null ? list : new ArrayList<FamilyMemberInfo>();
        notifyDataSetChanged();
    }

    /** Appends a later page and keeps each grade in one section. */
    public void addMembers(List<FamilyMemberInfo> list) {
        if (list != null && list != members) {
            members.addAll(list);
        }
        sortByGrade();
        notifyDataSetChanged();
    }

    private void sortByGrade() {
        FamilyMemberResult.DataBean sorter = new FamilyMemberResult.DataBean();
        sorter.setMember(members);
        sorter.handlerResult();
    }

    /** A later page may carry the honor names again; the first set stays. */
    public void addHonors(List<String> list) {
        if (list != null && honors.isEmpty()) {
            honors.addAll(list);
        }
    }

    /**
     * Applies a done manage action to the list: a kicked member leaves it, a new grade moves the
     * member to that grade's section, and a handed-over leadership also moves the current user
     * (the old leader) down to grade 5.
     */
    public void updateMember(FamilyMemberInfo member, int type, String mtype, String honorName) {
        if (member == null) {
            return;
        }
        if (type == ACTION_KICKED) {
            members.remove(member);
        } else {
            member.setMtype(mtype);
            member.setHonor(honorName);
            if (type == ACTION_LEADER && AppGlobals.userInfo != null) {
                String myUid = String.valueOf(AppGlobals.userInfo.getUid());
                for (FamilyMemberInfo info : members) {
                    if (info != member && myUid.equals(info.getUid())) {
                        info.setMtype("5");
                        info.setHonor(honors.size() >= 5 ? honors.get(4) : info.getHonor());
                    }
                }
            }
            sortByGrade();
        }
        notifyDataSetChanged();
    }

    /** The search pages' name for updateMember. */
    public void updateMemberRole(FamilyMemberInfo member, int type, String mtype, String honorName) {
        updateMember(member, type, mtype, honorName);
    }

    private String honorOf(FamilyMemberInfo member) {
        int grade = member.getGrade();
        if (grade >= 1 && grade <= honors.size() && !TextUtils.isEmpty(honors.get(grade - 1))) {
            return honors.get(grade - 1);
        }
        return member.getHonor() == null ? "" : member.getHonor();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public FamilyMemberInfo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).getGrade();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = dp(10);
        header.setPadding(pad, dp(6), pad, dp(6));
        header.setBackgroundColor(Color.parseColor("#F5F5F5"));
        header.setTextColor(Color.parseColor("#999999"));
        header.setText(honorOf(getItem(position)));
        return header;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row();
        FamilyMemberInfo member = getItem(position);
        row.person.name.setText(member.getNickname());
        row.honor.setText(honorOf(member));
        row.arrow.setVisibility(manageable ? View.VISIBLE : View.GONE);
        Glide.with(context.getApplicationContext()).load(member.getHeadimage()).circleCrop().into(row.person.head);
        return row.person.root;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private final class Row {
        final PersonRowAdapter.Row person = new PersonRowAdapter.Row(context, 10, 40, Color.parseColor("#333333"), false);
        final TextView honor;
        final TextView arrow;

        Row() {
            honor = new TextView(context);
            honor.setTextColor(Color.parseColor("#FF567B"));
            person.root.addView(honor);
            arrow = new TextView(context);
            arrow.setText(" >");
            arrow.setTextColor(Color.parseColor("#999999"));
            person.root.addView(arrow);
            person.root.setTag(this);
        }
    }
}
