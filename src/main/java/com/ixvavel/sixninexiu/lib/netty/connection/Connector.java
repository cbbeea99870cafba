package com.ixvavel.sixninexiu.lib.netty.connection;

import io.netty.bootstrap.Bootstrap;

/**
 * A socket client that ConnectTask connects off the calling thread.
 */
public interface Connector {

    void connect(Bootstrap bootstrap, String host, int port);
}
