// Stand-in for Minecraft's PlayerEntity (class_1657): profile, inventory, hands, position, screens; messages and sounds are recorded.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1657 extends class_1309 {
    /** The open screen handler, or null. */
    public class_1703 field_7512;
    /** Every message sent to the player, in order. */
    public final List<class_2561> messages = new ArrayList<>();
    /** The id of every sound played to the player, in order. */
    public final List<String> sounds = new ArrayList<>();
    /** Where the player looks, used when placing blocks. */
    public class_2350 lookDirection = class_2350.field_11043;
    public boolean spectator;
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    protected class_1937 world;
    private class_243 pos = new class_243(0.5, 0, 0.5);
    private boolean sneaking;
    private int syncId;

    protected class_1657(class_1937 world, GameProfile profile) {
        this.world = world;
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_7225.class_7874 method_56673() {
        return method_5682().method_30611();
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean value) {
        this.sneaking = value;
    }

    public boolean method_7325() {
        return spectator;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_5438(inventory.field_7545) : inventory.offHand;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            inventory.method_5447(inventory.field_7545, stack);
        } else {
            inventory.offHand = stack;
        }
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound.comp_3319().toString());
    }

    /** Closes the open screen, then opens the factory's one, sending its type to the client. */
    public OptionalInt method_17355(class_3908 factory) {
        method_7346();
        // The sync id only counts up here, where Minecraft wraps it within 1 to 100; a null
        // handler returns empty without the message Minecraft sends to a spectator.
        class_1703 handler = factory.createMenu(++syncId, inventory, this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        handler.method_17358();
        field_7512 = handler;
        return OptionalInt.of(syncId);
    }

    public void method_7346() {
        // Closing resets the field to null, whereas Minecraft falls back to the player's own
        // inventory handler, so its open handler is never null.
        if (field_7512 != null) {
            field_7512.method_7595(this);
            field_7512 = null;
        }
    }
}
