// Stand-in for Minecraft's Registries (class_7923): the registries the mod registers into and the host looks up.
package net.minecraft;

/**
 * Only five registries here, unlike Minecraft's Registries, which holds every vanilla registry.
 */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("block")));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("item")));
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("block_entity_type")));
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("data_component_type")));
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.method_29180(class_2960.method_60654("sound_event")));
}
