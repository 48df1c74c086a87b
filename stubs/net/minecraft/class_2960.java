// Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, shown as "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    public class_2960 method_45136(String newPath) {
        return new class_2960(namespace, newPath);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
