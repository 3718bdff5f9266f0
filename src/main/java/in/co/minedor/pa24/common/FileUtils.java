package in.co.minedor.pa24.common;

/**
 * File name helpers. Paths may be URLs.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The extension of the last path segment, without the dot; "" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * "." followed by the extension, e.g. ".pdf"; "" when there is none.
     */
    public static String getExtensionWithDot(String path) {
        String extension = getExtension(path);
        return extension.length() == 0 ? "" : "." + extension;
    }
}
