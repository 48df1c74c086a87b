// Stand-in for sgui's GuiElement: a shown stack with its click callback.
package eu.pb4.sgui.api.elements;

import net.minecraft.class_1799;

public record GuiElement(class_1799 getItemStack, ItemClickCallback getGuiCallback) implements GuiElementInterface {
}
