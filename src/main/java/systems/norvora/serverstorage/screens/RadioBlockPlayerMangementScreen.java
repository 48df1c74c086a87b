/*
 * Shows the sessions held by a radio interface block as a paged list, one element per entry in its
 * sessions list. Each element names the session's player from the server's game profile when Util
 * finds one, and shows the session key. Clicking an element deauthorizes that session through the
 * block and redraws the list.
 */
package systems.norvora.serverstorage.screens;

import com.mojang.authlib.GameProfile;

import eu.pb4.sgui.api.elements.GuiElementBuilder;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.PagedGui;
import systems.norvora.serverstorage.lib.Session;
import systems.norvora.serverstorage.lib.Util;

public class RadioBlockPlayerMangementScreen extends PagedGui {
    public final RadioInterfaceBlockEntity radioInterfaceBlockEntity;

    public RadioBlockPlayerMangementScreen(class_3222 player, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        super(player, null);
        this.radioInterfaceBlockEntity = radioInterfaceBlockEntity;
        this.setTitle(class_2561.method_43471("gui.serverstorage.player_management"));
    }

    protected DisplayElement getSessionElement(Session session, int index) {
        // Stays null without a player or server; the element then shows the UUID in angle brackets
        // and a fixed head texture.
        GameProfile gameProfile = null;
        if (this.player != null && this.player.method_5682() != null) {
            gameProfile = Util.getGameProfile(session.playerUUID(), this.player.method_5682());
        }

        // The name shows the list index, so numbering starts at 0.
        GuiElementBuilder builder = new GuiElementBuilder(gameProfile != null ? class_1802.field_8575 : class_1802.field_8398)
                .setName(class_2561.method_43469("gui.serverstorage.player_management_session", index))
                .addLoreLine(class_2561.method_43469("gui.serverstorage.player_management_session_owner", (gameProfile != null ? gameProfile.getName() : "<" + session.playerUUID().toString() + ">")).method_27692(class_124.field_1068))
                .addLoreLine(class_2561.method_43469("gui.serverstorage.player_management_session_key", session.sessionKey().toString()))
                .addLoreLine(class_2561.method_43471("gui.serverstorage.player_management_session_click_deauthorize"))
                .setCallback((clickIndex, clickType, slotActionType) -> {
                    this.playClickSound(this.getPlayer());
                    // The session is removed on the block; updateDisplay reads sessions again, so
                    // later entries move up one index.
                    radioInterfaceBlockEntity.deAuthorizeSession(session.sessionKey(), session.playerUUID());
                    this.updateDisplay();
                });

        if (gameProfile != null) {
            builder.setSkullOwner(gameProfile, null);
        } else {
            builder.setSkullOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmM4ZWExZjUxZjI1M2ZmNTE0MmNhMTFhZTQ1MTkzYTRhZDhjM2FiNWU5YzZlZWM4YmE3YTRmY2I3YmFjNDAifX19");
        }

        return DisplayElement.of(builder);
    }

    @Override
    protected int getPageAmount() {
        // Rounds up to whole pages; no sessions give 0.
        return Math.ceilDivExact(radioInterfaceBlockEntity.sessions.size(), PAGE_SIZE);
    }

    @Override
    protected DisplayElement getElement(int id) {
        // Ids past the end of sessions give an empty element.
        if (id < radioInterfaceBlockEntity.sessions.size()) {
            Session session = radioInterfaceBlockEntity.sessions.get(id);
            return this.getSessionElement(session, id);
        }
        return DisplayElement.empty();
    }
}
