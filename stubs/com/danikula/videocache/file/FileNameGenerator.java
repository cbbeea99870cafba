// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves; written from
// the app's calls (the application builds one cache, players ask it for their URLs).
package com.danikula.videocache.file;

/** Names the cache file of a URL. */
public interface FileNameGenerator {
    String generate(String url);
}
