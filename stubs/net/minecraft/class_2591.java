// Stand-in for Minecraft's BlockEntityType (class_2591): a block entity factory and the blocks it serves.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = class_2378.method_10226(class_7923.field_41181, "chest", new class_2591<>(class_2595::new, Set.of(class_2246.field_10034))); // CHEST
    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = new HashSet<>(blocks);
    }

    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Fabric's addition: lets one more block use this type. */
    public void addSupportedBlock(class_2248 block) {
        blocks.add(block);
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
