// Stand-in for DataFixerUpper's Codec: turns values into plain Java values (Map, List, Integer, Long, String, Boolean) and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * Encodes straight to a plain value with no DynamicOps or DataResult, unlike DataFixerUpper,
     * whose encode and decode report failure as a DataResult; here a wrong type throws.
     */
    Object encode(A value);

    A decode(Object encoded);

    Codec<Integer> INT = of(v -> v, v -> ((Number) v).intValue());
    Codec<Long> LONG = of(v -> v, v -> ((Number) v).longValue());
    Codec<String> STRING = of(v -> v, v -> (String) v);
    Codec<Boolean> BOOL = of(v -> v, v -> v instanceof Number n ? n.intValue() != 0 : (Boolean) v);

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object encoded) {
                return decoder.apply(encoded);
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            list.forEach(e -> out.add(element.encode(e)));
            return out;
        }, encoded -> {
            List<A> out = new ArrayList<>();
            ((List<?>) encoded).forEach(e -> out.add(element.decode(e)));
            return out;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), encoded -> to.apply(decode(encoded)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
