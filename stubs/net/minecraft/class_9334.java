// Stand-in for Minecraft's DataComponentTypes (class_9334): the vanilla components the mod and the host use, with codecs.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_9334 {
    private static final Codec<class_2561> TEXT = Codec.of(class_9334::encodeText, class_9334::decodeText);

    public static final class_9331<class_2561> field_49631 = register("custom_name", TEXT);
    public static final class_9331<class_9290> field_49632 = register("lore", Codec.list(TEXT).xmap(class_9290::new, class_9290::comp_2400));
    public static final class_9331<class_9302> field_49606 = register("written_book_content", RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.<class_9262<String>>xmap(class_9262::method_57137, class_9262::comp_2369).fieldOf("title").forGetter(class_9302::comp_2419),
            Codec.STRING.fieldOf("author").forGetter(class_9302::comp_2420),
            Codec.INT.fieldOf("generation").forGetter(class_9302::comp_2421),
            Codec.list(TEXT.<class_9262<class_2561>>xmap(class_9262::method_57137, class_9262::comp_2369)).fieldOf("pages").forGetter(class_9302::comp_2422),
            Codec.BOOL.fieldOf("resolved").forGetter(class_9302::comp_2423)
    ).apply(i, class_9302::new)));

    private static <T> class_9331<T> register(String id, Codec<T> codec) {
        return class_2378.method_10226(class_7923.field_49658, id, class_9331.<T>method_57873().method_57881(codec).method_57880());
    }

    /**
     * A plain literal is still written as a map with a text key, whereas Minecraft writes an
     * unstyled literal as a bare string.
     */
    private static Object encodeText(class_2561 text) {
        class_5250 t = (class_5250) text;
        Map<String, Object> map = new LinkedHashMap<>();
        if (t.literal != null) {
            map.put("text", t.literal);
        } else {
            List<Object> with = new ArrayList<>();
            for (Object arg : t.args) {
                with.add(arg instanceof class_2561 a ? encodeText(a) : arg instanceof Number || arg instanceof Boolean ? arg : String.valueOf(arg));
            }
            map.put("translate", t.key);
            // The with list is written even when empty and decoding requires it, whereas Minecraft
            // leaves it out when there are no arguments.
            map.put("with", with);
        }
        if (t.method_10866().color() != null) {
            map.put("color", t.method_10866().color().name());
        }
        if (t.method_10866().italic() != null) {
            map.put("italic", t.method_10866().italic());
        }
        return map;
    }

    private static class_2561 decodeText(Object encoded) {
        Map<?, ?> map = (Map<?, ?>) encoded;
        class_5250 text = map.containsKey("text") ? class_2561.method_43470((String) map.get("text"))
                : class_2561.method_43469((String) map.get("translate"), ((List<?>) map.get("with")).stream().map(a -> a instanceof Map ? decodeText(a) : a).toArray());
        String color = (String) map.get("color");
        return text.method_10862(new class_2583(color == null ? null : class_124.valueOf(color), (Boolean) map.get("italic")));
    }
}
