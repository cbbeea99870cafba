/*
 * Wraps a single connector.connect(bootstrap, host, port) call in a Runnable that can be handed to
 * an executor. run blocks for as long as the connector's connect does.
 */
package com.ixvavel.sixninexiu.lib.netty;

import com.ixvavel.sixninexiu.lib.netty.connection.Connector;

import io.netty.bootstrap.Bootstrap;

/**
 * Connects a client to host:port when run (on a background executor: connecting blocks).
 */
public class ConnectTask implements Runnable {

    private final Connector connector;
    private final Bootstrap bootstrap;
    private final String host;
    private final int port;

    public ConnectTask(Connector connector, Bootstrap bootstrap, String host, int port) {
        this.connector = connector;
        this.bootstrap = bootstrap;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        // Any errors are left to the connector; run adds no handling of its own.
        connector.connect(bootstrap, host, port);
    }
}
