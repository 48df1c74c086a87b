// Stand-in for Polymer's PolymerBlockUtils: marks block entity types as server-side only.
package eu.pb4.polymer.core.api.block;

import net.minecraft.class_2591;

public final class PolymerBlockUtils {
    private PolymerBlockUtils() {
    }

    /** Nothing to do: the stand-in server sends no block entities to clients. */
    public static void registerBlockEntity(class_2591<?>... types) {
    }
}
