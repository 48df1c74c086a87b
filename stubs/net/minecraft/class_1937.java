// Stand-in for Minecraft's World (class_1937): block states and block entities by position, neighbour updates, dropped items.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld")); // OVERWORLD
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_nether")); // NETHER
    /** A world key as its id string. */
    public static final Codec<class_5321<class_1937>> field_25178 = Codec.STRING.xmap(id -> class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id)), key -> key.method_29177().toString());
    public final boolean field_9236 = false;
    /** Stacks that fell out of broken containers, for the host to hand out. */
    public final List<class_1799> droppedItems = new ArrayList<>();
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_2874 dimension;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension) {
        this.server = server;
        this.key = key;
        this.dimension = dimension;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2874 method_8597() {
        return dimension;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Puts a block entity (e.g. one read back from NBT) at its position, replacing the one there. */
    public void method_8438(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** The block entities of this world, in the order they were added. */
    public List<class_2586> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /**
     * Sets a state. A different block first gets onStateReplaced with its block entity still there, then loses that
     * block entity, and a new block entity provider gets a fresh one. Flag 1 notifies the six neighbours.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) {
            return false;
        }
        class_2248 oldBlock = old.method_26204();
        if (oldBlock != state.method_26204()) {
            oldBlock.method_66388(old, (class_3218) this, pos, false);
            blockEntities.remove(pos);
        }
        if (state.method_26204() == class_2246.field_10124) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        class_2586 blockEntity;
        if (!blockEntities.containsKey(pos) && state.method_26204() instanceof class_2343 provider && (blockEntity = provider.method_10123(pos, state)) != null) {
            blockEntity.method_31662(this);
            blockEntities.put(pos, blockEntity);
        }
        if ((flags & 1) != 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighbour = pos.method_10093(direction);
                class_2680 neighbourState = method_8320(neighbour);
                neighbourState.method_26204().method_9612(neighbourState, this, neighbour, oldBlock, null, false);
            }
        }
        return true;
    }

    /** Runs the ticker of every block entity whose block has one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_18471() {
        for (class_2586 blockEntity : blockEntities()) {
            class_2680 state = method_8320(blockEntity.method_11016());
            if (blockEntities.get(blockEntity.method_11016()) == blockEntity && state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, blockEntity.method_11017());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
                }
            }
        }
    }
}
