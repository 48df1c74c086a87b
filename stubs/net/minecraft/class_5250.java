// Stand-in for Minecraft's MutableText (class_5250): literal or translatable content with a style.
package net.minecraft;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_5250 implements class_2561 {
    private static Map<String, String> lang;
    /**
     * Only %s and %% are matched, so a conversion such as %d stays in the text as it is, whereas
     * Minecraft then shows the whole format untranslated.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    final String literal;
    final String key;
    final Object[] args;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10862(class_2583 newStyle) {
        this.style = newStyle;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_10977(formatting));
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String format = lang().get(key);
        if (format == null) {
            return key;
        }
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String text = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An argument index past the end gives an empty string here, whereas Minecraft
                // again shows the whole format untranslated.
                Object arg = i < args.length ? args[i] : "";
                text = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && Arrays.equals(args, t.args) && style.equals(t.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/<ns>/lang/en_us.json on the class path, merged. */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            Map<String, String> map = new HashMap<>();
            try {
                Enumeration<URL> roots = class_5250.class.getClassLoader().getResources("assets");
                for (URL root : Collections.list(roots)) {
                    if (root.getProtocol().equals("file")) {
                        try (var dirs = Files.list(Path.of(root.toURI()))) {
                            for (Path dir : dirs.toList()) {
                                Path file = dir.resolve("lang/en_us.json");
                                if (Files.isRegularFile(file)) {
                                    readJson(Files.readString(file), map);
                                }
                            }
                        }
                    } else if (root.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                readJson(new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8), map);
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
            lang = map;
        }
        return lang;
    }

    /** Reads a flat JSON object of string values. */
    private static void readJson(String s, Map<String, String> out) {
        int[] p = {s.indexOf('{') + 1};
        while (true) {
            char c = next(s, p);
            if (c == '}') {
                return;
            }
            if (c == ',') {
                continue;
            }
            String k = string(s, p);
            if (next(s, p) != ':') {
                throw new IllegalArgumentException("Expected ':' at " + p[0]);
            }
            next(s, p);
            out.put(k, string(s, p));
        }
    }

    private static char next(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0]))) {
            p[0]++;
        }
        return s.charAt(p[0]++);
    }

    /** Reads a string whose opening quote was just consumed. */
    private static String string(String s, int[] p) {
        StringBuilder b = new StringBuilder();
        for (char c; (c = s.charAt(p[0]++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(p[0]++);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> {
                        b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16));
                        p[0] += 4;
                    }
                    default -> b.append(c);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
