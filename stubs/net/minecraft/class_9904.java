// Stand-in for Minecraft's WireOrientation (class_9904): only passed along (as null) with neighbour updates.
package net.minecraft;

public final class class_9904 {
    private class_9904() {
    }
}
