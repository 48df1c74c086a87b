// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots (0..8 the hotbar), a selected slot and the off hand.
package net.minecraft;

public final class class_1661 implements class_1263 {
    private final class_2371<class_1799> main = class_2371.method_10213(36, class_1799.field_8037);
    class_1799 offHand = class_1799.field_8037;
    public int field_7545;

    @Override
    public int method_5439() {
        return 36;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return main.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        main.set(slot, stack);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return main.get(slot).method_7971(amount);
    }

    @Override
    public void method_5431() {
    }

    /** Tops up equal stacks, then fills empty slots; takes what fits off the given stack. True if anything went in. */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 there = main.get(i);
            if (!there.method_7960() && class_1799.method_31577(there, stack)) {
                int n = Math.min(stack.method_7947(), method_58350(there) - there.method_7947());
                if (n > 0) {
                    there.method_7933(n);
                    stack.method_7934(n);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                main.set(i, stack.method_7971(method_58350(stack)));
            }
        }
        return stack.method_7947() < before;
    }
}
