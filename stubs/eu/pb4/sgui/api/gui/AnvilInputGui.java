// Stand-in for sgui's AnvilInputGui: a one-line text input with a default value.
package eu.pb4.sgui.api.gui;

import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class AnvilInputGui extends SimpleGui {
    private String input = "";

    public AnvilInputGui(class_3222 player, boolean manipulatePlayerSlots) {
        super(class_3917.field_17329, player, manipulatePlayerSlots);
    }

    public void setDefaultInputValue(String input) {
        this.input = input;
    }

    /** Called with the text the player typed. */
    public void onInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return this.input;
    }
}
