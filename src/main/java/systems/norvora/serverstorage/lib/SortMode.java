package systems.norvora.serverstorage.lib;

import com.mojang.serialization.Codec;

import net.minecraft.class_2561;

/**
 * Order of a storage screen's entries. The id is what NBT and the SORT_MODE component store.
 */
public enum SortMode {
    NUMERICALLY_REVERSE(0, "gui.serverstorage.sort_numerically_reverse"),
    NUMERICALLY(1, "gui.serverstorage.sort_numerically"),
    ALPHABETICALLY(2, "gui.serverstorage.sort_alphabetically");

    public static final Codec<SortMode> CODEC = Codec.INT.xmap(SortMode::fromId, SortMode::getId);

    private final int id;
    private final String translationKey;

    SortMode(int id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown id falls back to the default, NUMERICALLY_REVERSE.
     */
    public static SortMode fromId(int id) {
        for (SortMode sortMode : values()) {
            if (sortMode.id == id) {
                return sortMode;
            }
        }
        return NUMERICALLY_REVERSE;
    }

    public class_2561 getSortingText() {
        return class_2561.method_43471(translationKey);
    }
}
