/*
 * Lists incoming PK invitations in a ListView, with accept and refuse buttons that report the
 * invitation's pkid to a PkActionListener. Rows use the ViewHolder-in-tag pattern, so each
 * recycled view keeps its looked-up children. The displayed list is the same list object handed to
 * the constructor, and refreshList replaces its contents in place.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PKListBean;

import java.util.List;

public class PkListAdapter  extends BaseAdapter {
    /**
     * The caller's list is kept by reference and must be non-null and mutable, because refreshList
     * clears and refills it.
     */
    private List<PKListBean.DataBean.PklistBean> pkList;
    private Context context;
    private PkActionListener listener;
    public interface PkActionListener {
        /**
         * isAccept is true for the accept button and false for the refuse button.
         */
        void onPkAction(String pkid,boolean isAccept);
    }

    public PkListAdapter(Context context,List<PKListBean.DataBean.PklistBean> pkList, PkActionListener listener) {
        this.pkList = pkList;
        this.context =context;
        this.listener=listener;
    }
    /**
     * A null list is ignored and leaves the current rows unchanged.
     */
    public void refreshList(List<PKListBean.DataBean.PklistBean> list) {
        if (list!=null) {
            pkList.clear();
            pkList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pkList.size();
    }

    @Override
    public Object getItem(int position) {
        return pkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PKListBean.DataBean.PklistBean pkItem = pkList.get(position);
        PkViewHolder viewHolder;
        // A new row inflates the layout once and stores its views in the tag. Recycled rows take
        // them back from the tag.
        if (convertView == null) {
            viewHolder = new PkViewHolder();


            convertView = LayoutInflater.from(context).
                    inflate(R.layout.mbplay_pk_message_item, null);

            viewHolder.nicknameView =convertView.findViewById(R.id.tv_message_nickname);
            viewHolder.durationView =convertView.findViewById(R.id.tv_message_duration);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_message_type);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.bt_accept);
            viewHolder.refuseButton = (Button) convertView.findViewById(R.id.bt_refuse);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PkViewHolder) convertView.getTag();
        }
        // A null entry returns the row unbound, so a recycled view keeps whatever it last showed.
        if (pkItem==null)
            return convertView;

        viewHolder.nicknameView.setText(pkItem.getSrcnickname());

        // Type codes 3, 2, 1 and 8 each get their own label. Any other code falls back to the
        // plain "PK" label.
        if (3 == pkItem.getType()) {
            viewHolder.typeView.setText("全平台PK");
        } else  if (2 == pkItem.getType()) {
            viewHolder.typeView.setText("同等级PK");
        }  else  if (1 == pkItem.getType()) {
            viewHolder.typeView.setText("指定PK");
        }
        else  if (8 == pkItem.getType()) {
            viewHolder.typeView.setText("财神PK");
        }
        else  {
            viewHolder.typeView.setText("PK");
        }
        // getDuration is concatenated with a minutes suffix, so a value of 5 shows as "5分钟".
        viewHolder.durationView.setText(pkItem.getDuration()+"分钟");
        viewHolder.timeView.setText(pkItem.getPktime());

        // Listeners are re-attached on every bind, so a recycled row always reports the pkid of
        // its current item.
        viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPkAction(pkItem.getPkid(),true);

            }
        });

        viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPkAction(pkItem.getPkid(),false);
            }
        });
        return convertView;
    }


    /**
     * Caches one row's views so that recycled rows skip repeated findViewById calls.
     */
    class PkViewHolder {
        TextView nicknameView;
        TextView durationView;
        TextView timeView;
        TextView typeView;
        Button acceptButton;
        Button refuseButton;
    }
}
