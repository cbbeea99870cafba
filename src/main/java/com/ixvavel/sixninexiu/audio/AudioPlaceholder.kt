package com.ixvavel.sixninexiu.audio

/**
 * Declares no members; it carries no state or behavior.
 */
class AudioPlaceholder
