/*
 * Lets a player carry one stack that links to radio interface blocks and opens a storage screen
 * from a distance. Use goes through useItem: it makes sure the stack has a session key, refreshes
 * the stack's lore, picks a saved link, and calls openTerminal. openTerminal checks range with
 * getDistance and checks authorization before it builds a StorageNetwork and a StorageScreen. The
 * stack's data components (session key, saved links, selected index, sort mode, grouping, query,
 * page) are the shared state. Each helper reads them and writes changes back, and saveStack puts
 * the changed stack back into the slot it came from.
 */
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
import systems.norvora.serverstorage.lib.SortMode;
import systems.norvora.serverstorage.lib.StorageNetwork;
import systems.norvora.serverstorage.lib.Util;
import systems.norvora.serverstorage.lib.WirelessTerminalComponents;
import systems.norvora.serverstorage.screens.StorageScreen;
import systems.norvora.serverstorage.screens.WirelessTerminalSelectorScreen;

/**
 * Holds only static helpers. The registered item is built in register, which is where its default
 * components are set.
 */
public class WirelessTerminalItem extends SimpleItem {

    public WirelessTerminalItem(class_1792.class_1793 settings, class_2960 identifier) {
        super(settings, identifier);
    }

    /**
     * Call once at start-up. The returned item is the object that the stack-type checks below
     * compare against through ServerStorage.WIRELESS_TERMINAL.
     */
    public static class_1792 register() {
        class_2960 identifier = ServerStorage.id("wireless_terminal");
        // Stack size is one, and every link field starts empty: no session key, no saved links,
        // and a selected index of -1, which means nothing is selected.
        class_1792 item = class_2378.method_10230(class_7923.field_41178, identifier, new SimpleItem(new class_1792.class_1793().method_7889(1)
                .method_57349(WirelessTerminalComponents.SESSION_KEY, null)
                .method_57349(WirelessTerminalComponents.SESSIONS, new ArrayList<>())
                .method_57349(WirelessTerminalComponents.SELECTED_POSITION, -1)
                .method_57349(WirelessTerminalComponents.SORT_MODE, SortMode.NUMERICALLY_REVERSE)
                .method_57349(WirelessTerminalComponents.GROUP_SIMILAR, false)
                .method_57349(WirelessTerminalComponents.QUERY_STRING, "")
                .method_57349(WirelessTerminalComponents.PAGE, 0)
                .method_63686(class_5321.method_29179(class_7924.field_41197, identifier)), identifier));

        // Adds the registered item to a creative inventory tab so players can pick it.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> content.method_45421(item));

        return item;
    }

    /**
     * Returns null unless the block state's block is the radio block and the block entity at that
     * position is a RadioInterfaceBlockEntity. A matching block whose entity is missing or of
     * another type also gives null.
     */
    public static RadioInterfaceBlockEntity getRadioInterface(class_2338 pos, class_3218 world) {
        /* Check if the block is a radio interface */
        if (world.method_8320(pos).method_26204() == ServerStorage.RADIO_INTERFACE_BLOCK) {
            // Checked separately from the block type, because the block entity may be absent.
            if (world.method_8321(pos) instanceof RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
                return radioInterfaceBlockEntity;
            }
        }

        return null;
    }

