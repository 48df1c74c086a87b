// Stand-in for Minecraft's LoreComponent (class_9290): the lore lines of a stack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_9290(List<class_2561> comp_2400) {
    public static final class_9290 field_49340 = new class_9290(List.of());

    /** A new lore with the line added at the end. */
    public class_9290 method_57499(class_2561 line) {
        List<class_2561> lines = new ArrayList<>(comp_2400);
        lines.add(line);
        return new class_9290(List.copyOf(lines));
    }
}
