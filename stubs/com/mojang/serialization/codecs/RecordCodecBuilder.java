// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from named fields (2, 3 or 5), encoded as a Map.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SafeVarargs
    private static <O> Codec<O> build(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            for (RecordCodecBuilder<O, ?> f : fields) {
                map.put(f.name, ((Codec<Object>) f.codec).encode(f.getter.apply(value)));
            }
            return map;
        }, encoded -> {
            Map<?, ?> map = (Map<?, ?>) encoded;
            Object[] args = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                // A missing field passes null to the field's codec, so INT, for example, throws
                // NullPointerException. In DataFixerUpper, the record codec instead returns an
                // error result for the missing key.
                args[i] = fields[i].codec.decode(map.get(fields[i].name));
            }
            return constructor.apply(args);
        });
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    public interface F3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface F5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> fn) {
            return build(v -> fn.apply((A) v[0], (B) v[1]), a, b);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Codec<O> apply(Instance<O> instance, F3<A, B, C, O> fn) {
            return build(v -> fn.apply((A) v[0], (B) v[1], (C) v[2]), a, b, c);
        }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
        public Codec<O> apply(Instance<O> instance, F5<A, B, C, D, E, O> fn) {
            return build(v -> fn.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]), a, b, c, d, e);
        }
    }
}
