// Stand-in for the Kingdee Cosmic host: a page's cache of texts.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class PageCache extends HashMap<String, String> {
    public Map<String, String> getAll() {
        return new HashMap<>(this);
    }
}
