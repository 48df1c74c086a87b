/*
 * Paged GUI listing players by UUID: callers fill the public uuids list, and each index becomes a
 * head element. A UUID found in the cache from player.field_13995.method_3793() shows that
 * profile's name and skin; otherwise the element shows the raw UUID in angle brackets with a fixed
 * texture value.
 */
package systems.norvora.serverstorage.lib;

import com.mojang.authlib.GameProfile;

import eu.pb4.sgui.api.elements.GuiElementBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class GenericPlayerListGui extends PagedGui {
    public final List<UUID> uuids = new ArrayList<>();

    public GenericPlayerListGui(class_3222 player, @Nullable Runnable onClose) {
        super(player, onClose);
    }

    @Override
    protected int getPageAmount() {
        return this.getEntryCount() / PAGE_SIZE;
    }

    protected int getEntryCount() {
        return this.uuids.size();
    }

    @Override
    protected PagedGui.DisplayElement getElement(int id) {
        return this.getPlayerElement(id);

    }

    protected PagedGui.DisplayElement getPlayerElement(int id) {
        // Ids at or beyond the list size render as an empty element instead of indexing out of
        // bounds.
        if (this.uuids.size() > id) {
            return this.getPlayerElement(this.uuids.get(id));
        }
        return PagedGui.DisplayElement.empty();
    }

    protected PagedGui.DisplayElement getPlayerElement(UUID uuid) {
        var userCache = this.player.field_13995.method_3793();
        GameProfile gameProfile = null;
        boolean exists = false;
        // With no cache, or a UUID absent from it, exists stays false and gameProfile stays null,
        // so every later branch takes the unknown-player path.
        if (userCache != null) {
            var cachedProfile = userCache.method_14512(uuid);
            exists = cachedProfile.isPresent();
            gameProfile = exists ? cachedProfile.get() : null;
        }

        

        // Known players get item field_8575 and unknown ones field_8398; both names use the same
        // field_1068 formatting.
        var builder = new GuiElementBuilder(exists ? class_1802.field_8575 : class_1802.field_8398)
                .setName(class_2561.method_43470(exists ? gameProfile.getName() : "<"+uuid.toString()+">").method_27692(class_124.field_1068));
        if (exists) {
            builder.setSkullOwner(gameProfile, null);
        } else {
            // fallback head texture for players missing from the user cache
            builder.setSkullOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmM4ZWExZjUxZjI1M2ZmNTE0MmNhMTFhZTQ1MTkzYTRhZDhjM2FiNWU5YzZlZWM4YmE3YTRmY2I3YmFjNDAifX19");
        }

        return PagedGui.DisplayElement.of(builder);
    }

}
