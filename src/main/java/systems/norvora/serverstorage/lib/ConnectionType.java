/*
 * Three connection kinds, each carrying a lowercase string that both method_15434 and toString
 * return, so the serialized and printed forms always match.
 */
package systems.norvora.serverstorage.lib;

import net.minecraft.class_3542;

public enum ConnectionType implements class_3542  {
    NONE("none"),
    BUS("bus"),
    INVENTORY("inventory");

    private final String name;

    private ConnectionType(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }

    public String toString() {
        return name;
    }

}
