// Stand-in for Minecraft's Recipe (class_1860): ingredients and result, in their 1.21.1 forms.
package net.minecraft;

public interface class_1860<I> {
    class_2371<class_1856> method_8117();

    class_1799 method_8110(class_7225.class_7874 lookup);
}