    /**
     * Range drops to 40% across worlds: antenna range 50 becomes 20, floored at 1. When the radio's
     * world is not a server world, both distances stay 0 and playerPos is the player's own block
     * position.
     */
    public static RadioDistance getDistance(class_3222 player, RadioInterfaceBlockEntity radioInterfaceBlockEntity) {
        /* Load the player's position */
        class_243 playerTempPos = player.method_19538();
        // Kept as the fallback: if the radio's world is not a server world, this unscaled position
        // is what gets returned.
        class_2338 playerPos = player.method_24515();

        /* Load the radio interface's position */
        class_2338 pos = radioInterfaceBlockEntity.method_11016();

        /* Get the player and radio's world */
        class_3218 playerWorld = player.method_51469();
        // Defaults to the player's world, so the returned record always has a non-null terminal
        // world.
        class_3218 terminalWorld = playerWorld;

        // Both values stay 0 unless the radio's world is a server world. With 0 as the range,
        // openTerminal treats a positive-range radio as out of range.
        int finalDistance = 0;
        int actualDistance = 0;

        /* Check if the radio is in a server world */
        if (radioInterfaceBlockEntity.method_10997() instanceof class_3218 serverWorld) {
            double distanceCoefficient = 1;
            terminalWorld = serverWorld;

            // Worlds are compared by registry key. Only cross-world use rescales coordinates and
            // lowers the range.
            if (playerWorld.method_27983() != terminalWorld.method_27983()) {
                // Each coordinate scale is cast to int before use, so a fractional scale is
                // truncated.
                int playerWorldScale = (int) playerWorld.method_8597().comp_646();
                int terminalWorldScale = (int) terminalWorld.method_8597().comp_646();

                /* Adjust the players pos to be in the same scale as the terminal's dimension */
                playerTempPos = new class_243(playerTempPos.method_10216() * playerWorldScale, playerTempPos.method_10214(), playerTempPos.method_10215() * playerWorldScale);
                // X and Z are multiplied by the player world's scale and then divided by the radio
                // world's scale; Y is unchanged. For example, x=800 in a scale-8 world becomes
                // 800*8/1 = 6400 in a scale-1 world.
                playerTempPos = new class_243(playerTempPos.method_10216() / terminalWorldScale, playerTempPos.method_10214(), playerTempPos.method_10215() / terminalWorldScale);
                // Across worlds the reach drops to 40% of the antenna range.
                distanceCoefficient = 0.4;
            }

            /* Convert player's pos to a block pos*/
            playerPos = class_2338.method_49638(playerTempPos);

            /* Ensure the radio range is not zero */
            finalDistance = (int) (radioInterfaceBlockEntity.antennaRange * distanceCoefficient);
            // The range is floored at 1, so a cross-world cut can never turn a small positive
            // range into zero.
            finalDistance = Math.max(finalDistance, 1);

                /* Calculate and store the actual distance between player and radio */
            actualDistance = (int) Math.sqrt(playerPos.method_10262(pos));
        }

        // Returns the scaled player position, so the messages in openTerminal show coordinates in
        // the radio's world.
        return new RadioDistance(radioInterfaceBlockEntity, finalDistance, actualDistance, playerPos, pos, playerWorld, terminalWorld);
    }

