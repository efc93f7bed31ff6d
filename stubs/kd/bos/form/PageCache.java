// Stand-in for the Kingdee Cosmic host: a page's cache of texts.
package kd.bos.form;

import java.util.HashMap;

public class PageCache extends HashMap<String, String> {
}
