// Stand-in for Minecraft's BlockPos (class_2338): an integer block position.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;

public record class_2338(int x, int y, int z) {
    /** A position as the list [x, y, z]. */
    public static final Codec<class_2338> field_25064 = Codec.list(Codec.INT).xmap(l -> new class_2338(l.get(0), l.get(1), l.get(2)), p -> List.of(p.x, p.y, p.z));

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.x, y + direction.y, z + direction.z);
    }

    public double method_10262(class_2338 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    public static class_2338 method_49638(class_243 pos) {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }
}
