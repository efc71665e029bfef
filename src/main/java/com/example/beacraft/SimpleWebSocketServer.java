package com.example.beacraft;

import java.net.InetSocketAddress;

import net.minecraft.class_310;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The agent's WebSocket endpoint: commands come in as text, game state and skill results go out
 * through the inherited broadcast.
 */
public class SimpleWebSocketServer extends WebSocketServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-websocket");

    /**
     * Binding happens when the server is started; onStart runs once it is listening.
     */
    public SimpleWebSocketServer(InetSocketAddress address) {
        super(address);
    }

    /**
     * True while at least one client is connected.
     */
    public boolean hasActiveConnections() {
        return !getConnections().isEmpty();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        LOGGER.info("Client connected: " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        LOGGER.info("Client disconnected: " + conn.getRemoteSocketAddress() + " (code " + code + ", " + reason + ")");
    }

    /**
     * The connection is not passed on, so any reply goes out by broadcast to every client.
     * Commands run on the client thread in arrival order.
     */
    @Override
    public void onMessage(WebSocket conn, String message) {
        // Messages arrive on the socket thread; commands touch the game, so they run on the
        // client thread.
        class_310.method_1551().execute(() -> ActionManager.handleCommand(message));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        LOGGER.error("WebSocket error", ex);
    }

    @Override
    public void onStart() {
        LOGGER.info("WebSocket server listening on " + getAddress());
    }
}
