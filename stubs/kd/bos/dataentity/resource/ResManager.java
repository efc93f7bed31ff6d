// Stand-in for the Kingdee Cosmic host: multi-language texts (only the given text here).
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }
}
