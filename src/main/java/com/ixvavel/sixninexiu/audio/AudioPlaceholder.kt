package com.ixvavel.sixninexiu.audio

/**
 * EventBus event: a city was picked for a dynamic; DynamicPublicFragment subscribes to it. The city
 * picker posts it as AudioEvent or RegionChangedEvent, both of this type.
 */
open class AudioPlaceholder
