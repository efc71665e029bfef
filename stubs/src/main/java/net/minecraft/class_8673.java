// Stand-in for Minecraft's ClientCommonNetworkHandler (class_8673): packets go straight to the one world.
package net.minecraft;

public abstract class class_8673 {
    protected final class_310 field_45588;

    protected class_8673(class_310 client) { field_45588 = client; }

    // The server takes the held slot from the selected-slot packet
    public void method_52787(class_2596 packet) {
        // Every other packet is dropped here, whereas Minecraft sends all of them to the server.
        if (packet instanceof class_2868 p) field_45588.field_1724.method_31548().field_7545 = p.method_12442();
    }
}
