// Stand-in for Minecraft's ServerRecipeManager (class_1863): a handful of vanilla crafting recipes.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class class_1863 {
    private static final class_5321<class_2378<class_1860<?>>> RECIPE = class_5321.method_29180(class_2960.method_60654("recipe"));
    private final List<class_8786<?>> recipes = new ArrayList<>();

    public class_1863() {
        add("oak_planks", class_1802.field_8118, 4, class_1802.field_8583, 1);
        add("stick", class_1802.field_8600, 4, class_1802.field_8118, 2);
        add("crafting_table", class_1802.field_8465, 1, class_1802.field_8118, 4);
        add("chest", class_1802.field_8106, 1, class_1802.field_8118, 8);
    }

    private void add(String id, class_1792 result, int count, class_1792 input, int cells) {
        class_2371<class_1856> ingredients = class_2371.method_10211();
        for (int i = 0; i < cells; i++) {
            // Each cell takes just this one item; Minecraft's versions of these recipes accept an
            // item tag instead, such as any planks.
            ingredients.add(class_1856.method_8091(input));
        }
        recipes.add(new class_8786<>(class_5321.method_29179(RECIPE, class_2960.method_60654(id)), new class_3955(ingredients, new class_1799(result, count))));
    }

    public Collection<class_8786<?>> method_8126() {
        return recipes;
    }
}
