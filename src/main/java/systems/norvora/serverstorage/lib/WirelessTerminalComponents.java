/*
 * Defines the data components a wireless terminal stack carries, each built with a codec so its
 * value is stored with the stack. Every constant is registered once, in declaration order, when
 * the class loads, and each is also handed to Polymer.
 */
package systems.norvora.serverstorage.lib;

import com.mojang.serialization.Codec;

import eu.pb4.polymer.core.api.other.PolymerComponent;

import java.util.List;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

/**
 * The wireless terminal's own data: its session key, its links to radio interfaces, the selected
 * link, and the storage screen's sort, grouping, search and page.
 */
public class WirelessTerminalComponents {
    public static final class_9331<UUID> SESSION_KEY = register(
        "session_key", builder -> builder.method_57881(DriveComponents.UUID_CODEC)
    );

    /**
     * The terminal's links to radio interfaces; Util.removePosition reads it with an empty list as
     * default and writes the filtered copy back.
     */
    public static final class_9331<List<SessionStorageClass>> SESSIONS = register(
        "sessions", builder -> builder.method_57881(Codec.list(SessionStorageClass.CODEC))
    );

    public static final class_9331<Integer> SELECTED_POSITION = register(
        "selected_position", builder -> builder.method_57881(Codec.INT)
    );

    /**
     * When absent, StorageScreen falls back to NUMERICALLY_REVERSE here, to false for
     * GROUP_SIMILAR and to the empty string for QUERY_STRING.
     */
    public static final class_9331<SortMode> SORT_MODE = register(
        "sort_mode", builder -> builder.method_57881(SortMode.CODEC)
    );

    public static final class_9331<Boolean> GROUP_SIMILAR = register(
        "group_similar", builder -> builder.method_57881(Codec.BOOL)
    );

    public static final class_9331<String> QUERY_STRING = register(
        "query_string", builder -> builder.method_57881(Codec.STRING)
    );

    /**
     * StorageScreen reads this with 0 as default and writes it back only when the page has
     * changed.
     */
    public static final class_9331<Integer> PAGE = register(
        "page", builder -> builder.method_57881(Codec.INT)
    );

    /**
     * Same as DriveComponents.register: into the component registry, then handed to Polymer.
     */
    private static <T> class_9331<T> register(String id, UnaryOperator<class_9331.class_9332<T>> builderOperator) {
        class_9331<T> componentType = class_2378.method_10226(
            class_7923.field_49658, id, builderOperator.apply(class_9331.method_57873()).method_57880()
        );
        PolymerComponent.registerDataComponent(componentType);
        return componentType;
    }
}
