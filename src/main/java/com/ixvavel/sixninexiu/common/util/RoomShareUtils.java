package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for ActivityUtils (its enterRoomFlag and room-start helpers).
 */
public class RoomShareUtils extends ActivityUtils {
}
