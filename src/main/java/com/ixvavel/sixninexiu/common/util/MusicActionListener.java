package com.ixvavel.sixninexiu.common.util;

/**
 * What the music lists report about a song row: add, remove, play. The lists call it under the
 * other names too.
 */
public interface MusicActionListener {
    void onAdd(int position);

    void onRemove(int position);

    void onPlay(int position);

    default void onAddMusic(int position) {
        onAdd(position);
    }

    default void onRemoveMusic(int position) {
        onRemove(position);
    }

    default void onMusicRemove(int position) {
        onRemove(position);
    }

    default void onMusicClick(int position) {
        onPlay(position);
    }
}
