package io.agora.rtc2.live;

/** Stand-in for Agora's CDN transcoding layout: canvas, bitrates and the users placed on it. */
public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int audioBitrate = 48;
    public int audioChannels = 1;

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }
}
