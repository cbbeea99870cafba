package com.tencent.qgame.animplayer.mix

/** Stand-in for a VAP mix resource: the tag by which the animation asks for an image or text. */
class Resource(val id: String, val tag: String)
