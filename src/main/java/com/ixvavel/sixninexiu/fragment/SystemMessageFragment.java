/*
 * Shows the app's activity notifications as a list and lets the user open or delete them. The
 * adapter reads the shared ZalvoTiaApplication.activityNotifications list directly. Opening an
 * entry removes it from that list. Deleting one also updates the unread count, the system
 * notification, the database and other screens before the list is refreshed. The fragment's root
 * view is built once, and each onResume builds a fresh adapter over the shared list so it shows
 * changes made while the page was away.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.database.NotificationDbHelper;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageFragment extends BaseFragment {

    /**
     * Sent with every opened entry as the "notificationtype" extra.
     */
    public static final int NOTIFICATION_TYPE = 1;

    /**
     * Lists the shared ZalvoTiaApplication.activityNotifications newest first. It keeps the list
     * reference it is given, so changes made elsewhere appear after notifyDataSetChanged.
     */
    public class ActivityMessageAdapter extends BaseAdapter {

        private Context context;
        private List<ActivityNotification> notifications;

        public ActivityMessageAdapter(Context con, List<ActivityNotification> notifications) {
            this.notifications = notifications;
            this.context = con;
        }

        /**
         * Appends to the shared list; given the newest-first order of getView, the added entry
         * shows at the top after the next refresh.
         */
        public void addNotification(ActivityNotification notification)
        {
            if (notifications != null)
                notifications.add(notification);
        }

        public String formatTime(String time) {
            String formattedTime = "";
            if (!TextUtils.isEmpty(time)) {
                // time holds seconds since the epoch and Date wants milliseconds, hence the factor
                // of 1000; for example, "86400" becomes 86,400,000 ms, shown as "01月02日" in a UTC
                // time zone. An empty or null string gives an empty label.
                long stamp = Long.valueOf(time);
                Date date = new Date(stamp * 1000);
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                formattedTime = format.format(date);
            }
            return formattedTime;
        }

        @Override
        public int getCount() {
            return this.notifications.size();
        }

        @Override
        public Object getItem(int postion) {
            return null;
        }

        @Override
        public long getItemId(int postion) {
            return 0;
        }



        class ViewHolder {
            TextView titleText;
            TextView timeText;
            ImageView imageView;
            TextView contentText;
            LinearLayout itemLayout;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are read from the end of the list: with 5 entries, position 0 shows index 4 and
            // position 4 shows index 0.
            final ActivityNotification mm = this.notifications.get(this.getCount() - 1 - postion);
            // A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
            // reuses that holder.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.ns_activitymessage_item, null);
                holder.titleText = (TextView)convertView.findViewById(R.id.noti_title_info);
                holder.timeText = (TextView)convertView.findViewById(R.id.noti_time);
                holder.imageView = (ImageView)convertView.findViewById(R.id.noti_activity_img);
                holder.contentText = (TextView)convertView.findViewById(R.id.noti_content);
                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.messageitemlayout);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.titleText.setText(mm.getTitle());
            holder.timeText.setText(formatTime(mm.getTime()));
            // Only a null body gets the default text; an empty body is shown as empty.
            if(mm.getBody() == null) {
                holder.contentText.setText("有新活动了，快来围观吧！");
            }else {
                holder.contentText.setText(mm.getBody());
            }

            ZalvoTiaApplication.loadAnchorAvatar(getActivity(), holder.imageView, mm.getImageUrl());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the flag to "false", the value the delete path checks before lowering
                    // the unread count.
                    mm.setClicked("false");
                    // The activity is started by action string, and the notification object goes
                    // along as an extra, so ActivityNotification is one of the types putExtra
                    // accepts, Serializable or Parcelable.
                    Intent intent = new Intent("com.ixvavel.sixninexiu.advertiseactivity");
                    intent.putExtra("url", mm.getUrl());
                    intent.putExtra("title", mm.getTitle());
                    intent.putExtra("notificationtype", NOTIFICATION_TYPE);
                    intent.putExtra("notification", mm);
                    context.startActivity(intent);
                    // The adapter is notified right away so the list matches the shared list.
                    ZalvoTiaApplication.activityNotifications.remove(mm);
                    refreshMessages();
                }
            });

            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Deletion happens only after the user confirms in the dialog; cancelling
                    // leaves everything as it was.
                    CommonUtils.showSimpleDialog(context, "您确定删除该条信息吗？", AppConfig.DIALOG_TYPE, new CommonUtils.ConfirmCallback() {

                        @Override
                        public void confirm(String msg) {
                            if (ZalvoTiaApplication.activityNotifications != null) {
                                ZalvoTiaApplication.activityNotifications.remove(mm);
                                // Only an entry whose clicked flag is "false" lowers
                                // activityNotificationCount and clears the system notification
                                // with id 2.
                                if (mm.getClicked().equals("false")) {
                                    ZalvoTiaApplication.activityNotificationCount --;
                                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel(2);
                                }
                            }
                            // The database copy is deleted only when a user is logged in.
                            if (AppGlobals.userInfo != null) {
                                NotificationDbHelper.getInstance(context).deleteActivityNotification(mm);
                            }
                            // 推送给消息
                            EventBus.getInstance().sendBroadcast("action_refersh_message_center",1048581,null);
                            refreshMessages();
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                    // Returning true consumes the long press, so the click listener does not also
                    // open the entry.
                    return true;
                }
            });
            return convertView;
        }
    }

    private ListView listView;
    private ActivityMessageAdapter messageAdapter;

    private View rootView;

    private void initData() {
        messageAdapter = new ActivityMessageAdapter(getActivity(), ZalvoTiaApplication.activityNotifications);
        listView.setAdapter(messageAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.system_msg_layout, null, false);
    }

    /**
     * Does nothing before the adapter exists or after onDestroy clears it.
     */
    public void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept after onDestroyView, so the list, empty view and back button are set up
        // only once per fragment instance.
        if (null == rootView) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            listView = (ListView) rootView.findViewById(R.id.msglist);
            View emptyView = rootView.findViewById(R.id.ns_emptyview);
            // The empty view takes the list's place whenever the shared list has no entries.
            listView.setEmptyView(emptyView);
            rootView.findViewById(R.id.noti_left).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageAdapter != null){
            messageAdapter = null;
        }
    }

    @Override
    public void onResume() {
        // initData runs before super.onResume, and on the first resume it replaces the adapter
        // that onCreateView already set.
        initData();
        super.onResume();
    }

    @Override
    public String getFragmentTag() {
        return "活动消息";
    }
}
