// Stand-in for Minecraft's RenderSystem: render calls wait for the render step of the next tick; nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
    private static final Queue<Runnable> recordingQueue = new ConcurrentLinkedQueue<>();

    public static void recordRenderCall(Runnable call) { recordingQueue.add(call); }

    public static void replayQueue() {
        for (int n = recordingQueue.size(); n > 0; n--) recordingQueue.poll().run();
    }

    public static void bindTexture(int texture) {} // textures hold no pictures here
}