    /**
     * Returns true whenever a radio exists at pos, whether it was in range or not. It returns
     * false when the stack is not a wireless terminal, when no radio is found, or when the session
     * is unauthorized. useItem drops the saved link only when this returns false, so an
     * out-of-range radio keeps its link.
     */
    public static boolean openTerminal(class_2338 pos, class_3222 player, class_1799 stack, class_3218 world) {
        /* Load based on the current terminal and player world */
        class_3218 playerWorld = player.method_51469();
        String playerWorldName = playerWorld.method_27983().method_29177().toString();
        String terminalWorldName = world.method_27983().method_29177().toString();


        /* Check the stack is a wireless terminal */
        if (stack.method_7909() == ServerStorage.WIRELESS_TERMINAL) {
            /* Load the Radio Interface block entity */
            RadioInterfaceBlockEntity radioInterfaceBlockEntity = getRadioInterface(pos, world);

            /* Check if the Radio Interface exists */
            if (radioInterfaceBlockEntity != null) {

                // A negative antennaRange skips the range test and always connects. A range of 0
                // never connects. A positive range fails only when the distance is greater than
                // the limit: with range 50 in one world, a distance of 50 connects and 51 does
                // not.
                RadioDistance radioDistance = getDistance(player, radioInterfaceBlockEntity);

                /* Check if the terminal and player are within range */
                if (radioInterfaceBlockEntity.antennaRange >= 0 && (radioInterfaceBlockEntity.antennaRange <= 0 || radioDistance.actualDistance() > radioDistance.finalDistance())) {
                    // The last argument, true, sends the text as an action-bar overlay rather than
                    // a chat line.
                    player.method_7353(class_2561.method_43469(
                            "gui.serverstorage.radio_out_of_range",
                            pos.method_23854(),
                            terminalWorldName,
                            radioDistance.playerPos().method_23854(),
                            playerWorldName,
                            radioDistance.actualDistance(),
                            radioDistance.finalDistance()
                    ), true);

                    // The failure sound plays only for the player this call is made on.
                    player.method_17356(class_3417.field_18309.comp_349(), class_3419.field_15248, 1f, 1f);
                } else {
                    player.method_7353(class_2561.method_43469(
                            "gui.serverstorage.radio_connected",
                            pos.method_23854(),
                            terminalWorldName,
                            radioDistance.playerPos().method_23854(),
                            playerWorldName,
                            radioDistance.actualDistance(),
                            radioDistance.finalDistance()
                    ), true);

                    /* Load the terminal UUID from terminal */
                    UUID wirelessTerminalSession = stack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);

                    // Runs after the connected message has been shown. The stack's session key
                    // must be accepted for this player's UUID, or the screen does not open.
                    if (!radioInterfaceBlockEntity.isSessionAuthorized(wirelessTerminalSession, player.method_5667())) {
                        player.method_7353(class_2561.method_43469(
                                "gui.serverstorage.radio_unauthorized",
                                pos.method_23854(),
                                terminalWorldName
                        ), true);
                        player.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 1f, 1f);
                        return false;
                    }

                    // The saved view settings travel with the stack, so every opening of the
                    // terminal restores them.
                    var sortMode = stack.method_58695(WirelessTerminalComponents.SORT_MODE, SortMode.NUMERICALLY_REVERSE);
                    var groupSimilar = stack.method_58695(WirelessTerminalComponents.GROUP_SIMILAR, false);
                    String searchQuery = stack.method_58695(WirelessTerminalComponents.QUERY_STRING, "");

                    /* Create a new storage network */
                    StorageNetwork storageNetwork = new StorageNetwork(world, pos, sortMode, searchQuery, groupSimilar);

                    /* Create the storage screen handler passing in the storage network */
                    StorageScreen storageScreen = new StorageScreen(player, stack, storageNetwork, radioInterfaceBlockEntity);

                    /* Update the screen display so that all slots are filled with the correct items */
                    storageScreen.updateDisplay();
                    // Opening comes after updateDisplay so the first frame already shows the
                    // network's items.
                    storageScreen.open();
                }

                // Also reached after an out-of-range message.
                return true;
            }

