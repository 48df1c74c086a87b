// Stand-in for Polymer's PolymerBlockResourceUtils: hands out a distinct client block state per requested model.
package eu.pb4.polymer.blocks.api;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public final class PolymerBlockResourceUtils {
    private static int requests;

    private PolymerBlockResourceUtils() {
    }

    public static class_2680 requestBlock(BlockModelType type, PolymerBlockModel model) {
        return new ClientBlock(++requests, type, model).method_9564();
    }

    /** Stands in for the vanilla block state Polymer would reserve and retexture. */
    private static final class ClientBlock extends class_2248 {
        private final String description;

        ClientBlock(int number, BlockModelType type, PolymerBlockModel model) {
            super(class_4970.class_2251.method_9630(class_2246.field_10179));
            this.description = "client block #" + number + " " + type + " " + model.model() + " x=" + model.x() + " y=" + model.y();
        }

        @Override
        public String toString() {
            return this.description;
        }
    }
}
