// Stand-in for Polymer's PolymerComponent: marks data component types as server-side only.
package eu.pb4.polymer.core.api.other;

import net.minecraft.class_9331;

public final class PolymerComponent {
    private PolymerComponent() {
    }

    /** Nothing to do: the stand-in server sends no components to clients. */
    public static void registerDataComponent(class_9331<?>... types) {
    }
}