            // Reached only when no radio exists at pos. The player's real block position is shown
            // here, not a scaled one.
            player.method_7353(class_2561.method_43469(
                    "gui.serverstorage.radio_not_found",
                    pos.method_23854(),
                    terminalWorldName,
                    player.method_24515().method_23854(),
                    playerWorldName
            ), true);
            player.method_17356(class_3417.field_14708.comp_349(), class_3419.field_15248, 1f, 1f);
        }

        return false;
    }

    /**
     * Only clamps a too-large index down to the last entry. An empty list gives -1, and an index
     * that is already negative is left as it is.
     */
    private static void setSelectedPosition(class_1799 stack, List<SessionStorageClass> sessions) {
        var selectedIndex = stack.method_58695(WirelessTerminalComponents.SELECTED_POSITION, -1);

        // For example, index 3 with two remaining links becomes 1.
        if (selectedIndex >= sessions.size()) {
            selectedIndex = sessions.size() - 1;
        }

        stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedIndex);
    }

    /**
     * Uses the list returned after removal to keep the selected index inside its bounds.
     */
    public static void removePosition(class_2338 pos, class_1799 stack) {
        List<SessionStorageClass> sessions = Util.removePosition(pos, stack);

        setSelectedPosition(stack, sessions);
    }

    /**
     * Does nothing if a key exists. A new random key is written first, and the lore is refreshed
     * afterwards so that it shows the key.
     */
    public static void ensureUUID(class_1799 stack, MinecraftServer server) {
        /* Load the terminal UUID from terminal */
        UUID wirelessTerminalSession = stack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);

        /* Check if the terminal already has a key */
        if (wirelessTerminalSession == null) {
            /* Generate a new UUID */
            stack.method_57379(WirelessTerminalComponents.SESSION_KEY, UUID.randomUUID());

            updateLore(stack, server);
        }
    }

    /**
     * Rebuilds all lore lines from the stack's current components. It can also write a selected
     * index: when none is set and links exist, it selects the last one.
     */
    public static void updateLore(class_1799 stack, MinecraftServer server) {
        /* Load the terminal UUID from terminal */
        UUID wirelessTerminalSessionKey = stack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);


        // Works on a mutable copy; the component list itself is not changed here.
        List<SessionStorageClass> sessions = new ArrayList<>(stack.method_58695(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));

        int selectedPositionIndex = stack.method_58695(WirelessTerminalComponents.SELECTED_POSITION, -1);

        // For example, with three links and index -1, index 2 is chosen and stored.
        if (selectedPositionIndex < 0 && !sessions.isEmpty()) {
            selectedPositionIndex = sessions.size() - 1;
            stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedPositionIndex);
        }

        class_2561 radioPlacedAt = class_2561.method_43471("gui.serverstorage.radio_position_error");
        class_2561 ownedBy = class_2561.method_43471("gui.serverstorage.player_management_session_owner_error");

        // Without a selected link, the position and owner lines keep their error texts.
        if (selectedPositionIndex >= 0 && !sessions.isEmpty()) {
            SessionStorageClass session = sessions.get(selectedPositionIndex);
            class_2338 pos = session.getTerminalPos();

            radioPlacedAt = class_2561.method_43469(
                    "gui.serverstorage.radio_position",
                    pos.method_23854(),
                    session.getWorldKey().method_29177().method_12832()
            );

            GameProfile owner = session.getPlayerProfile(server);

            // The lookup may return null, in which case the lore shows a fixed placeholder name.
            String ownerName = owner != null ? owner.getName() : "No one";

            ownedBy = class_2561.method_43469("gui.serverstorage.player_management_session_owner", ownerName);
        }

        int page = stack.method_58695(WirelessTerminalComponents.PAGE, 0);
        var sortMode = stack.method_58695(WirelessTerminalComponents.SORT_MODE, SortMode.NUMERICALLY_REVERSE);
        var groupSimilar = stack.method_58695(WirelessTerminalComponents.GROUP_SIMILAR, false);
        // For display only: when no query is stored, the lore shows a default that differs from
        // the one openTerminal uses.
        String searchQuery = stack.method_58695(WirelessTerminalComponents.QUERY_STRING, "*");

        // Lore order is fixed: key, link count, owner, index, page, query, sort mode, grouping,
        // radio position. The position line shows the world name without its namespace.
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43469("gui.serverstorage.player_management_session_key", wirelessTerminalSessionKey == null ? "Missing UUID" : wirelessTerminalSessionKey.toString()),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_link_count", sessions.size()),
                ownedBy,
                class_2561.method_43469("gui.serverstorage.wireless_terminal_link_index", selectedPositionIndex),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_page", page),
                class_2561.method_43469("gui.serverstorage.wireless_terminal_search_query", searchQuery),
                sortMode.getSortingText(),
                class_2561.method_43471(groupSimilar ? "gui.serverstorage.group_similar" : "gui.serverstorage.dont_group_similar"),

                radioPlacedAt
        )));
    }

    /**
     * Stacks match only when both are wireless terminals and share a non-null session key. Two
     * stacks without keys never match, and neither do two different terminals.
     */
    public static boolean stackMatches(class_1799 stack, class_1799 otherStack) {
        UUID stackUUID = stack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);
        UUID otherStackUUID = otherStack.method_58695(WirelessTerminalComponents.SESSION_KEY, null);

        // The null check on the first key stops equals from being called on null.
        return stack.method_7909() == ServerStorage.WIRELESS_TERMINAL &&
                otherStack.method_7909() == ServerStorage.WIRELESS_TERMINAL &&
                stackUUID != null && stackUUID.equals(otherStackUUID);
    }

    /**
     * Looks for the slot holding originalStack's terminal in this order: main hand, off hand, then
     * inventory slots from index 0. changedStack is written to the first match. If nothing
     * matches, nothing is written.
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

            /* Search the inventory for the similar stack */
            for (int i = 0; i < playerInventory.method_5439(); i++) {
                class_1799 stackInSlot = playerInventory.method_5438(i);

                // Only the first matching slot is replaced, so duplicate terminals with the same
                // key further on keep their old data.
                if (stackMatches(stackInSlot, originalStack)) {
                    /* Replace the terminal */
                    playerInventory.method_5447(i, changedStack);
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when a saved link passed the owner and block checks and openTerminal was
     * called. Sneaking, having no links, or a stale link all open the selector screen and return
     * false.
     */
    public static boolean useItem(class_3218 world, class_3222 playerEntity, class_1799 stack) {
        MinecraftServer server = world.method_8503();

        /* Ensure the stack has a UUID assigned */
        ensureUUID(stack, server);

        /* Update the stack lore so that all values are up to date */
        updateLore(stack, server);

        // Sneaking skips the saved links and goes straight to the selector.
        if (!playerEntity.method_5715()) {
            List<SessionStorageClass> wirelessTerminalPositions = new ArrayList<>(stack.method_58695(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));
            int selectedPosition = stack.method_58695(WirelessTerminalComponents.SELECTED_POSITION, -1);

            // Sets the same fallback that updateLore applies: pick the last link when none is
            // selected.
            if (selectedPosition < 0 && !wirelessTerminalPositions.isEmpty()) {
                selectedPosition = wirelessTerminalPositions.size() - 1;

                stack.method_57379(WirelessTerminalComponents.SELECTED_POSITION, selectedPosition);

                saveStack(stack, stack, playerEntity);
            }

            // With no links the selected-index component is removed, and the local value is reset
            // to -1 so the selector opens below.
            if (wirelessTerminalPositions.isEmpty()) {
                stack.method_57381(WirelessTerminalComponents.SELECTED_POSITION);

                saveStack(stack, stack, playerEntity);

                selectedPosition = -1;
            }

            /* Check if the terminal isn't linked to a radio */
            if (selectedPosition < 0) {
                /* Open terminal linking interface */
                WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
                wirelessTerminalSelectorScreen.open();

                return false;
            }

            // Assumes the index lies inside the copied list.
            SessionStorageClass sessionStorageClass = wirelessTerminalPositions.get(selectedPosition);
            class_2338 selectedPos = sessionStorageClass.getTerminalPos();

            /* Check the session belongs to the player and the radio still exists */
            if (sessionStorageClass.getPlayerUUID().equals(playerEntity.method_5667()) && (sessionStorageClass.getWorld(server).method_8321(selectedPos) instanceof RadioInterfaceBlockEntity)) {
                // The link counts only if its owner is this player and a radio block entity still
                // exists at the saved position in the saved world.
                boolean success = openTerminal(selectedPos, playerEntity, stack, sessionStorageClass.getWorld(server));

                // A false result means a missing radio, an unauthorized session, or a stack that
                // is not a terminal, so the link is dropped. An out-of-range radio returns true
                // and keeps the link.
                if (!success) {
                    // Could not open the terminal
                    removePosition(selectedPos, stack);

                    saveStack(stack, stack, playerEntity);
                }

                return true;
            }

            // Radio has been broken or it's player UUID is different
            removePosition(selectedPos, stack);
            // Writes the trimmed link list back into the player's matching slot before the
            // selector opens.
            saveStack(stack, stack, playerEntity);

            playerEntity.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 1f, 1f);

            /* Open terminal linking interface */
            WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
            wirelessTerminalSelectorScreen.open();
        } else {
            /* Open terminal linking interface */
            WirelessTerminalSelectorScreen wirelessTerminalSelectorScreen = new WirelessTerminalSelectorScreen(playerEntity, null);
            // The selector is opened without a preselected radio.
            wirelessTerminalSelectorScreen.open();

            return false;
        }

        return false;
    }

}
