/*
 * Marker type with no members, extended by UserActionListener.
 */
package com.ixvavel.sixninexiu.adapter.voice;

public interface VoiceItem {
}
