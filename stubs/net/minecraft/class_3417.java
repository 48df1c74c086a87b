// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays, as registry entries.
package net.minecraft;

public final class class_3417 {
    public static final class_6880.class_6883<class_3414> field_15015 = register("ui.button.click"); // UI_BUTTON_CLICK
    // The mod's refusal, not-found and out-of-range sounds; their vanilla ids are not known here, so they are named by field.
    public static final class_6880.class_6883<class_3414> field_14624 = register("field_14624");
    public static final class_6880.class_6883<class_3414> field_14708 = register("field_14708");
    public static final class_6880.class_6883<class_3414> field_18309 = register("field_18309");

    private static class_6880.class_6883<class_3414> register(String id) {
        class_2960 key = class_2960.method_60654(id);
        return class_7923.field_41172.method_47983(class_2378.method_10230(class_7923.field_41172, key, new class_3414(key)));
    }
}
