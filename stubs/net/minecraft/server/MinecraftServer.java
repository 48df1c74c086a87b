// Stand-in for Minecraft's MinecraftServer: an overworld and a nether, players, user cache, game rules, recipes, ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1863;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public class MinecraftServer {
    /** Players who joined, in order. */
    public final List<class_3222> players = new ArrayList<>();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3312 userCache = new class_3312();
    private final class_1928 gameRules = new class_1928();
    private final class_1863 recipeManager = new class_1863();
    private final class_7225.class_7874 registryManager = new class_7225.class_7874() {
    };
    private int ticks;

    public MinecraftServer() {
        // Only the overworld and the nether exist here, so looking up the End's key gives null,
        // unlike Minecraft, which also loads the End.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, new class_2874(1.0)));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, new class_2874(8.0)));
    }

    /** Joins a player by name into the overworld, with the offline-mode UUID of that name. */
    public class_3222 join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        userCache.method_14508(profile);
        class_3222 player = new class_3222(this, method_30002(), profile);
        players.add(player);
        return player;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public class_7225.class_7874 method_30611() {
        return registryManager;
    }

    public int method_3780() {
        return ticks;
    }

    /** One tick: every world ticks its block entities, then every player ticks. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // One tick here counts, ticks block entities and ticks players only, and shouldKeepTicking
        // is ignored; Minecraft's tick also runs entities, chunks and connections and passes that
        // argument on to its worlds.
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.method_18471();
        }
        for (class_3222 player : players) {
            player.method_5773();
        }
    }
}
