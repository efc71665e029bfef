package com.example.beacraft;

import java.net.InetSocketAddress;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeaCraftMod implements ModInitializer {
    public static final String MOD_ID = "beacraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private SimpleWebSocketServer server;
    private int tickCounter = 0;
    private boolean automationEnabled = false;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing BeaCraft Mod...");
        startWebSocketServer();

        try {
            ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        } catch (NoClassDefFoundError e) {
            LOGGER.error("ClientTickEvents not found. Are you running on a Server without Fabric API?");
        }
    }

    private void onClientTick(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        boolean connected = server != null && server.hasActiveConnections();
        if (!connected) {
            if (automationEnabled) {
                deactivateAutomation(client);
            }
            return;
        }

        if (!automationEnabled) {
            activateAutomation(client);
        }

        // --- CORE LOOPS ---
        SelfPreservationManager.tick(client);
        ActionManager.tick(client);
        AutoEatManager.tick(client);
        GravityDefyerManager.tick(client);
        DeathManager.tick(client);
        StuckManager.tick(client);

        // --- Broadcast Logic ---
        // Skill results are broadcast by ActionManager.tick;
        // the periodic GameState broadcast happens here.

        tickCounter++;

        if (tickCounter >= 20) {
            tickCounter = 0;
            try {
                String jsonPacket = GameStateGatherer.captureGamePacket(client);

                // Broadcast to connected clients
                if (server != null && connected) {
                    server.broadcast(jsonPacket);
                }
            } catch (Exception e) {
                LOGGER.error("Error generating game packet", e);
            }
        }
    }

    private void activateAutomation(class_310 client) {
        automationEnabled = true;
        tickCounter = 0;
        AutoEatManager.reset();
        SelfPreservationManager.reset(client);
        StuckManager.reset(client);
        GravityDefyerManager.reset();
        DeathManager.reset();
        LOGGER.info("WebSocket client connected. Automation enabled.");
    }

    private void deactivateAutomation(class_310 client) {
        automationEnabled = false;
        tickCounter = 0;
        ActionManager.stop(true);
        AutoEatManager.reset();
        SelfPreservationManager.reset(client);
        StuckManager.reset(client);
        GravityDefyerManager.reset();
        DeathManager.reset();
        LOGGER.info("No WebSocket client connected. Automation disabled.");
    }

    private void startWebSocketServer() {
        int port = 8080;
        try {
            server = new SimpleWebSocketServer(new InetSocketAddress("0.0.0.0", port));
            server.setReuseAddr(true);
            server.start();
            LOGGER.info("WebSocket Server started on port " + port);

            // Inject Server into ActionManager
            ActionManager.setServer(server);

        } catch (Exception e) {
            LOGGER.error("Failed to start WebSocket server on port " + port, e);
        }
    }
}
