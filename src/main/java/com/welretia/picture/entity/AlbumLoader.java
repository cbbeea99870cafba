/*
 * Loads the device's media on a background thread into one shared AlbumManager, then serves album
 * and photo lists to the picker screens. load clears the manager, runs query and calls the
 * callback on that worker thread unless release interrupted it, so readers should wait for
 * onLoaded before calling getAlbums or getPhotos. The singleton keeps one manager, so each new
 * load replaces the albums of the last. getAlbums leaves out empty albums, so the index given to
 * getPhotos counts only non-empty ones.
 */
package com.welretia.picture.entity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welretia.picture.core.SelectorConfig;
import com.welretia.picture.utils.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's pictures (and videos, as SelectorConfig allows) from the MediaStore on a
 * worker thread and groups them into albums: "all" first, then one album per folder.
 */
public class AlbumLoader {

    /**
     * Created lazily by getInstance, one per process.
     */
    private static AlbumLoader instance;

    public final AlbumManager albumManager = new AlbumManager();
    /**
     * Volatile so release, called from another thread, sees the latest worker to interrupt.
     */
    private volatile Thread loadThread;

    public interface LoadCallback {
        void onLoaded();
    }

    public static synchronized AlbumLoader getInstance() {
        if (instance == null) {
            instance = new AlbumLoader();
        }
        return instance;
    }

    public void load(final Context context, final LoadCallback callback) {
        // The application context keeps the worker from holding a reference to the caller's
        // activity.
        final Context app = context.getApplicationContext();
        loadThread = new Thread(() -> {
            albumManager.clear();
            query(app);
            // A release during the query sets the interrupt flag, and then the callback is
            // skipped.
            if (callback != null && !Thread.currentThread().isInterrupted()) {
                callback.onLoaded();
            }
        }, "album-loader");
        loadThread.start();
    }

    private void query(Context context) {
        String allName = getCurrentAlbumName(context);
        // The "all" album goes in first, with no folder path or cover, so it is the first key of
        // the LinkedHashMap and stays first in getAlbums.
        albumManager.addAlbum(allName, "", null, null);
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String selection;
        // onlyVideo wins; showVideo() is also true for showVideo or mixed, which lists both kinds.
        if (SelectorConfig.isVideoOnly()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (SelectorConfig.showVideo()) {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        // The reads below use these indexes: 0 id, 1 path, 2 display name, 3 date modified, 4 MIME
        // type, 5 size, 6 width, 7 height, 8 duration.
        String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};
        // Newest modified first, so every album lists newest first; try-with-resources closes the
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(contentUri, columns, selection, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            // Checking the interrupt on each row lets release stop the loop early.
            while (!Thread.currentThread().isInterrupted() && cursor.moveToNext()) {
                String path = cursor.getString(1);
                String type = cursor.getString(4);
                // A null duration, as pictures have, counts as 0.
                long duration = cursor.isNull(8) ? 0 : cursor.getLong(8);
                // minDurationMs turns seconds into milliseconds: with minDuration 3 a 2500 ms
                // video is skipped; pictures are never skipped here.
                if (type != null && type.startsWith("video") && duration < SelectorConfig.minDurationMs()) {
                    continue;
                }
                // The base URI follows the MIME type, and the row id is appended to it, so id 42
                // becomes that base ending in /42.
                Uri base = type != null && type.startsWith("video")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri uri = ContentUris.withAppendedId(base, cursor.getLong(0));
                Photo photo = new Photo(cursor.getString(2), uri, path, cursor.getLong(3), cursor.getInt(6),
                        cursor.getInt(7), cursor.getLong(5), duration, type);
                // Each item goes into "all" and, when its path has a parent folder, into that
                // folder's album too.
                albumManager.getAlbum(allName).addPhoto(photo);
                if (path != null) {
                    File folder = new File(path).getParentFile();
                    if (folder != null) {
                        String albumName = FileNameUtils.getAlbumId(folder.getAbsolutePath());
                        // addAlbum keeps the first album for a key, so a folder's cover is the
                        // first, newest, item met there.
                        albumManager.addAlbum(albumName, folder.getAbsolutePath(), path, uri);
                        albumManager.getAlbum(albumName).addPhoto(photo);
                    }
                }
            }
        } catch (Exception e) {
            // A failing query is only printed; albums read so far are kept and the "all" cover is
            // still set below.
            e.printStackTrace();
        }
        // "all" was made with no cover, so its newest photo becomes the cover.
        AlbumItem all = albumManager.getAlbum(allName);
        if (!all.photos.isEmpty()) {
            all.coverImagePath = all.photos.get(0).path;
            all.coverImageUri = all.photos.get(0).uri;
        }
    }

    /** The name of the album that holds every item. */
    public String getCurrentAlbumName(Context context) {
        // Only onlyVideo switches the name; a mixed list keeps the pictures name.
        return SelectorConfig.isVideoOnly() ? "所有视频" : "所有图片";
    }

    /** Albums with at least one item, "all" first; empty when nothing is on the device. */
    public ArrayList<Object> getAlbums() {
        ArrayList<Object> albums = new ArrayList<>();
        for (AlbumItem album : albumManager.albums.values()) {
            if (!album.photos.isEmpty()) {
                albums.add(album);
            }
        }
        return albums;
    }

    public ArrayList<Photo> getPhotos(int albumIndex) {
        ArrayList<Object> albums = getAlbums();
        // An index out of range gives a new empty list instead of throwing.
        if (albumIndex < 0 || albumIndex >= albums.size()) {
            return new ArrayList<>();
        }
        // Returns the album's own list, so changes to it show in the album.
        return ((AlbumItem) albums.get(albumIndex)).photos;
    }

    public void release() {
        // Read once into a local so the null check and interrupt use the same thread.
        Thread thread = loadThread;
        if (thread != null) {
            thread.interrupt();
        }
        loadThread = null;
    }

    /** The albums by name, in the order they were first met. */
    public static class AlbumManager {
        /**
         * A LinkedHashMap keeps albums in the order first added.
         */
        final LinkedHashMap<String, AlbumItem> albums = new LinkedHashMap<>();

        public synchronized AlbumItem getAlbum(String name) {
            return albums.get(name);
        }

        /** Adds the album unless one of that name exists. */
        public synchronized void addAlbum(String name, String folderPath, String coverImagePath, Uri coverImageUri) {
            // A repeated name is ignored, so the first folder path and cover stay.
            if (!albums.containsKey(name)) {
                albums.put(name, new AlbumItem(name, folderPath, coverImagePath, coverImageUri));
            }
        }

        synchronized void clear() {
            albums.clear();
        }
    }
}
