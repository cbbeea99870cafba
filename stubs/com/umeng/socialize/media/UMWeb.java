package com.umeng.socialize.media;

/** Stand-in for Umeng share's web card: a link with title, description and thumbnail. */
public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
