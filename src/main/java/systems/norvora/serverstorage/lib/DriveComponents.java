/*
 * Defines the codecs for, and registers, the two data component types that store a drive's
 * stack-to-count map and its UUID on item stacks. The map is encoded as two parallel lists and the
 * UUID as two long fields. Each component type goes through the shared register helper, which adds
 * it to class_7923.field_49658 and then to Polymer.
 */
package systems.norvora.serverstorage.lib;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import eu.pb4.polymer.core.api.other.PolymerComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class DriveComponents {
    public static final Codec<List<class_1799>> ITEMSTACK_LIST_CODEC = Codec.list(class_1799.field_24671);
    public static final Codec<List<Integer>> INTEGER_LIST_CODEC = Codec.list(Codec.INT);

    // stacks and counts are stored as two parallel lists
    public static final Codec<Map<class_1799, Integer>> ITEMSTACK_MAP_CODEC = RecordCodecBuilder.create(instance ->
    instance.group(
        ITEMSTACK_LIST_CODEC.fieldOf("itemStacks").forGetter(map -> new ArrayList<>(map.keySet())),
        INTEGER_LIST_CODEC.fieldOf("counts").forGetter(map -> new ArrayList<>(map.values()))
    ).apply(instance, (itemStacks, counts) -> {
        Map<class_1799, Integer> map = new HashMap<>();
        // Decoding walks the stack list and takes the count at the same index.
        for (int i = 0; i < itemStacks.size(); i++) {
            map.put(itemStacks.get(i), counts.get(i));
        }
        return map;
    })
    );

    /**
     * Splits the UUID into its most and least significant 64-bit halves, which the UUID(long,
     * long) constructor reassembles.
     */
    public static final Codec<UUID> UUID_CODEC = RecordCodecBuilder.create(instance ->
    instance.group(
        Codec.LONG.fieldOf("mostSigBits").forGetter(UUID::getMostSignificantBits),
        Codec.LONG.fieldOf("leastSigBits").forGetter(UUID::getLeastSignificantBits)
    ).apply(instance, UUID::new)
    );

    public static final class_9331<Map<class_1799, Integer>> ITEMSTACK_MAP = register(
        "itemstack_map", stackName -> stackName.method_57881(ITEMSTACK_MAP_CODEC)
    );

    public static final class_9331<UUID> UUID_COMPONENT = register(
        "drive_uuid", uuidName -> uuidName.method_57881(UUID_CODEC)
    );

    /**
     * The builder operator only attaches the codec; this helper builds the type, registers it
     * under the given id, registers it with Polymer, and returns the registered instance for the
     * static fields.
     */
    private static <T> class_9331<T> register(String id, UnaryOperator<class_9331.class_9332<T>> builderOperator) {
        class_9331<T> componentType = class_2378.method_10226(
            class_7923.field_49658, id, builderOperator.apply(class_9331.method_57873()).method_57880()
        );
        PolymerComponent.registerDataComponent(componentType);
        return componentType;
    }
}
