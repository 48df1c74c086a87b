// Stand-in for Minecraft's ItemGroups (class_7706): keys of the vanilla creative groups the mod adds to.
package net.minecraft;

public final class class_7706 {
    private static final class_5321<class_2378<class_1761>> ITEM_GROUP = class_5321.method_29180(class_2960.method_60654("item_group"));
    public static final class_5321<class_1761> field_40197 = class_5321.method_29179(ITEM_GROUP, class_2960.method_60654("functional_blocks")); // FUNCTIONAL
    public static final class_5321<class_1761> field_41062 = class_5321.method_29179(ITEM_GROUP, class_2960.method_60654("ingredients")); // INGREDIENTS
}
