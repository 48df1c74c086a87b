// Stand-in for Minecraft's ItemGroup (class_1761) with Builder, Entries, EntryCollector and DisplayContext: a creative group and its entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;
    private final List<class_1799> displayStacks = new ArrayList<>();

    private class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entryCollector) {
        this.displayName = displayName;
        this.icon = icon;
        this.entryCollector = entryCollector;
    }

    public class_2561 method_7737() {
        return displayName;
    }

    public class_1799 method_7747() {
        return icon.get();
    }

    /** Collects the entries anew. */
    public void method_47306(class_8128 context) {
        displayStacks.clear();
        // Stacks go straight into the list with no duplicate check, where Minecraft throws when
        // the same stack is added twice.
        entryCollector.accept(context, displayStacks::add);
    }

    public List<class_1799> method_47313() {
        return displayStacks;
    }

    @FunctionalInterface
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) {
            method_45420(new class_1799(item));
        }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    public record class_8128() {
    }

    /**
     * Built without the row and column that Minecraft's item group builder takes.
     */
    public static final class class_7913 {
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> {
        };

        public class_7913 method_47320(Supplier<class_1799> newIcon) {
            this.icon = newIcon;
            return this;
        }

        public class_7913 method_47321(class_2561 name) {
            this.displayName = name;
            return this;
        }

        public class_7913 method_47317(class_7914 collector) {
            this.entryCollector = collector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entryCollector);
        }
    }
}
