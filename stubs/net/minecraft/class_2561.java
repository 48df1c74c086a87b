// Stand-in for Minecraft's Text (class_2561): literal or translatable text that renders to a plain string.
package net.minecraft;

public interface class_2561 {
    /** The plain text, with translation keys resolved through assets/<ns>/lang/en_us.json. */
    String getString();

    class_2583 method_10866();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
