package systems.norvora.serverstorage.lib;

import java.util.UUID;

import net.minecraft.class_2487;

/**
 * One authorisation on a radio interface: a terminal's session key and the player who linked it.
 */
public record Session(UUID sessionKey, UUID playerUUID) {

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("sessionKey", sessionKey.toString());
        nbt.method_10582("playerUUID", playerUUID.toString());
        return nbt;
    }

    /**
     * A missing key reads as "", which UUID.fromString rejects like any garbled one, so both give
     * null.
     */
    public static Session fromNbt(class_2487 nbt) {
        try {
            return new Session(UUID.fromString(nbt.method_68564("sessionKey", "")), UUID.fromString(nbt.method_68564("playerUUID", "")));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
