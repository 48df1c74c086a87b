// Stand-in for Minecraft's server start (net.minecraft.server.Main): loads the mods, joins a player and runs the player's actions typed one per line.
package net.minecraft.server;

import eu.pb4.polymer.core.api.block.SimplePolymerBlock;
import eu.pb4.polymer.core.api.item.PolymerItem;
import eu.pb4.polymer.core.api.item.PolymerItemGroupUtils;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;
import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.AnvilInputGui;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

public final class Main {
    private static final String HELP = """
            Commands (one a line; # starts a comment):
              give <item id> [count] | select <hotbar slot 0-8> | inv
              place <x> <y> <z> <look direction: north|south|east|west|up|down>
              setblock <x> <y> <z> <block id> | break <x> <y> <z> | block <x> <y> <z>
              use <x> <y> <z> [sneak] | useitem [sneak]
              screen | click <slot> [left|right] [shift] | type <text> | close
              tp <x> <y> <z> [overworld|the_nether] | player <name> | tick [n]
              gamerule <name> <true|false> | groups | reload | quit""";
    private static MinecraftServer server;
    private static class_3222 player;
    /** Per player: how many of its messages and sounds were printed. */
    private static final Map<class_3222, int[]> printed = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Minecraft's own server entry point reads its launch options and server files and starts
        // a dedicated server that players connect to; this one loads the mods itself, joins a
        // player with no client behind it and drives the game only from commands read from
        // standard input.
        for (String mod : FabricLoader.initializeMods()) {
            System.out.println("Loaded mod " + mod);
        }
        System.out.println("Resource pack: assets of " + PolymerResourcePackUtils.MOD_ASSETS + (PolymerResourcePackUtils.required ? ", required" : ""));
        server = new MinecraftServer();
        player = server.join("Steve");
        System.out.println("Steve joined the overworld at 0 0 0, looking north.\n" + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                System.out.println(line);
                continue;
            }
            System.out.println("> " + line);
            String[] a = line.split("\\s+");
            if (a[0].equals("quit")) {
                return;
            }
            Object screen = openScreen();
            class_3222 actor = player;
            // "sneak" at the end of a command holds sneak for that command only.
            actor.method_5660(line.endsWith(" sneak"));
            try {
                run(a, line);
            } catch (RuntimeException e) {
                System.out.println("  failed: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
            actor.method_5660(false);
            report(actor == player ? screen : openScreen());
        }
    }

