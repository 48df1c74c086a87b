// Stand-in for Minecraft's RegistryWrapper (class_7225) and WrapperLookup: passed along to NBT and recipe calls, never asked.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
