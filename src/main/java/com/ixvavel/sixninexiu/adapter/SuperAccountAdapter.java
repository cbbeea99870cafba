/*
 * Lays out groups of special account numbers as ListView rows of two accounts each, with the
 * groups placed one after another. getCount builds a per-group row count table and a total, and
 * caches them until notifyDataSetChanged clears them. getGroupIndex uses that table to turn a flat
 * row position into a group, and getView subtracts the rows of earlier groups to find which pair
 * of accounts to show. getCount must run before getGroupIndex or getView, because rowCounts is
 * created only there. A tap on an account's number or on its buy text reports that account to
 * OnAccountClickListener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Account;
import com.ixvavel.sixninexiu.bean.Accounts;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;

/**
 * 靓号适配器
 */
public class SuperAccountAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Accounts> accountGroups;

    /**
     * Despite the name, true means rowCounts and totalRows are up to date; false forces a recount
     * on the next getCount.
     */
    private boolean countDirty = false;
    /**
     * Sum of rowCounts, built by adding in getCount, so it must be reset to 0 before each recount
     * or rows would be counted twice.
     */
    private int totalRows = 0;

    /**
     * Rows per group, indexed like accountGroups.
     */
    private int[] rowCounts;

    private OnAccountClickListener listener;

    public SuperAccountAdapter(Activity activity, ArrayList<Accounts> accountGroups, OnAccountClickListener listener) {
        this.context = activity;
        this.accountGroups = accountGroups;
        this.countDirty = false;
        this.totalRows = 0;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The table is rebuilt only after construction or notifyDataSetChanged, so later changes
        // to accountGroups are not seen until then.
        if (!countDirty) {
            rowCounts = new int[accountGroups.size()];
            for (int i = 0; i < accountGroups.size(); i++) {
                int size = accountGroups.get(i).getAccounts().size();
                // Rounds up so a partly filled last row still counts: 7 accounts give 3 + 1 = 4
                // rows, 6 accounts give 3.
                int row = (size % 2 > 0 ? size / 2 + 1 : size / 2);
                rowCounts[i] = row;
                totalRows += row;
            }
            countDirty = true;
        }
        return totalRows;
    }

    /**
     * Walks the cumulative row starts until it passes position. With rowCounts [4, 3], position 2
     * adds 4, overshoots and stays in group 0. Position 4 lands exactly on 4, the start of group
     * 1. Position 5 moves past group 0, adds 3 to reach 7 and stops in group 1. Position 0 returns
     * group 0 without entering the loop.
     */
    public int getGroupIndex(int position) {
        int sub = 0, groupIndex = 0;
        while (sub != position) {
            if (sub < position) {
                sub += rowCounts[groupIndex];
                if (sub < position) {
                    groupIndex++;
                    continue;
                } else if (sub > position) {
                    break;
                } else if (sub == position) {
                    groupIndex++;
                    break;
                }
            }
        }
        return groupIndex;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an account.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return accountGroups == null ? 0 : position;
    }

    class SuperAccountViewHolder {
        LinearLayout leftContainer;
        LinearLayout middleContainer;
        View leftItemView;
        View middleItemView;
        TextView leftNumberText;
        TextView leftBuyText;
        TextView middleNumberText;
        TextView middleBuyText;
        TextView spareTextA;
        TextView spareTextB;
    }

    /**
     * Receives the context and the account whose number or buy text was tapped.
     */
    public interface OnAccountClickListener {
        void onAccountClick(Context context, Account account);
    }

    /**
     * 按vip等级返回背景并设置文字颜色
     *
     * @param bit           vip等级,3到7
     * @param luckyNumBgImg 需要设置文字颜色的控件
     * @return 背景资源id,未知等级返回-1
     */
    private int applyVipStyle(String bit, TextView luckyNumBgImg) {
        int resid = -1;
        // Parses bit as an int, so a non-numeric bit throws NumberFormatException. The colour goes
        // to the passed view, while the caller applies the returned background to the number text.
        switch (Integer.valueOf(bit)) {
            case 3:
                resid = R.drawable.vip1_background;
                luckyNumBgImg.setTextColor(Color.parseColor("#ff748c"));
                break;
            case 4:
                resid = R.drawable.vip2_background;
                luckyNumBgImg.setTextColor(Color.parseColor("#ffa768"));
                break;
            case 5:
                resid = R.drawable.vip3_background;
                luckyNumBgImg.setTextColor(Color.parseColor("#78a8ff"));
                break;
            case 6:
                resid = R.drawable.vip4_background;
                luckyNumBgImg.setTextColor(Color.parseColor("#14d5f4"));
                break;
            case 7:
                resid = R.drawable.vip5_background;
                luckyNumBgImg.setTextColor(Color.parseColor("#bb65ff"));
                break;
        }
        return resid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SuperAccountViewHolder viewHolder = null;
        // Views are found once per inflated row and kept in the tag. Both halves share an item
        // layout, so each half is searched inside its own item view.
        if (convertView == null) {
            viewHolder = new SuperAccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_super_account_item, null);
            viewHolder.leftContainer = (LinearLayout) convertView.findViewById(R.id.super_account_item_left);
            viewHolder.middleContainer = (LinearLayout) convertView.findViewById(R.id.super_account_item_middle);
            viewHolder.leftItemView = convertView.findViewById(R.id.item_left_view);
            viewHolder.middleItemView = convertView.findViewById(R.id.item_middle_view);
            viewHolder.leftNumberText = (TextView) viewHolder.leftItemView.findViewById(R.id.shop_super_number);
            viewHolder.leftBuyText = (TextView) viewHolder.leftItemView.findViewById(R.id.shop_super_buybtn);
            viewHolder.middleNumberText = (TextView) viewHolder.middleItemView.findViewById(R.id.shop_super_number);
            viewHolder.middleBuyText = (TextView) viewHolder.middleItemView.findViewById(R.id.shop_super_buybtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuperAccountViewHolder) convertView.getTag();
        }

        // With rowCounts [4, 3], position 5 is in group 1 and sub becomes 4. That makes it row 1
        // of the group, with its left account at index 2 and its right account at index 3.
        int accountGroupIndex = getGroupIndex(position);
        int sub = 0;
        if (accountGroupIndex == 0) {
            sub = 0;
        } else {
            for (int i = 0; i < accountGroupIndex; i++) {
                sub += rowCounts[i];
            }
        }

        int mainposition = position - sub;
        int numListPosition = mainposition * 2;
        // Index of the group's last account, which decides whether the row has a right-hand
        // account.
        int endindex = accountGroups.get(accountGroupIndex).getAccounts().size() - 1;
        final Account account = accountGroups.get(accountGroupIndex).getAccounts().get(numListPosition);

        LogUtil2.errorWithTag("account", "第1个条目：判断max=" + endindex);

        viewHolder.leftNumberText.setText(account.getAccountid());
        // The vip background goes on the number text, while the vip colour is set on the buy text.
        viewHolder.leftNumberText.setBackgroundDrawable(context.getResources().getDrawable(applyVipStyle(account.getBit(), viewHolder.leftBuyText)));
        viewHolder.leftBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountClick(context, account);
            }
        });
        viewHolder.leftNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountClick(context, account);
            }
        });

        // A group with an odd count leaves its last row with only a left account. With 5 accounts,
        // row 2 starts at index 4, and index 5 is past endindex 4, so the right side is hidden.
        if (numListPosition + 1 <= endindex) {
            final Account secondAccount = accountGroups.get(accountGroupIndex).getAccounts().get(numListPosition + 1);
            // A recycled row may have had its right side hidden, so it is shown again before being
            // filled.
            if (viewHolder.middleContainer.getVisibility() == View.INVISIBLE) {
                viewHolder.middleContainer.setVisibility(View.VISIBLE);
            }
            viewHolder.middleNumberText.setText(secondAccount.getAccountid());
            viewHolder.middleNumberText.setBackgroundDrawable(context.getResources().getDrawable(applyVipStyle(secondAccount.getBit(), viewHolder.middleBuyText)));
            viewHolder.middleBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAccountClick(context, secondAccount);
                }
            });
            viewHolder.middleNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAccountClick(context, secondAccount);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the right side's space in the layout.
            viewHolder.middleContainer.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache here makes the next getCount recount rows for the current groups.
        countDirty = false;
        totalRows = 0;
        super.notifyDataSetChanged();
    }

}
