// Stand-in for Minecraft's ComponentType (class_9331) and its Builder: a data component kind with an optional codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final Codec<T> codec;

    private class_9331(Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** Null for a component that is not saved. */
    public Codec<T> method_57875() {
        return codec;
    }

    public static final class class_9332<T> {
        private Codec<T> codec;

        public class_9332<T> method_57881(Codec<T> newCodec) {
            this.codec = newCodec;
            return this;
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(codec);
        }
    }
}
