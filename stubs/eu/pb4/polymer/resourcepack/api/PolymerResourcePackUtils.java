// Stand-in for Polymer's PolymerResourcePackUtils: records whose assets go into the resource pack and whether clients must accept it.
package eu.pb4.polymer.resourcepack.api;

import java.util.ArrayList;
import java.util.List;

public final class PolymerResourcePackUtils {
    public static final List<String> MOD_ASSETS = new ArrayList<>();
    public static boolean required;

    private PolymerResourcePackUtils() {
    }

    /** Adds the mod's assets/<modId>/ folder, which must be on the class path. */
    public static boolean addModAssets(String modId) {
        if (PolymerResourcePackUtils.class.getClassLoader().getResource("assets/" + modId + "/") == null) {
            throw new IllegalStateException("no assets/" + modId + "/ on the class path");
        }
        return MOD_ASSETS.add(modId);
    }

    public static void markAsRequired() {
        required = true;
    }
}
