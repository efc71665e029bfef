// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): chat and commands show on the console as a server logs them.
package net.minecraft;

public class class_634 extends class_8673 {
    public class_634(class_310 client) { super(client); }

    public void method_45729(String message) {
        System.out.println("<" + field_45588.field_1724.method_5477().getString() + "> " + message);
    }

    public void method_45730(String command) {
        System.out.println(field_45588.field_1724.method_5477().getString() + " issued server command: /" + command);
    }
}
