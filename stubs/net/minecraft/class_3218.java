// Stand-in for Minecraft's ServerWorld (class_3218): a world of the stand-in server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension) {
        super(server, key, dimension);
    }

    public class_1928 method_64395() {
        return method_8503().method_3767();
    }
}
