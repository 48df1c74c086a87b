// Stand-in for Polymer's SimplePolymerBlock: a server-side block shown to clients as another block.
package eu.pb4.polymer.core.api.block;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import xyz.nucleoid.packettweaker.PacketContext;

public class SimplePolymerBlock extends class_2248 {
    private final class_2248 polymerBlock;

    public SimplePolymerBlock(class_4970.class_2251 settings, class_2248 polymerBlock) {
        super(settings);
        this.polymerBlock = polymerBlock;
    }

    /** The state clients see in place of the given one. */
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        return this.polymerBlock.method_9564();
    }
}
