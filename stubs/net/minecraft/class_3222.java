// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the stand-in server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** One tick: a handled screen the player may no longer use is closed. */
    public void method_5773() {
        if (field_7512 != null && !field_7512.method_7597(this)) {
            method_7346();
        }
    }

    public void method_51468(class_3218 newWorld) {
        this.world = newWorld;
    }
}
