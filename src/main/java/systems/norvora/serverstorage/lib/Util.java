package systems.norvora.serverstorage.lib;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3312;
import net.minecraft.class_3955;
import net.minecraft.class_8786;
import net.minecraft.class_9262;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class Util {
    private static final int BOOK_LINES_PER_PAGE = 10;

    /**
     * Appends one line, prefix followed by count, below the stack's existing lore. Changes and
     * returns the given stack.
     */
    public static class_1799 addCountToLore(int count, class_1799 stack, String prefix) {
        class_9290 lore = stack.method_58695(class_9334.field_49632, class_9290.field_49340);
        stack.method_57379(class_9334.field_49632, lore.method_57499(class_2561.method_43470(prefix + count)));
        return stack;
    }

    /**
     * Every crafting recipe of the server that the counts in items can make at least once. Each
     * ingredient takes one item from the first stack it accepts that still has one to spare in this
     * craft; the crafts possible are then the fewest times any used stack covers its share.
     */
    public static ArrayList<CraftingEntry> getCraftableRecipes(Map<class_1799, Integer> items, MinecraftServer server) {
        ArrayList<CraftingEntry> craftingEntries = new ArrayList<>();
        for (class_8786<?> recipeEntry : server.method_3772().method_8126()) {
            if (!(recipeEntry.comp_1933() instanceof class_3955 recipe)) {
                continue;
            }
            HashMap<class_1799, Integer> inputs = new HashMap<>();
            boolean craftable = true;
            for (class_1856 ingredient : recipe.method_8117()) {
                // The empty cells of a shaped recipe match no item and need none.
                if (ingredient.method_8105().length == 0) {
                    continue;
                }
                class_1799 input = null;
                for (Map.Entry<class_1799, Integer> entry : items.entrySet()) {
                    if (ingredient.method_8093(entry.getKey()) && entry.getValue() > inputs.getOrDefault(entry.getKey(), 0)) {
                        input = entry.getKey();
                        break;
                    }
                }
                if (input == null) {
                    craftable = false;
                    break;
                }
                inputs.merge(input, 1, Integer::sum);
            }
            // Special recipes (map cloning, fireworks, ...) list no ingredients and are skipped.
            if (!craftable || inputs.isEmpty()) {
                continue;
            }
            int maxCrafts = Integer.MAX_VALUE;
            for (Map.Entry<class_1799, Integer> input : inputs.entrySet()) {
                maxCrafts = Math.min(maxCrafts, items.get(input.getKey()) / input.getValue());
            }
            craftingEntries.add(new CraftingEntry(recipe.method_8110(server.method_30611()), (class_8786<class_3955>) recipeEntry, inputs, maxCrafts));
        }
        return craftingEntries;
    }

    /**
     * One "name: count" line per entry, alphabetically, BOOK_LINES_PER_PAGE lines to a page.
     */
    public static List<class_9262<class_2561>> generateBookContent(Map<class_1799, Integer> itemStackMap) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<class_1799, Integer> entry : StorageOperations.sortAndFilterMap(itemStackMap, SortMode.ALPHABETICALLY, null, false).entrySet()) {
            lines.add(StorageOperations.getName(entry.getKey()) + ": " + entry.getValue());
        }
        List<class_9262<class_2561>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += BOOK_LINES_PER_PAGE) {
            String page = String.join("\n", lines.subList(i, Math.min(i + BOOK_LINES_PER_PAGE, lines.size())));
            pages.add(class_9262.method_57137(class_2561.method_43470(page)));
        }
        return pages;
    }

    /**
     * Drops every link of the terminal to a radio at pos, whoever made it and in whichever world,
     * and sets the remaining list back on the stack.
     */
    public static List<SessionStorageClass> removePosition(class_2338 pos, class_1799 terminalStack) {
        List<SessionStorageClass> sessions = new ArrayList<>(terminalStack.method_58695(WirelessTerminalComponents.SESSIONS, new ArrayList<>()));
        sessions.removeIf(session -> session.getTerminalPos().equals(pos));
        terminalStack.method_57379(WirelessTerminalComponents.SESSIONS, sessions);
        return sessions;
    }

    /**
     * Null when the server has no user cache or the player is not in it.
     */
    public static GameProfile getGameProfile(UUID uuid, MinecraftServer server) {
        class_3312 userCache = server.method_3793();
        if (userCache == null) {
            return null;
        }
        return userCache.method_14512(uuid).orElse(null);
    }
}
