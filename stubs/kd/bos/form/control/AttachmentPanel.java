// Stand-in for the Kingdee Cosmic host: a panel of attachments.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttachmentPanel extends Control {
    private final List<Map<String, Object>> attachments = new ArrayList<>();

    public List<Map<String, Object>> getAttachmentData() {
        return new ArrayList<>(attachments);
    }

    /** Adds the attachments whose uid the panel does not hold yet. */
    public void upload(List<Map<String, Object>> attachmentData) {
        for (Map<String, Object> attachment : attachmentData) {
            if (attachments.stream().noneMatch(held -> held.get("uid").equals(attachment.get("uid")))) {
                attachments.add(attachment);
            }
        }
    }

    public void remove(Map<String, Object> attachment) {
        attachments.remove(attachment);
    }
}
