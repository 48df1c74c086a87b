// Stand-in for Minecraft's CraftingRecipe (class_3955): one ingredient per filled grid cell and a result stack.
package net.minecraft;

public class class_3955 implements class_1860<Object> {
    private final class_2371<class_1856> ingredients;
    private final class_1799 result;

    public class_3955(class_2371<class_1856> ingredients, class_1799 result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 lookup) {
        return result;
    }
}
