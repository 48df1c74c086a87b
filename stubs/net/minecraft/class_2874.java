// Stand-in for Minecraft's DimensionType (class_2874): only the coordinate scale.
package net.minecraft;

public record class_2874(double comp_646) {
}
