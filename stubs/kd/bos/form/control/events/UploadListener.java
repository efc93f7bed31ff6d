// Stand-in for the Kingdee Cosmic host: who listens to an upload.
package kd.bos.form.control.events;

public interface UploadListener {
    default void afterUpload(UploadEvent evt) {
    }
}
