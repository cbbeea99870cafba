package com.ixvavel.sixninexiu.audio;

/**
 * EventBus event posted after the user picked a city in the city picker.
 */
public class AudioEvent extends AudioPlaceholder {
}
