// Stand-in for packet-tweaker's PacketContext: the stand-in server has no connections, so there is one empty context.
package xyz.nucleoid.packettweaker;

public final class PacketContext {
    private static final PacketContext EMPTY = new PacketContext();

    private PacketContext() {
    }

    public static PacketContext get() {
        return EMPTY;
    }
}
