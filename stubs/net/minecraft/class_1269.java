// Stand-in for Minecraft's ActionResult (class_1269): the outcomes the mod and the host use.
package net.minecraft;

public enum class_1269 {
    field_5812, // SUCCESS
    field_5811, // PASS
    field_5814  // FAIL
}
