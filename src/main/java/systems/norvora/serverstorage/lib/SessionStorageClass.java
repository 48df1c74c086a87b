/*
 * Holds one terminal link (the linking player's UUID, a world key and a position) and converts it
 * to and from its stored form through CODEC. The public constructor takes a loaded world but keeps
 * only its key, so decoding needs no server. getWorld and getPlayerProfile resolve the key and
 * UUID against a running server when asked.
 */
package systems.norvora.serverstorage.lib;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * One link stored on a wireless terminal: who linked it and where the radio interface stands.
 */
public class SessionStorageClass {
    /**
     * Encodes the fields under "playerUUID", "world" and "pos". Decoding calls the private
     * key-taking constructor, so the group's field order must match its parameters.
     */
    public static final Codec<SessionStorageClass> CODEC = RecordCodecBuilder.create(instance ->
    instance.group(
        DriveComponents.UUID_CODEC.fieldOf("playerUUID").forGetter(SessionStorageClass::getPlayerUUID),
        class_1937.field_25178.fieldOf("world").forGetter(SessionStorageClass::getWorldKey),
        class_2338.field_25064.fieldOf("pos").forGetter(SessionStorageClass::getTerminalPos)
    ).apply(instance, SessionStorageClass::new)
    );

    private final UUID playerUUID;
    private final class_5321<class_1937> worldKey;
    private final class_2338 terminalPos;

    public SessionStorageClass(UUID playerUUID, class_3218 world, class_2338 pos) {
        // Only the key is stored, which keeps a link serializable and lets it outlive the loaded
        // world.
        this(playerUUID, world.method_27983(), pos);
    }

    private SessionStorageClass(UUID playerUUID, class_5321<class_1937> worldKey, class_2338 pos) {
        this.playerUUID = playerUUID;
        this.worldKey = worldKey;
        this.terminalPos = pos;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public class_2338 getTerminalPos() {
        return terminalPos;
    }

    public class_5321<class_1937> getWorldKey() {
        return worldKey;
    }

    /**
     * Null when the server has no world under the stored key.
     */
    public class_3218 getWorld(MinecraftServer server) {
        return server.method_3847(worldKey);
    }

    public GameProfile getPlayerProfile(MinecraftServer server) {
        return Util.getGameProfile(playerUUID, server);
    }
}
