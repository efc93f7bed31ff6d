// Stand-in for the Kingdee Cosmic host: a panel of attachments.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AttachmentPanel extends Control {
    private final List<Map<String, Object>> attachments = new ArrayList<>();

    public List<Map<String, Object>> getAttachmentData() {
        return new ArrayList<>(attachments);
    }

    /** Adds the attachments whose uid the panel did not hold before. */
    public void upload(List<Map<String, Object>> attachmentData) {
        Set<Object> held = attachments.stream().map(attachment -> attachment.get("uid")).collect(Collectors.toSet());
        attachmentData.stream().filter(attachment -> !held.contains(attachment.get("uid"))).forEach(attachments::add);
    }

    public void remove(Map<String, Object> attachment) {
        attachments.remove(attachment);
    }
}
