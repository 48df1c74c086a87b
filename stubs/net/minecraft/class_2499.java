// Stand-in for Minecraft's NbtList (class_2499): a list of NBT elements in memory.
package net.minecraft;

import java.util.ArrayList;
import java.util.Optional;

public final class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public String toString() {
        return class_2487.snbt(this);
    }

    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }
}
