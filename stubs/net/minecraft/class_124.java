// Stand-in for Minecraft's Formatting (class_124): the formatting codes the mod uses.
package net.minecraft;

public enum class_124 {
    field_1074, // BLACK
    field_1063, // DARK_GRAY
    field_1060, // GREEN
    field_1075, // AQUA
    field_1061, // RED
    field_1076, // LIGHT_PURPLE
    field_1054, // YELLOW
    field_1068, // WHITE
    field_1065, // GOLD
    field_1051  // OBFUSCATED
}
