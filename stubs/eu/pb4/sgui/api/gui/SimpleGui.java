// Stand-in for sgui's SimpleGui: a chest-like screen for one player; only what the mod and the stand-in server call.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.GuiElementInterface;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;

public class SimpleGui {
    /** The screen each player has open, so the server can show it and pass clicks to it. */
    private static final Map<class_3222, SimpleGui> OPEN = new HashMap<>();

    private final class_3222 player;
    private final boolean lockPlayerInventory;
    private final GuiElementInterface[] elements;
    private class_2561 title = class_2561.method_43470("");
    private boolean open;

    public SimpleGui(class_3917 type, class_3222 player, boolean manipulatePlayerSlots) {
        this.player = player;
        this.lockPlayerInventory = manipulatePlayerSlots;
        this.elements = new GuiElementInterface[type.size];
    }

    @Nullable
    public static SimpleGui getOpen(class_3222 player) {
        return OPEN.get(player);
    }

    public class_3222 getPlayer() {
        return this.player;
    }

    public boolean getLockPlayerInventory() {
        return this.lockPlayerInventory;
    }

    public int getSize() {
        return this.elements.length;
    }

    public class_2561 getTitle() {
        return this.title;
    }

    public void setTitle(class_2561 title) {
        this.title = title;
    }

    @Nullable
    public GuiElementInterface getSlot(int index) {
        return this.elements[index];
    }

    public void setSlot(int index, GuiElementBuilder builder) {
        this.elements[index] = builder.build();
    }

    public void clearSlot(int index) {
        this.elements[index] = null;
    }

    public boolean isOpen() {
        return this.open;
    }

    /** Closes the player's other screen first (its onClose runs), then shows this one. */
    public boolean open() {
        SimpleGui other;
        while ((other = OPEN.get(this.player)) != null && other != this) {
            other.close();
        }
        OPEN.put(this.player, this);
        this.open = true;
        return true;
    }

    public void close() {
        if (!this.open) {
            return;
        }
        this.open = false;
        OPEN.remove(this.player, this);
        this.onClose();
    }

    public void onClose() {
    }

    /** Hook run before the slot's callback; true means the click was handled. */
    public boolean onClick(int index, ClickType type, class_1713 action, @Nullable GuiElementInterface element) {
        return false;
    }

    /**
     * A click from the player: index getSize() + i is the player's inventory below the screen
     * (i < 27: inventory slot 9 + i, then hotbar slot i - 27). Returns whether anything handled it.
     */
    public boolean click(int index, ClickType type, class_1713 action) {
        GuiElementInterface element = index < this.getSize() ? this.elements[index] : null;
        if (this.onClick(index, type, action, element)) {
            return true;
        }
        if (element == null) {
            return false;
        }
        element.getGuiCallback().click(index, type, action);
        return true;
    }
}
