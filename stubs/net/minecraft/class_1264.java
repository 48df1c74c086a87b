// Stand-in for Minecraft's ItemScatterer (class_1264): drops a container's stacks into the world's dropped items.
package net.minecraft;

public final class class_1264 {
    public static void method_66221(class_2680 state, class_1937 world, class_2338 pos) {
        if (world.method_8321(pos) instanceof class_1263 inventory) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                if (!inventory.method_5438(i).method_7960()) {
                    world.droppedItems.add(inventory.method_5438(i));
                }
            }
        }
    }
}
