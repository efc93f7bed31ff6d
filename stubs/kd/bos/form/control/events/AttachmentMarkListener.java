// Stand-in for the Kingdee Cosmic host: who listens to the marking of attachments.
package kd.bos.form.control.events;

public interface AttachmentMarkListener {
}
