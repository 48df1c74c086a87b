// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path and runs the mods' "main" entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private FabricLoader() {
    }

    /** Calls onInitialize of every "main" entrypoint and returns one "id version" line per mod. */
    public static List<String> initializeMods() throws IOException, ReflectiveOperationException {
        List<String> mods = new ArrayList<>();
        // Every fabric.mod.json found is used, with no check of declared dependencies or of
        // duplicate mod ids, both of which Fabric Loader enforces.
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            Map<?, ?> mod;
            try (InputStream in = url.openStream()) {
                mod = (Map<?, ?>) new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).value();
            }
            mods.add(mod.get("id") + " " + mod.get("version"));
            if (mod.get("entrypoints") instanceof Map<?, ?> entrypoints && entrypoints.get("main") instanceof List<?> main) {
                // The "adapter" field of an entrypoint object is ignored, and each name must be a
                // plain class with a public no-argument constructor; Fabric Loader also accepts
                // Class::method and Class::field forms and other language adapters.
                for (Object entry : main) {
                    // An entrypoint is a class name, or an object whose "value" is one.
                    String name = (String) (entry instanceof Map<?, ?> m ? m.get("value") : entry);
                    ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        return mods;
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false, null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    i++; // ':'
                    map.put(key, value());
                    if (next() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (d == 'n') {
                            d = '\n';
                        } else if (d == 't') {
                            d = '\t';
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return switch (word) {
                case "true" -> true;
                case "false" -> false;
                case "null" -> null;
                default -> Double.parseDouble(word);
            };
        }
    }
}
