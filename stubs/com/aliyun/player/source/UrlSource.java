package com.aliyun.player.source;

/** Stand-in for the Aliyun player's url source: the address of the stream or file to play. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
