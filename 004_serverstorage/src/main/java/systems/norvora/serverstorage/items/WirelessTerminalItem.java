package systems.norvora.serverstorage.items;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import systems.norvora.serverstorage.ServerStorage;
import systems.norvora.serverstorage.blockentities.RadioInterfaceBlockEntity;
import systems.norvora.serverstorage.lib.RadioDistance;
import systems.norvora.serverstorage.lib.SessionStorageClass;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;
import systems.norvora.serverstorage.screens.StorageScreen;
import systems.norvora.serverstorage.screens.WirelessTerminalSelectorScreen;

/**
 * Terminal behaviour lives in static helpers that read and write the stack's
 * WirelessTerminalComponents.
 */
public class WirelessTerminalItem extends SimpleItem {

    public WirelessTerminalItem(class_1792.class_1793 settings, class_2960 id) {
        super(settings, id);
    }

    public static class_1792 register() {
        class_2960 id = ServerStorage.id("wireless_terminal");
        // Stack size 1 keeps one session key per stack, which stackMatches and saveStack rely on.
        // SELECTED_POSITION -1 means no link is selected, and the session key starts unset until
        // ensureUUID assigns one.
        class_1792 item = class_2378.method_10230(
                class_7923.field_41178,
                id,
                new SimpleItem(new class_1792.class_1793().method_7889(1)
                        .method_57349(WirelessTerminalComponents.SESSION_KEY, null)
                        .method_57349(WirelessTerminalComponents.SESSIONS, new ArrayList<>())
                        .method_57349(WirelessTerminalComponents.SELECTED_POSITION, -1)
                        .method_57349(WirelessTerminalComponents.SORT_ALPHABETICALLY, false)
                        .method_57349(WirelessTerminalComponents.QUERY_STRING, "")
                        .method_57349(WirelessTerminalComponents.PAGE, 0)
                        .method_63686(class_5321.method_29179(class_7924.field_41197, id))
                        , id)
        );

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> entries.method_45421(item));
        return item;
    }

    /**
     * Returns null unless the block and its block entity both match, for example after the radio
     * interface was broken or replaced.
     */
    public static RadioInterfaceBlockEntity getRadioInterface(class_2338 pos, class_3218 world) {
        if (world.method_8320(pos).method_26204() == ServerStorage.RADIO_INTERFACE_BLOCK
                && world.method_8321(pos) instanceof RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
            return radioInterfaceBlockEntity;
        }
        return null;
    }

    /**
     * Horizontal coordinates are rescaled from the player's world scale to the terminal's, and
     * range drops to 40% across worlds. A player at x=100 in a scale-8 world checking a scale-1
     * terminal counts as x=800; y is unchanged. Antenna range 50 becomes 20 across worlds, floored
     * at 1. If the block entity has no server world, both distances stay 0 and the player's own
     * block position is reported.
     */
    public static RadioDistance getDistance(class_3222 player, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        class_243 playerTempPos = player.method_19538();
        class_2338 playerPos = player.method_24515();
        class_2338 pos = radioInterfaceBlockEntity.method_11016();

        class_3218 playerWorld = player.method_51469();
        class_3218 terminalWorld = playerWorld;
        int finalDistance = 0;
        int actualDistance = 0;
        if (radioInterfaceBlockEntity.method_10997() instanceof class_3218 terminalWorldTemp) {
            double distanceCoefficient = 1;
            terminalWorld = terminalWorldTemp;
            if (playerWorld.method_27983() != terminalWorld.method_27983()) {
                int playerWorldScale = (int) playerWorld.method_8597().comp_646();
                int terminalWorldScale = (int) terminalWorld.method_8597().comp_646();
                playerTempPos = new class_243(playerTempPos.method_10216() * playerWorldScale, playerTempPos.method_10214(), playerTempPos.method_10215() * playerWorldScale);
                playerTempPos = new class_243(playerTempPos.method_10216() / terminalWorldScale, playerTempPos.method_10214(), playerTempPos.method_10215() / terminalWorldScale);
                distanceCoefficient = 0.4;
            }
            playerPos = class_2338.method_49638(playerTempPos);
            finalDistance = (int) (radioInterfaceBlockEntity.antennaRange * distanceCoefficient);
            finalDistance = Math.max(finalDistance, 1);
            // The distance is truncated to whole blocks: offsets of 3, 4 and 0 give 5.
            actualDistance = (int) Math.sqrt(playerPos.method_10262(pos));
        }
        return new RadioDistance(radioInterfaceBlockEntity, finalDistance, actualDistance, playerPos, pos, playerWorld, terminalWorld);
    }

    /**
     * Returns false when the stack is not a terminal, no interface is found, or the session is
     * unauthorized. It returns true when the screen opened or the player was merely out of range.
     * useItem drops the link on false, so an out-of-range attempt keeps the link.
     */
    public static boolean openTerminal(class_2338 pos, class_3222 player, class_1799 stack, class_3218 world) {
        class_3218 playerWorld = player.method_51469();
        String playerWorldName = playerWorld.method_27983().method_29177().toString();
        String terminalWorldName = world.method_27983().method_29177().toString();
        if (stack.method_7909() == ServerStorage.WIRELESS_TERMINAL) {

            RadioInterfaceBlockEntity radioInterfaceBlockEntity = getRadioInterface(pos, world);

            if (radioInterfaceBlockEntity != null) {

                RadioDistance radioDistance = getDistance(player, radioInterfaceBlockEntity);

                // An antennaRange of 0 refuses every connection, even though finalDistance is
                // floored at 1.
                if (radioInterfaceBlockEntity.antennaRange > 0 && radioDistance.actualDistance() <= radioDistance.finalDistance()) {
                    player.method_7353(class_2561.method_43469("gui.serverstorage.radio_connected", pos.method_23854(), terminalWorldName, radioDistance.playerPos().method_23854(), playerWorldName, radioDistance.actualDistance(), radioDistance.finalDistance()), true);

                    // A stack without a key passes null here, and the interface decides whether
                    // that is authorized.
                    UUID wirelessTerminalSession = stack.method_57825(WirelessTerminalComponents.SESSION_KEY, null);
                    if (!radioInterfaceBlockEntity.isSessionAuthorized(wirelessTerminalSession, player.method_5667())) {

                        player.method_7353(class_2561.method_43469("gui.serverstorage.radio_unauthorized", pos.method_23854(), terminalWorldName), true);
                        player.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 1, 1);
                        return false;
                    }

                    boolean sortAlphabetically = stack.method_57825(WirelessTerminalComponents.SORT_ALPHABETICALLY, false);
                    String searchQuery = stack.method_57825(WirelessTerminalComponents.QUERY_STRING, "");
                    // The network is rooted at the interface's position in the terminal's world,
                    // using the sorting and search saved on the stack.
                    StorageNetwork storageNetwork = new StorageNetwork(world, pos, sortAlphabetically, searchQuery);
                    StorageScreen storageScreen = new StorageScreen(player, stack, storageNetwork, radioInterfaceBlockEntity);
                    // Contents are filled before opening, so the first view already shows items.
                    storageScreen.updateDisplay();
                    storageScreen.open();
                } else {
                    player.method_7353(class_2561.method_43469("gui.serverstorage.radio_out_of_range", pos.method_23854(), terminalWorldName, radioDistance.playerPos().method_23854(), playerWorldName, radioDistance.actualDistance(), radioDistance.finalDistance()), true);
                    player.method_17356(class_3417.field_18309.comp_349(), class_3419.field_15248, 1, 1);
                }

                return true;
            } else {
                player.method_7353(class_2561.method_43469("gui.serverstorage.radio_not_found", pos.method_23854(), terminalWorldName, player.method_24515().method_23854(), playerWorldName), true);
                player.method_17356(class_3417.field_14708.comp_349(), class_3419.field_15248, 1, 1);
            }
        }
        return false;
    }

    /**
     * Clamps the index only from above. With 2 sessions left, index 3 becomes 1; with none left it
     * becomes -1; negative values stay as they are.
     */
    private static void setSelectedPosition(class_1799 stack, List<SessionStorageClass> sessions) {
        int selectedIndex = stack.method_57825(WirelessTerminalComponents.SELECTED_POSITION, -1);
        if (selectedIndex >= sessions.size()) selectedIndex = sessions.size() - 1;
        stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedIndex);
    }

    public static void removePosition(class_2338 pos, class_1799 stack) {
        List<SessionStorageClass> sessions = Util.removePosition(pos, stack);
        setSelectedPosition(stack, sessions);
    }

    /**
     * Assigns a random key only once, and refreshes the lore only when a new key was assigned.
     */
    public static void ensureUUID(class_1799 stack, MinecraftServer server) {
        UUID wirelessTerminalSession = stack.method_57825(WirelessTerminalComponents.SESSION_KEY, null);
        if (wirelessTerminalSession == null) {
            stack.method_57379(WirelessTerminalComponents.SESSION_KEY, UUID.randomUUID());
            updateLore(stack, server);
        }
    }

    /**
     * Replaces the whole lore with text built from the components. As a side effect, when nothing
     * is selected but links exist, the last link is selected and written to the stack.
     */
    public static void updateLore(class_1799 stack, MinecraftServer server) {
        // Session key
        UUID wirelessTerminalSessionKey = stack.method_57825(WirelessTerminalComponents.SESSION_KEY, null);

        // Linked sessions
        List<SessionStorageClass> sessions = new ArrayList<>(stack.method_57825(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));

        // Selected position
        int selectedPositionIndex = stack.method_57825(WirelessTerminalComponents.SELECTED_POSITION, -1);

        class_2561 radioPlacedAt = class_2561.method_43471("gui.serverstorage.radio_position_error");
        class_2561 ownedBy = class_2561.method_43471("gui.serverstorage.player_management_session_owner_error");
        if (selectedPositionIndex >= 0 && !sessions.isEmpty()) {
            SessionStorageClass session = sessions.get(selectedPositionIndex);
            class_2338 pos = session.getTerminalPos();
            radioPlacedAt = class_2561.method_43469("gui.serverstorage.radio_position", pos.method_23854(), session.getWorldKey().method_29177().method_12832());
            GameProfile owner = session.getPlayerProfile(server);

            // The owner profile can be null, for example when the server cannot resolve it.
            String ownerName = (owner != null) ? owner.getName() : "No one";
            ownedBy = class_2561.method_43469("gui.serverstorage.player_management_session_owner", ownerName);
        }

        int page = stack.method_57825(WirelessTerminalComponents.PAGE, 0);
        boolean sortingAlphabetically = stack.method_57825(WirelessTerminalComponents.SORT_ALPHABETICALLY, false);
        // "*" appears only when the component is missing; registered stacks default to an empty
        // query.
        String searchQuery = stack.method_57825(WirelessTerminalComponents.QUERY_STRING, "*");

        if (selectedPositionIndex < 0 && !sessions.isEmpty()) {
            selectedPositionIndex = sessions.size() - 1;
            stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedPositionIndex);
        }

        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43469("gui.serverstorage.player_management_session_key", wirelessTerminalSessionKey == null ? "Missing UUID" : wirelessTerminalSessionKey.toString()),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_link_count", sessions.size()),
                ownedBy,
                class_2561.method_43469("gui.serverstorage.wireless_terminal_link_index", selectedPositionIndex),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_page", page),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_search_query", searchQuery),
                class_2561.method_43471(
                        sortingAlphabetically
                                ? "gui.serverstorage.wireless_terminal_sorting_alphabetically"
                                : "gui.serverstorage.wireless_terminal_sorting_numerically"
                ),
                radioPlacedAt
        )));
    }


    /**
     * Both stacks must be terminals sharing a non-null key, so two keyless stacks never match.
     */
    public static boolean stackMatches(class_1799 stack, class_1799 stack2) {
        UUID stack1UUID = stack.method_57825(WirelessTerminalComponents.SESSION_KEY, null);
        UUID stack2UUID = stack2.method_57825(WirelessTerminalComponents.SESSION_KEY, null);

        return stack.method_7909() == ServerStorage.WIRELESS_TERMINAL
                && stack2.method_7909() == ServerStorage.WIRELESS_TERMINAL
                && stack1UUID != null && stack1UUID.equals(stack2UUID);
    }

    /**
     * Checks the main hand, then the off hand, then inventory slots in order, and replaces only
     * the first match. If no stack matches, the changes are lost.
     */
    public static void saveStack(class_1799 changedStack, class_1799 originalStack, class_3222 player) {
        class_1799 stackInMainHand = player.method_6047();
        class_1799 stackInOffHand = player.method_6079();

        if (stackMatches(originalStack, stackInMainHand)) {
            player.method_6122(class_1268.field_5808, changedStack);
        } else if (stackMatches(originalStack, stackInOffHand)) {
            player.method_6122(class_1268.field_5810, changedStack);
        } else {
            class_1661 playerInventory = player.method_31548();
            for (int i = 0; i < playerInventory.method_5439(); i++) {
                class_1799 stackInSlot = playerInventory.method_5438(i);
                if (stackMatches(stackInSlot, originalStack)) {
                    playerInventory.method_5447(i, changedStack);
                    break;
                }
            }
        }
    }

    public static boolean useItem(class_3218 world, class_3222 playerEntity, class_1799 stackTemp) {
        MinecraftServer server = world.method_8503();

        // The key must exist before the copy, so the copy shares it and saveStack can find the
        // original through stackMatches. These two calls modify the held stack directly.
        ensureUUID(stackTemp, server);
        updateLore(stackTemp, server);

        if (!playerEntity.method_5715()) {
            // All further edits go to the copy and reach the player only through saveStack.
            class_1799 stack = stackTemp.method_7972();

            List<SessionStorageClass> wirelessTerminalPositions = new ArrayList<>(stack.method_57825(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));

            int selectedPosition = stack.method_57825(WirelessTerminalComponents.SELECTED_POSITION, -1);
            // With no selection, the newest link, at the end of the list, is used.
            if (selectedPosition < 0 && !wirelessTerminalPositions.isEmpty()) {
                selectedPosition = wirelessTerminalPositions.size() - 1;
                stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedPosition);
                saveStack(stack, stackTemp, playerEntity);
            }

            // With no links the selection component is cleared and the selector opens instead of a
            // terminal.
            if (wirelessTerminalPositions.isEmpty()) {
                stack.method_57381(WirelessTerminalComponents.SELECTED_POSITION);
                saveStack(stack, stackTemp, playerEntity);
                selectedPosition = -1;
            }

            // Check if selected index is empty
            if (selectedPosition < 0) {
                WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
                wirelessTerminalSelectorScreen.open();
                return false;
            }

            SessionStorageClass sessionStorageClass = wirelessTerminalPositions.get(selectedPosition);
            class_2338 selectedPos = sessionStorageClass.getTerminalPos();

            // Check player UUID and that the radio interface still exists
            if (sessionStorageClass.getPlayerUUID().equals(playerEntity.method_5667())
                    && sessionStorageClass.getWorld(server).method_8321(selectedPos) instanceof RadioInterfaceBlockEntity) {

                // Open terminal
                boolean success = openTerminal(selectedPos, playerEntity, stack, sessionStorageClass.getWorld(server));

                // An unauthorized session or a missing interface drops this link; being out of
                // range does not.
                if (!success) {
                    removePosition(selectedPos, stack);
                    saveStack(stack, stackTemp, playerEntity);
                }
                return true;
            } else {
                // A link owned by another player or whose interface is gone is removed before the
                // selector opens.
                removePosition(selectedPos, stack);
                saveStack(stack, stackTemp, playerEntity);
                playerEntity.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 1, 1);
                WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
                wirelessTerminalSelectorScreen.open();
            }
        } else {
            // Open selector if player is sneaking
            WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
            wirelessTerminalSelectorScreen.open();
        }
        return false;
    }
}
