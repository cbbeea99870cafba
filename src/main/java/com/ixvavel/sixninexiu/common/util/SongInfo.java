/*
 * Mutable holder for one song's id, names, quality, length, file details, play count and download
 * and selection flags. Only plain getters and setters, with no checks on any value.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * 歌曲信息
 *
 */
public class SongInfo {
    private long songId;  //歌曲id
    /**
     * Placeholder text until a setter replaces it; the setter also accepts null.
     */
    private String songName = "未知歌名";  //歌名
    /**
     * Placeholder text until a setter replaces it; the setter also accepts null.
     */
    private String singerName = "未知歌手"; //歌手名
    /**
     * Any int is accepted, since no range is enforced.
     */
    private int quality;  //音质
    private long totalTime; // 歌曲时长
    /**
     * Null until set.
     */
    private String filePath; //文件路径
    /**
     * Null until set.
     */
    private String lyrics;
    private long fileSize;
    private long playCount;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean downloaded = false;
    private boolean selected = false;

    public String getLyrics() {
        return lyrics;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSingerName() {
        return singerName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getSongId() {
        return songId;
    }

    public int getQuality() {
        return quality;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getSongName() {
        return songName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


}
