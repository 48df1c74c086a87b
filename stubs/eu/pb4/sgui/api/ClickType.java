// Stand-in for sgui's ClickType: the mouse button and shift state of a click on a screen slot.
package eu.pb4.sgui.api;

public enum ClickType {
    MOUSE_LEFT(true, false, false),
    MOUSE_RIGHT(false, true, false),
    MOUSE_LEFT_SHIFT(true, false, true),
    MOUSE_RIGHT_SHIFT(false, true, true);

    public final boolean isLeft;
    public final boolean isRight;
    public final boolean shift;

    ClickType(boolean isLeft, boolean isRight, boolean shift) {
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.shift = shift;
    }
}
