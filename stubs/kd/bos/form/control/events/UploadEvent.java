// Stand-in for the Kingdee Cosmic host: an upload through a button (callback key, paths, names).
package kd.bos.form.control.events;

import java.util.EventObject;

public class UploadEvent extends EventObject {
    private final String callbackKey;
    private final Object[] urls;
    private final Object[] names;

    public UploadEvent(Object source, String callbackKey, Object[] urls, Object[] names) {
        super(source);
        this.callbackKey = callbackKey;
        this.urls = urls;
        this.names = names;
    }

    public String getCallbackKey() {
        return callbackKey;
    }

    public Object[] getUrls() {
        return urls;
    }

    public Object[] getNames() {
        return names;
    }
}
