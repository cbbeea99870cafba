/*
 * Builds lists of robot UserBase entries from four string resources and hands out fixed-size
 * windows of them. Each builder decodes the name resource from Base64, converts each resource's
 * separators, splits the results into parallel arrays and creates one user per name with fourteen
 * badge URLs. A page holds visibleCount (20) entries: too few users gives null or no message, a
 * start past the end wraps by modulo, and a start too near the end is pulled back to the last 20.
 * getRobotPage and buildRobotPage replace the robots field on each call; loadRobotPageAsync builds
 * its own list on a worker thread and posts it through a Handler.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;
import java.util.List;

public class RobotUtil {
    private static final int MSG_ROBOT_LIST = 101010;

    /**
     * Holds the list built by the latest getRobotPage or buildRobotPage call; pages from
     * getRobotPage are views over it.
     */
    private ArrayList<UserBase> robots;

    /**
     * Set to 20 in the constructor; it is both the page size and the minimum number of users a
     * page needs.
     */
    private int visibleCount;

    public RobotUtil() {
        visibleCount = 20;
        robots = new ArrayList<>();
    }

    /**
     * Any exception from Base64Util.encode is swallowed, and the initial value is returned in that
     * case.
     */
    public String getEncodedName() {
        String encodeString = "";
        String nameStr = "".replace("$$$", "---");
        try {
            encodeString = Base64Util.encode(nameStr.getBytes());
        } catch (Exception e) {

        }

        return encodeString;
    }

    public List<String> getBadgeUrls() {
        String badgeUrlBase = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/badge/");
        List<String> badgeUrls = new ArrayList<>();
        // i runs from 1 to 14, so there are always fourteen URLs, the first ending in
        // 20150817001_0_B.png and the last in 20150817014_0_B.png.
        for (int i = 1; i <= 14; i++) {
            badgeUrls.add(badgeUrlBase + (20150817000l + i) + "_0_B.png");
        }
        return badgeUrls;
    }

    public List<UserBase> getRobotPage(int pos) {
        // The field is replaced before any early return, so a null result still leaves robots as
        // an empty list.
        robots = new ArrayList<>();
        String badgeUrlBase = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/badge/");
        String tname = AppGlobals.context.getString(R.string.name);
        try {
            // If decoding throws, tname keeps the raw resource text and parsing goes on with it.
            tname = new String(Base64Util.decode(tname));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.errorWithTag("RobotUtil", "getString() Base64解析出错");
        }
        String twealth = AppGlobals.context.getString(R.string.wealth);
        String tinfo = AppGlobals.context.getString(R.string.num);
        String tnumber = AppGlobals.context.getString(R.string.url);

        // Only the name resource is checked for emptiness; the other three are used as they are.
        if (TextUtils.isEmpty(tname)) {
            return null;
        }
        // Each resource is reduced to one separator before splitting: "$$$" becomes "---" in
        // names, "$-" and "$" become "," in wealth and ids, and urls are already comma-separated.
        // For example, "a$$$b" splits into ["a", "b"].
        String wname = tname.replace("$$$", "---");
        String wwealth = twealth.replace("$-", ",");
        String winfo = tinfo.replace("$", ",");
        String[] nameInfo = wname.split("---");
        String[] wealthInfo = wwealth.split(",");
        String[] idInfo = winfo.split(",");
        String[] urlInfo = tnumber.split(",");
        // Loops over the names, so the wealth, id and url arrays need at least as many entries, or
        // indexing throws. Wealth and id entries must be numeric, or valueOf throws.
        for (int i = 0; i < nameInfo.length; i++) {
            UserBase base = new UserBase();
            base.setNickname(nameInfo[i]);
            base.setWealthlevel(Integer.valueOf(wealthInfo[i]));
            base.setAccountid(idInfo[i]);
            base.setHeadimage120(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/avatar/user_pho") + urlInfo[i] +
                    "_50x50.jpg");
            // The same id string fills both accountid and uid, so each id has to parse as a long.
            base.setUid(Long.valueOf(idInfo[i]));
            base.setRobot(true);

            // Every user gets its own list of fourteen TaskBadge objects, all with the same
            // fourteen URLs.
            List<TaskBadge> badgeList = new ArrayList<>();
            for (int j = 1; j <= 14; j++) {
                TaskBadge badge = new TaskBadge();
                badge.setUrl(badgeUrlBase + (20150817000l + j) + "_0_B.png");
                badgeList.add(badge);

            }
            base.setTaskBadge(badgeList);
            robots.add(base);
        }
        // Example with 50 users: pos 55 wraps to 5 and gives users 5 to 24; pos 40 is past 30 and
        // gives users 30 to 49; 19 users gives null.
        if (robots.size() < visibleCount) {
            return null;
        } else if (pos >= robots.size()) {
            pos = pos % robots.size();
        }
        if (pos > robots.size() - visibleCount) {
            // subList returns a view backed by robots. Each call builds a new robots list, so a
            // page returned earlier stays valid.
            return robots.subList(robots.size() - visibleCount, robots.size());
        }
        // The end index is exclusive, so the page holds exactly visibleCount users.
        return robots.subList(pos, pos + visibleCount);
    }
    /**
     * Starts a new thread on every call. The local list shadows the robots field, so the field is
     * untouched. Users here get setOs(999) instead of setRobot(true). No message is sent when the
     * names are empty or there are fewer than 20 users, so the receiver must not wait for one.
     */
    public void loadRobotPageAsync(final int pos, final Handler handler) {
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int index = pos;
                final ArrayList<UserBase> robots = new ArrayList<>();
                String badgeUrlBase = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/badge/");
                String tname = AppGlobals.context.getString(R.string.name);
                try {
                    tname = new String(Base64Util.decode(tname));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.errorWithTag("RobotUtil", "getString() Base64解析出错");
                }
                String twealth = AppGlobals.context.getString(R.string.wealth);
                String tinfo = AppGlobals.context.getString(R.string.num);
                String tnumber = AppGlobals.context.getString(R.string.url);

                if (TextUtils.isEmpty(tname)) {
                    return;
                }
                String wname = tname.replace("$$$", "---");
                String wwealth = twealth.replace("$-", ",");
                String winfo = tinfo.replace("$", ",");
                String[] nameInfo = wname.split("---");
                String[] wealthInfo = wwealth.split(",");
                String[] idInfo = winfo.split(",");
                String[] urlInfo = tnumber.split(",");
                for (int i = 0; i < nameInfo.length; i++) {
                    UserBase base = new UserBase();
                    base.setNickname(nameInfo[i]);
                    base.setWealthlevel(Integer.valueOf(wealthInfo[i]));
                    base.setAccountid(idInfo[i]);
                    base.setHeadimage120(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/avatar/user_pho") + urlInfo[i] +
                            "_50x50.jpg");
                    base.setUid(Long.valueOf(idInfo[i]));
                    base.setOs(999);

                    List<TaskBadge> badgeList = new ArrayList<>();
                    for (int j = 1; j <= 14; j++) {
                        TaskBadge badge = new TaskBadge();
                        badge.setUrl(badgeUrlBase + (20150817000l + j) + "_0_B.png");
                        badgeList.add(badge);
                    }
                    base.setTaskBadge(badgeList);
                    robots.add(base);
                }
                if (robots.size() < visibleCount) {
                    return ;
                } else if (index >= robots.size()) {
                    index = index % robots.size();
                }
                // Message.obtain reuses a pooled message instead of allocating a new one.
                Message msg = Message.obtain();
                msg.what = MSG_ROBOT_LIST;

                if (index > robots.size() - visibleCount) {
                    msg.obj = robots.subList(robots.size() - visibleCount, robots.size());
                } else {
                    msg.obj = robots.subList(index, index + visibleCount);
                }
                // The handler receives the page on its own looper thread; obj is a subList view of
                // this thread's list and needs a cast by the receiver.
                handler.sendMessage(msg);
            }
        });
        newThread.start();
    }


    /**
     * Same parsing and window rules as getRobotPage, but the page is copied into a new ArrayList,
     * so it does not depend on the robots field and can be changed freely.
     */
    public ArrayList<UserBase> buildRobotPage(int pos) {
        robots = new ArrayList<>();

        String badgeUrlBase = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/badge/");
        String tname = AppGlobals.context.getString(R.string.name);
        try {
            tname = new String(Base64Util.decode(tname));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.errorWithTag("RobotUtil", "getString() Base64解析出错");
        }
        String twealth = AppGlobals.context.getString(R.string.wealth);
        String tinfo = AppGlobals.context.getString(R.string.num);
        String tnumber = AppGlobals.context.getString(R.string.url);

        if (TextUtils.isEmpty(tname)) {
            return null;
        }
        String wname = tname.replace("$$$", "---");
        String wwealth = twealth.replace("$-", ",");
        String winfo = tinfo.replace("$", ",");
        String[] nameInfo = wname.split("---");
        String[] wealthInfo = wwealth.split(",");
        String[] idInfo = winfo.split(",");
        String[] urlInfo = tnumber.split(",");
        for (int i = 0; i < nameInfo.length; i++) {
            UserBase base = new UserBase();
            base.setNickname(nameInfo[i]);
            base.setWealthlevel(Integer.valueOf(wealthInfo[i]));
            base.setAccountid(idInfo[i]);
            base.setHeadimage120(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/public/img/avatar/user_pho") + urlInfo[i] +
                    "_50x50.jpg");
            base.setUid(Long.valueOf(idInfo[i]));
            base.setRobot(true);

            List<TaskBadge> badgeList = new ArrayList<>();
            for (int j = 1; j <= 14; j++) {
                TaskBadge badge = new TaskBadge();
                badge.setUrl(badgeUrlBase + (20150817000l + j) + "_0_B.png");
                badgeList.add(badge);
            }
            base.setTaskBadge(badgeList);
            robots.add(base);
        }
        if (robots.size() < visibleCount) {
            return null;
        } else if (pos >= robots.size()) {
            pos = pos % robots.size();
        }
        ArrayList<UserBase> remoteRobots = new ArrayList<>();
        // Example with 25 users: any pos from 6 to 24 copies users 5 to 24, and pos 3 copies users
        // 3 to 22.
        if (pos > robots.size() - visibleCount) {
            for (int i = robots.size() - visibleCount; i < robots.size(); i++) {
                remoteRobots.add(robots.get(i));
            }
        } else {
            for (int i = pos; i < pos + visibleCount; i++) {
                remoteRobots.add(robots.get(i));
            }
        }
        return remoteRobots;
    }

    public String toJson2(List<UserBase> list) {
        // A new Gson is made on every call; the whole list is serialized, including each user's
        // badge list.
        Gson sGson = new Gson();
        String json = sGson.toJson(list);
        return json;
    }
}
