// Stand-in for Minecraft's ScreenHandler (class_1703): slots, a cursor stack, and vanilla-like pickup and quick-move clicks.
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private final class_3917 type;
    private class_1799 cursor = class_1799.field_8037;

    /**
     * The sync id is ignored in this stub; Minecraft stores it on the handler.
     */
    protected class_1703(class_3917 type, int syncId) {
        this.type = type;
    }

    /** The client builds the screen from this type, so a handler without one cannot be opened. */
    public class_3917 method_17358() {
        if (type == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    /** The 27 main inventory slots (9..35) in three rows, then the hotbar (0..8) below them. */
    protected void method_61624(class_1263 playerInventory, int x, int y) {
        for (int i = 0; i < 27; i++) {
            method_7621(new class_1735(playerInventory, i + 9, x + i % 9 * 18, y + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            method_7621(new class_1735(playerInventory, i, x + i * 18, y + 58));
        }
    }

    public class_1799 method_34255() {
        return cursor;
    }

    /** Merges the stack into equal stacks of slots start..end-1, then into the first empty slot that accepts it. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.method_7960() && stack.method_7914() > 1; n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            class_1799 there = slot.method_7677();
            int room = slot.method_7676(there) - there.method_7947();
            if (!there.method_7960() && class_1799.method_31577(stack, there) && room > 0) {
                int k = Math.min(room, stack.method_7947());
                stack.method_7934(k);
                there.method_7933(k);
                slot.method_7668();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            if (!slot.method_7681() && slot.method_7680(stack)) {
                slot.method_53512(stack.method_7971(slot.method_7676(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }

    /** PICKUP with button 0 (all) or 1 (half / one) and QUICK_MOVE, as a vanilla screen does them. */
    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {
        // Any index outside the slot list, including the outside-click index -999, does nothing
        // here, while Minecraft drops the cursor stack on -999; click types other than PICKUP and
        // QUICK_MOVE are ignored too.
        if (slotIndex < 0 || slotIndex >= field_7761.size()) {
            return;
        }
        class_1735 slot = field_7761.get(slotIndex);
        if (action == class_1713.field_7794) {
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved)) {
                moved = method_7601(player, slotIndex);
            }
        } else if (action == class_1713.field_7790) {
            class_1799 there = slot.method_7677();
            if (there.method_7960()) {
                cursor = insert(slot, cursor, button == 0 ? cursor.method_7947() : 1);
            } else if (cursor.method_7960()) {
                cursor = slot.method_7671(button == 0 ? there.method_7947() : (there.method_7947() + 1) / 2);
            } else if (slot.method_7680(cursor)) {
                if (class_1799.method_31577(there, cursor)) {
                    cursor = insert(slot, cursor, button == 0 ? cursor.method_7947() : 1);
                } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                    slot.method_53512(cursor);
                    cursor = there;
                }
            } else if (class_1799.method_31577(there, cursor)) {
                cursor.method_7933(slot.method_7671(cursor.method_7914() - cursor.method_7947()).method_7947());
            }
            slot.method_7668();
        }
    }

    private static class_1799 insert(class_1735 slot, class_1799 stack, int count) {
        if (stack.method_7960() || !slot.method_7680(stack)) {
            return stack;
        }
        class_1799 there = slot.method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), slot.method_7676(stack) - there.method_7947());
        if (n > 0 && there.method_7960()) {
            slot.method_53512(stack.method_7971(n));
        } else if (n > 0 && class_1799.method_31577(there, stack)) {
            stack.method_7934(n);
            there.method_7933(n);
            slot.method_53512(there);
        }
        return stack.method_7960() ? class_1799.field_8037 : stack;
    }

    /** Gives the cursor stack back to the player. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) {
            // Whatever does not fit into the inventory is lost when the cursor is cleared;
            // Minecraft drops that rest into the world instead.
            player.method_31548().method_7394(cursor);
            cursor = class_1799.field_8037;
        }
    }
}
