// Stand-in for sgui's GuiElementBuilder: builds the stack a slot shows (name, lore, count) and its callback.
package eu.pb4.sgui.api.elements;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class GuiElementBuilder {
    private final class_1799 stack;
    private GuiElementInterface.ItemClickCallback callback = (index, type, action) -> { };

    public GuiElementBuilder(class_1792 item) {
        this.stack = new class_1799(item);
    }

    public GuiElementBuilder(class_1799 stack) {
        this.stack = stack.method_7972();
    }

    public GuiElementBuilder setName(class_2561 name) {
        this.stack.method_57379(class_9334.field_49631, name);
        return this;
    }

    public GuiElementBuilder addLoreLine(class_2561 line) {
        this.stack.method_57379(class_9334.field_49632, this.stack.method_58695(class_9334.field_49632, class_9290.field_49340).method_57499(line));
        return this;
    }

    public GuiElementBuilder setCount(int count) {
        this.stack.method_7939(count);
        return this;
    }

    // Skins, tooltips and default components only matter to a client, which the stand-in server has not.

    public GuiElementBuilder setSkullOwner(String texture) {
        // The texture string is ignored and the stack is returned unchanged, unlike sgui, which
        // stores it in the stack's profile so the head shows that skin.
        return this;
    }

    public GuiElementBuilder setSkullOwner(GameProfile profile, MinecraftServer server) {
        return this;
    }

    public GuiElementBuilder hideDefaultTooltip() {
        return this;
    }

    public GuiElementBuilder noDefaults() {
        return this;
    }

    public GuiElementBuilder setCallback(GuiElementInterface.ItemClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElement build() {
        return new GuiElement(this.stack.method_7972(), this.callback);
    }
}
