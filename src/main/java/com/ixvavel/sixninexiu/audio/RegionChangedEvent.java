package com.ixvavel.sixninexiu.audio;

/**
 * EventBus event posted when the region list changed the chosen city.
 */
public class RegionChangedEvent extends AudioPlaceholder {
}
