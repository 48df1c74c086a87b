// Stand-in for Minecraft's FacingBlock (class_2318): holds the FACING property.
package net.minecraft;

public abstract class class_2318 extends class_2248 {
    public static final class_2754<class_2350> field_10927 = class_2754.method_11850("facing", class_2350.class);

    protected class_2318(class_4970.class_2251 settings) {
        super(settings);
    }
}
