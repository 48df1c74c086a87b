/*
 * Loads the mods once per class load, then gives each instance a fresh server with one joined
 * player, plus helpers that act as that player: hold stacks, place block items, fire the block and
 * item use callbacks, click the open screen, tick and read messages. The player's main hand,
 * lookDirection and sneak flag are shared state: place sets the hand and the look before hit reads
 * them, and the use helpers set sneaking only for the one callback.
 */
package systems.norvora.serverstorage;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SimpleGui;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * A stand-in server with the mod loaded through fabric.mod.json (once per JVM, as the host loads it) and
 * one joined player, driven the way the start drives it.
 */
public class TestServer {
    static {
        try {
            FabricLoader.initializeMods();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so the failure is wrapped; the
            // class then fails to initialize, and every later use of it fails too.
            throw new IllegalStateException(e);
        }
    }

    public final MinecraftServer server = new MinecraftServer();
    public class_3222 player = server.join("Steve");

    public class_3218 world() {
        return player.method_51469();
    }

    public static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    /** Puts the stack into the player's main hand. */
    public class_1799 hold(class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    public class_1799 hold(String id, int count) {
        return hold(new class_1799(item(id), count));
    }

    /** Places the block item id at pos as a player looking that way. */
    public class_2338 place(String id, int x, int y, int z, class_2350 look) {
        class_2338 pos = new class_2338(x, y, z);
        // The item is held and lookDirection is set first because the call below passes
        // player.method_6047() and hit(pos), and hit(pos) reads lookDirection.
        hold(id, 1);
        player.lookDirection = look;
        ((class_1747) item(id)).method_7712(new class_1750(player, class_1268.field_5808, player.method_6047(), hit(pos)));
        return pos;
    }

    public class_2338 place(String id, int x, int y, int z) {
        return place(id, x, y, z, class_2350.field_11043);
    }

    public class_3965 hit(class_2338 pos) {
        // Aims at the block's center, with the side set by lookDirection.method_10153(); for
        // example, pos (1, 2, 3) gives the point (1.5, 2.5, 3.5).
        return new class_3965(new class_243(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5), player.lookDirection.method_10153(), pos, false);
    }

    public class_1269 use(class_2338 pos, boolean sneak) {
        player.method_5660(sneak);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world(), class_1268.field_5808, hit(pos));
        // The flag is reset to false, not to its earlier value, so each call ends with the player
        // not sneaking.
        player.method_5660(false);
        return result;
    }

    public void useItem(boolean sneak) {
        player.method_5660(sneak);
        UseItemCallback.EVENT.invoker().interact(player, world(), class_1268.field_5808);
        player.method_5660(false);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_2586> T blockEntity(class_2338 pos) {
        return (T) world().method_8321(pos);
    }

    public SimpleGui gui() {
        return SimpleGui.getOpen(player);
    }

    public void click(int slot, ClickType type) {
        // A screen must be open: with none, gui() returns null and this throws
        // NullPointerException.
        gui().click(slot, type, class_1713.field_7790);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Runs n ticks; an n of zero or less runs none.
            server.method_3748(() -> true);
        }
    }

    /** The player's messages rendered to plain text, one a line. */
    public String messages() {
        return String.join("\n", player.messages.stream().map(m -> m.getString()).toList());
    }
}
