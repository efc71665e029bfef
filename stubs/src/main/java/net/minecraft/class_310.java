// Stand-in for Minecraft's MinecraftClient (class_310): holds the world, player and parts, and runs the tick.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_310 implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static class_310 field_1700;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636(this);
    private final class_634 networkHandler = new class_634(this);
    private final class_276 framebuffer = new class_276();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() { field_1700 = this; }

    public static class_310 method_1551() { return field_1700; }

    // Tasks always wait for the next tick, from any thread
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void method_1507(class_437 screen) { field_1755 = screen; }

    public class_634 method_1562() { return networkHandler; }

    public class_276 method_1522() { return framebuffer; }

    public class_1041 method_22683() { return window; }

    // One tick: queued tasks, the world (entities, then furnaces), the render calls, then END_CLIENT_TICK
    public void method_1574() {
        for (int n = tasks.size(); n > 0; n--) {
            try {
                tasks.poll().run();
            } catch (Exception e) {
                LOGGER.error("Error executing task", e);
            }
        }
        if (field_1687 != null) {
            field_1687.method_18116();
            field_1687.method_18471();
        }
        RenderSystem.replayQueue();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
