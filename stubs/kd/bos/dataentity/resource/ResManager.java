// Stands in for the host framework: no translation is loaded, so the text comes back as it is.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
