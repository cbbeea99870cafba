/*
 * Reads and writes notification and music settings in one SharedPreferences file. Each call
 * reopens the file by name; getters fall back to a default when a key is absent (true for the
 * boolean flags, MODE_NONE for the time quantum, null for the music list), and setters write one
 * key and commit it at once. Four flags (blacklist token, guide, live anchor, hint anchor) only
 * have disable methods here, so through this class they go from true to false and no further.
 */
package com.ixvavel.sixninexiu.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification and music settings kept in the NOTIFYSETTINGMANAGER preferences file, opened with
 * MODE_PRIVATE.
 */
public class NotifySettings {

    /**
     * Values for the time quantum setting; only MODE_NONE is used here, as its default.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private final String PREFS_NAME = "NOTIFYSETTINGMANAGER";

    private final String KEY_TIME_QUANTUM = "TIMEQUANTUM";

    private final String KEY_SOUND = "SOUND";

    private final String KEY_SHOCK = "SHOCK";

    private final String KEY_LIVE_MSG = "LIVEMSG";

    private final String KEY_NEARBY = "NEARBY";

    private final String KEY_GUIDE = "GUIDE";

    private final String KEY_LIVE_ANCHOR = "LIVEANCHOR";

    private final String KEY_HINT_ANCHOR = "HINTANCHOR";

    private final String KEY_MUSIC = "MUSIC";

    private final String KEY_BLACKLIST_TOKEN = "BLACKLISTTOKEN";

    /**
     * Needed by every call; only getMusicList checks it for null.
     */
    private Context context = null;

    public NotifySettings(Context context){
        this.context = context;
    }

    /**
     * True until disableBlacklistToken has stored false.
     */
    public Boolean isBlacklistTokenEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BLACKLIST_TOKEN,true);
    }

    public Boolean isGuideEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE,true);
    }

    public Boolean isLiveAnchorEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LIVE_ANCHOR,true);
    }

    /**
     * Decodes the JSON that setMusicList stored. It returns null when context is null, when no
     * list was ever saved (fromJson on a null string gives null), when the stored text is the JSON
     * null, and when parsing throws. Gson builds an ArrayList for the List type, which is what
     * lets the result come back as ArrayList<SongInfo>.
     */
    public ArrayList<SongInfo> getMusicList(){
        if(context==null){
            return null;
        }
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_MUSIC,null);
        try{
        return new Gson().fromJson(json, new  TypeToken<List<SongInfo>>(){}.getType());
        }catch (Exception e){
            return null;
        }
    }

    public int getTimeQuantum(){
        // Defaults to MODE_NONE (0) until setTimeQuantum stores a value; any int is accepted and
        // returned as stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_TIME_QUANTUM,MODE_NONE);
    }

    public Boolean isHintAnchorEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HINT_ANCHOR,true);
    }

    /**
     * Defaults to true, like the other flags.
     */
    public boolean isLiveMsgEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LIVE_MSG,true);
    }

    public boolean isShockEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOCK,true);
    }

    public boolean isSoundEnabled(){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SOUND,true);
    }

    /**
     * commit writes the change to disk on the calling thread before returning, so the next getter
     * call sees the new value.
     */
    public void setLiveMsgEnabled(boolean state){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_LIVE_MSG,state);

        // Commit the edits!
        editor.commit();
    }

    public void setShockEnabled(boolean state){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_SHOCK,state);

        // Commit the edits!
        editor.commit();
    }

    public void setSoundEnabled(boolean state){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_SOUND,state);

        // Commit the edits!
        editor.commit();
    }

    public void setTimeQuantum(int quantum){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(KEY_TIME_QUANTUM,quantum);

        // Commit the edits!
        editor.commit();
    }

    /**
     * No method here sets this flag back to true, so once stored, false stays.
     */
    public void disableBlacklistToken(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_BLACKLIST_TOKEN,false);

        // Commit the edits!
        editor.commit();
    }

    public void disableGuide(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_GUIDE,false);

        // Commit the edits!
        editor.commit();
    }

    public void disableLiveAnchor(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_LIVE_ANCHOR,false);

        // Commit the edits!
        editor.commit();
    }

    public void setMusicList(ArrayList<SongInfo> value){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The whole list is stored as one JSON string; a null list is saved as the text null,
        // which getMusicList reads back as null.
        editor.putString(KEY_MUSIC,new Gson().toJson(value));

        // Commit the edits!
        editor.commit();
    }

    public void disableHintAnchor(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_HINT_ANCHOR,false);

        // Commit the edits!
        editor.commit();
    }
}
