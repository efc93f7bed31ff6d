// Stand-in for the Kingdee Cosmic host: a toolbar whose buttons upload files.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;

public class Toolbar extends Control {
    private final List<UploadListener> uploadListeners = new ArrayList<>();

    public void addUploadListener(UploadListener listener) {
        uploadListeners.add(listener);
    }

    /** The user's upload through the button buttonKey: file-service paths and file names. */
    public void upload(String buttonKey, Object[] urls, Object[] names) {
        UploadEvent event = new UploadEvent(this, buttonKey, urls, names);
        uploadListeners.forEach(listener -> listener.afterUpload(event));
    }
}