    private static void run(String[] a, String line) {
        class_1661 inv = player.method_31548();
        class_3218 world = player.method_51469();
        SimpleGui gui = SimpleGui.getOpen(player);
        class_1703 handler = player.field_7512;
        switch (a[0]) {
            case "give" -> {
                class_1792 item = lookup(class_7923.field_41178, a[1]);
                class_1799 stack = new class_1799(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                int count = stack.method_7947();
                inv.method_7394(stack);
                say("gave " + (count - stack.method_7947()) + " " + item + (stack.method_7960() ? "" : ", no room for " + stack.method_7947()));
            }
            case "select" -> {
                inv.field_7545 = Integer.parseInt(a[1]);
                say("holding " + describe(player.method_6047()));
            }
            case "inv" -> {
                say("selected hotbar slot " + inv.field_7545);
                slots(inv);
                if (!player.method_6079().method_7960()) {
                    say("off hand: " + describe(player.method_6079()));
                }
            }
            case "place" -> {
                player.lookDirection = direction(a[4]);
                say(place(pos(a)) == class_1269.field_5812 ? "placed " + world.method_8320(pos(a)) : "cannot place that there");
            }
            case "setblock" -> {
                world.method_8652(pos(a), lookup(class_7923.field_41175, a[4]).method_9564(), 3);
                say("set " + world.method_8320(pos(a)));
            }
            case "break" -> {
                say("broke " + world.method_8320(pos(a)));
                world.method_8652(pos(a), class_2246.field_10124.method_9564(), 3);
            }
            case "block" -> {
                class_2338 pos = pos(a);
                class_2680 state = world.method_8320(pos);
                say(state.toString());
                if (state.method_26204() instanceof SimplePolymerBlock polymerBlock) {
                    say("shown to clients as " + polymerBlock.getPolymerBlockState(state, PacketContext.get()).method_26204());
                }
                class_2586 blockEntity = world.method_8321(pos);
                if (blockEntity != null) {
                    say("block entity " + blockEntity.getClass().getSimpleName() + " " + blockEntity.method_38244(server.method_30611()));
                }
                if (blockEntity instanceof class_1263 container) {
                    slots(container);
                }
            }
            case "use" -> {
                noScreen();
                class_2338 pos = pos(a);
                class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit(pos));
                // Nobody took the use: vanilla opens a container, else places the held block against the side hit, else uses the item.
                if (result == class_1269.field_5811 && !player.method_5715() && world.method_8321(pos) instanceof class_3908 factory) {
                    player.method_17355(factory);
                    result = class_1269.field_5812;
                } else if (result == class_1269.field_5811 && player.method_6047().method_7909() instanceof class_1747) {
                    result = place(pos);
                } else if (result == class_1269.field_5811 && !player.method_6047().method_7960()) {
                    result = UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808).method_5467();
                }
                say("use: " + name(result));
            }
            case "useitem" -> {
                noScreen();
                say("use item: " + name(UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808).method_5467()));
            }
            case "screen" -> {
                if (gui != null) {
                    int size = gui.getSize();
                    say("\"" + gui.getTitle().getString() + "\": slots 0.." + (size - 1) + ", then the inventory below as " + size + ".." + (size + 35) + " (main 9..35, hotbar 0..8)");
                    if (gui instanceof AnvilInputGui input) {
                        say("text input: \"" + input.getInput() + "\"");
                    }
                    for (int i = 0; i < gui.getSize(); i++) {
                        GuiElementInterface element = gui.getSlot(i);
                        // Blank panes (an empty name) only fill space.
                        if (element != null && !element.getItemStack().method_7960() && !element.getItemStack().method_7964().getString().isEmpty()) {
                            say(i + ": " + describe(element.getItemStack()));
                        }
                    }
                } else if (handler != null) {
                    say("\"" + title(handler) + "\"");
                    for (int i = 0; i < handler.field_7761.size(); ) {
                        class_1263 part = handler.method_7611(i).field_7871;
                        int start = i;
                        while (i < handler.field_7761.size() && handler.method_7611(i).field_7871 == part) {
                            i++;
                        }
                        say("slots " + start + ".." + (i - 1) + ": " + (part instanceof class_1661 ? "player inventory (9..35, then hotbar 0..8)"
                                : part instanceof class_3908 named ? named.method_5476().getString() : part.getClass().getSimpleName()));
                    }
                    for (class_1735 slot : handler.field_7761) {
                        if (slot.method_7681()) {
                            say(slot.field_7874 + ": " + describe(slot.method_7677()));
                        }
                    }
                    say("cursor: " + describe(handler.method_34255()));
                } else {
                    say("no screen open");
                }
            }
            case "click" -> {
                int slot = Integer.parseInt(a[1]);
                boolean right = line.contains(" right");
                boolean shift = line.contains(" shift");
                class_1713 action = shift ? class_1713.field_7794 : class_1713.field_7790;
                if (gui != null) {
                    ClickType type = right ? (shift ? ClickType.MOUSE_RIGHT_SHIFT : ClickType.MOUSE_RIGHT) : (shift ? ClickType.MOUSE_LEFT_SHIFT : ClickType.MOUSE_LEFT);
                    if (!gui.click(slot, type, action)) {
                        say("nothing there");
                    }
                } else if (handler != null) {
                    handler.method_7593(slot, right ? 1 : 0, action, player);
                    say("cursor: " + describe(handler.method_34255()));
                } else {
                    say("no screen open");
                }
            }
            case "type" -> {
                if (!(gui instanceof AnvilInputGui input)) {
                    throw new IllegalStateException("no text input open");
                }
                input.onInput(line.substring(4).strip());
                say("typed \"" + input.getInput() + "\"");
            }
            case "close" -> {
                if (gui != null) {
                    gui.close();
                }
                player.method_7346();
            }
            case "tp" -> {
                if (a.length > 4) {
                    class_3218 target = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(a[4])));
                    if (target == null) {
                        throw new IllegalArgumentException("no world " + a[4]);
                    }
                    player.method_51468(target);
                }
                player.method_5814(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                say(where());
            }
            case "player" -> {
                player = server.players.stream().filter(p -> p.method_7334().getName().equals(a[1])).findFirst().orElseGet(() -> server.join(a[1]));
                say("now playing " + where());
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Ticks run only when this command asks for them, while Minecraft's server
                    // runs its own tick loop at about twenty ticks a second.
                    server.method_3748(() -> true);
                }
                say("server tick " + server.method_3780());
            }
            case "gamerule" -> {
                List<class_1928.class_4313<?>> found = new ArrayList<>();
                class_1928.method_20744(new class_1928.class_4311() {
                    @Override
                    public <T extends class_1928.class_4315<T>> void method_20762(class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                        if (key.method_20771().equals(a[1])) {
                            found.add(key);
                        }
                    }
                });
                if (found.isEmpty() || !(server.method_3767().method_20746(found.getFirst()) instanceof class_1928.class_4310 rule)) {
                    throw new IllegalArgumentException("no boolean game rule " + a[1]);
                }
                rule.method_20758(Boolean.parseBoolean(a[2]), server);
                say(a[1] + " = " + rule.method_20753());
            }
            case "groups" -> {
                PolymerItemGroupUtils.GROUPS.forEach((id, group) -> {
                    group.method_47306(new class_1761.class_8128());
                    say(id + " \"" + group.method_7737().getString() + "\", icon " + group.method_7747().method_7909() + ": " + ids(group.method_47313()));
                });
                ItemGroupEvents.MODIFY_ENTRIES.forEach((key, event) -> {
                    List<class_1799> added = new ArrayList<>();
                    event.invoker().modifyEntries(added::add);
                    say(key.method_29177() + " (vanilla group), added: " + ids(added));
                });
            }
            case "reload" -> {
                for (class_3222 p : server.players) {
                    for (SimpleGui open; (open = SimpleGui.getOpen(p)) != null; ) {
                        open.close();
                    }
                    p.method_7346();
                }
                int n = 0;
                for (class_3218 w : server.method_3738()) {
                    for (class_2586 old : w.blockEntities()) {
                        class_2586 fresh = old.method_11017().method_11032(old.method_11016(), w.method_8320(old.method_11016()));
                        fresh.method_58690(old.method_38244(server.method_30611()), server.method_30611());
                        w.method_8438(fresh);
                        n++;
                    }
                }
                say("closed all screens, wrote " + n + " block entities to NBT and read them into new ones");
            }
            default -> say("unknown command");
        }
    }

    /** Prints new messages and sounds of every player, hands items dropped in the worlds to the player, and tells when its screen changed. */
    private static void report(Object screenBefore) {
        for (class_3222 p : server.players) {
            int[] done = printed.computeIfAbsent(p, k -> new int[2]);
            String who = p == player ? "" : "[" + p.method_7334().getName() + "] ";
            for (; done[0] < p.messages.size(); done[0]++) {
                say(who + "message: " + p.messages.get(done[0]).getString());
            }
            for (; done[1] < p.sounds.size(); done[1]++) {
                say(who + "sound: " + p.sounds.get(done[1]));
            }
        }
        for (class_3218 w : server.method_3738()) {
            for (class_1799 stack : w.droppedItems) {
                String what = describe(stack);
                // Items dropped in any world go straight to the current player's inventory,
                // wherever that player stands, whereas Minecraft leaves them on the ground as item
                // entities to be walked over.
                player.method_31548().method_7394(stack);
                say("picked up " + what + (stack.method_7960() ? "" : " (" + stack.method_7947() + " left on the ground)"));
            }
            w.droppedItems.clear();
        }
        Object screen = openScreen();
        if (screen != screenBefore) {
            say(screen == null ? "screen closed" : "screen open: " + (screen instanceof SimpleGui gui
                    ? (gui instanceof AnvilInputGui ? "text input" : "sgui screen") + " \"" + gui.getTitle().getString() : "vanilla screen \"" + title((class_1703) screen)) + "\"");
        }
    }

    private static String where() {
        return player.method_7334().getName() + " at " + player.method_24515().method_23854() + " in " + player.method_51469().method_27983().method_29177();
    }

    private static Object openScreen() {
        SimpleGui gui = SimpleGui.getOpen(player);
        return gui != null ? gui : player.field_7512;
    }

    private static String title(class_1703 handler) {
        for (class_1735 slot : handler.field_7761) {
            if (slot.field_7871 instanceof class_3908 named) {
                return named.method_5476().getString();
            }
        }
        return handler.getClass().getSimpleName();
    }

    private static void noScreen() {
        if (openScreen() != null) {
            throw new IllegalStateException("a screen is open; close it first");
        }
    }

    /** Places the held block item at pos, or next to pos on the side hit when pos is taken. */
    private static class_1269 place(class_2338 pos) {
        if (!(player.method_6047().method_7909() instanceof class_1747 blockItem)) {
            throw new IllegalStateException("not holding a block item");
        }
        return blockItem.method_7712(new class_1750(player, class_1268.field_5808, player.method_6047(), hit(pos)));
    }

    private static <T> T lookup(class_2378<T> registry, String id) {
        T entry = registry.method_63535(class_2960.method_60654(id));
        if (entry == null) {
            throw new IllegalArgumentException("nothing is registered as " + id);
        }
        return entry;
    }

    private static void slots(class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                say("slot " + i + ": " + describe(inventory.method_5438(i)));
            }
        }
    }

    private static class_2338 pos(String[] a) {
        return new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    /** The player aims at pos, hitting the side that faces it. */
    private static class_3965 hit(class_2338 pos) {
        return new class_3965(new class_243(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5), player.lookDirection.method_10153(), pos, false);
    }

    private static class_2350 direction(String name) {
        for (class_2350 d : class_2350.values()) {
            if (d.method_10151().equals(name)) {
                return d;
            }
        }
        throw new IllegalArgumentException("no direction " + name);
    }

    private static String name(class_1269 result) {
        return result == class_1269.field_5812 ? "SUCCESS" : result == class_1269.field_5811 ? "PASS" : "FAIL";
    }

    private static String ids(List<class_1799> stacks) {
        return String.join(", ", stacks.stream().map(s -> String.valueOf(s.method_7909())).toList());
    }

    /** Count, id, name (when it is not just the untranslated key), the Polymer client item, and lore. */
    private static String describe(class_1799 stack) {
        if (stack.method_7960()) {
            return "empty";
        }
        StringBuilder b = new StringBuilder(stack.method_7947() + " " + stack.method_7909());
        String name = stack.method_7964().getString();
        if (!name.equals(stack.method_7909().method_7876())) {
            b.append(" \"").append(name).append('"');
        }
        if (stack.method_7909() instanceof PolymerItem polymerItem) {
            b.append(" (shown as ").append(polymerItem.getPolymerItem(stack, PacketContext.get()))
                    .append(", model ").append(polymerItem.getPolymerItemModel(stack, PacketContext.get())).append(')');
        }
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) {
            lore.comp_2400().forEach(line -> b.append(" | ").append(line.getString()));
        }
        return b.toString();
    }

    private static void say(String text) {
        System.out.println("  " + text);
    }
}
