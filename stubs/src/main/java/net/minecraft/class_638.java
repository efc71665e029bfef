// Stand-in for Minecraft's ClientWorld (class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    public Iterable<class_1297> method_18112() { return entities; }

    public void method_53875(class_1297 entity) { entities.add(entity); }

    /**
     * The angle is ignored; Minecraft stores it.
     */
    public void method_27873(class_2338 pos, float angle) { spawn = pos; }

    public void method_18116() {
        for (class_1297 e : entities.toArray(new class_1297[0])) e.method_5773();
    }
}
