// Stand-in for Minecraft's ResourceLocation (stubs/, not the game's code): a namespace:path id.
package net.minecraft.resources;

public final class ResourceLocation {

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!isValid(namespace, path)) {
            // The game throws ResourceLocationException for a bad id, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /**
     * tryParse: "ns:path", or "path" in the minecraft namespace; null when the text is no valid id.
     */
    public static ResourceLocation m_135820_(String id) {
        if (id == null) {
            return null;
        }
        int colon = id.indexOf(':');
        // Here a leading colon gives an empty namespace and so null, whereas the game's parser
        // keeps minecraft as the namespace.
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        return isValid(namespace, path) ? new ResourceLocation(namespace, path) : null;
    }

    private static boolean isValid(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9/._-]+");
    }

    public String m_135827_() {
        return namespace;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
