package com.tencent.qcloud.tim.uikit;

/** Stand-in for the IM module's notice event (posted on EventBus and stored as JSON). */
public class NoticeEvent {
    private int noticeType;
    private String title;
    private String content;
    private String time;
    private long timestamp;
    private boolean read;

    public NoticeEvent(int noticeType, String title, String content, String time, long timestamp, boolean read) {
        this.noticeType = noticeType;
        this.title = title;
        this.content = content;
        this.time = time;
        this.timestamp = timestamp;
        this.read = read;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
