// Stand-in for Minecraft's LivingEntity (class_1309): the placer type of Block.onPlaced.
package net.minecraft;

public abstract class class_1309 {
}
