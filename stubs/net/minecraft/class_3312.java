// Stand-in for Minecraft's UserCache (class_3312): the game profiles of players who joined.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class class_3312 {
    private final Map<UUID, GameProfile> byUuid = new HashMap<>();

    public void method_14508(GameProfile profile) {
        byUuid.put(profile.getId(), profile);
    }

    public Optional<GameProfile> method_14512(UUID uuid) {
        return Optional.ofNullable(byUuid.get(uuid));
    }
}
