package com.tencent.qgame.animplayer

/** Stand-in for the VAP animation config handed to the listener (size, fps, frames, video mode). */
class AnimConfig {
    var width = 0
    var height = 0
    var fps = 0
    var totalFrames = 0
    var videoMode = 0
}
