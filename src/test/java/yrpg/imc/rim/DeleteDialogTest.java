/*
 * Checks the attachment delete dialog opened from the expense bill. Each row shows the category
 * stored on its rim_attach record, and submitting rebuilds the bill's attachment panel from the
 * bill's records and then closes the dialog.
 */
package yrpg.imc.rim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Button;

/** The dialog that deletes a bill's attachments. */
public class DeleteDialogTest {
    private FormView bill;
    private FormView dialog;

    @Before
    public void openDialog() {
        bill = Example.company();
        dialog = Example.openDeleteDialog(bill);
    }

    @Test
    public void showsEachAttachmentsCategory() {
        DynamicObjectCollection rows = dialog.getModel().getEntryEntity("entry_attach");
        // Row 0 points at record 601, stored with category 11; row 1 has attachid 0, which matches
        // no record, so its category stays null.
        assertEquals(11L, rows.get(0).get("yrpg_category"));
        assertNull(rows.get(1).get("yrpg_category"));
    }

    @Test
    public void submitReloadsTheBillsInvoiceCloudAttachmentsAndCloses() {
        ((Button) dialog.getControl("submitbutton")).click();
        List<Map<String, Object>> panel = ((AttachmentPanel) bill.getControl("attachmentpanel")).getAttachmentData();
        // Of the two entries put on the panel beforehand, u1 (not marked 发票云附件) stays first and u2
        // (marked) is dropped. Records 601 and 606 follow, each named attach_name plus its
        // extension.
        assertEquals(3, panel.size());
        assertEquals("u1", panel.get(0).get("uid"));
        assertEquals("合同扫描件.pdf", panel.get(1).get("name"));
        assertEquals("行程单.pdf", panel.get(2).get("name"));
        assertEquals("发票云附件", panel.get(2).get("description"));
        assertEquals("1001", panel.get(2).get("billPkId"));
        assertEquals(9L, panel.get(2).get("size"));
        assertEquals("http://localhost:8080/ierp/tempfile/", String.valueOf(panel.get(2).get("url")).substring(0, 36));
        // The dialog's page no longer exists once submit has closed it.
        assertNull(FormView.get(dialog.getPageId()));
    }
}
