/*
 * Checks the invoice assistant opened from the expense bill. It covers which attachment categories
 * the assistant lists from the bill type's rules and the bill's expense items, and which tabs it
 * shows. It also covers the upload dialog's one button per category, and how an upload's SHA-256
 * hash later files a grid attachment under that category. Each test starts from the company saved
 * by Example.company() and opens forms through Example.open. Results are read from page caches,
 * control visibility and the store.
 */
package yrpg.imc.rim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static yrpg.imc.rim.Example.BILL;
import static yrpg.imc.rim.Example.BILL_TYPE;
import static yrpg.imc.rim.Example.CONTRACT_SCAN;
import static yrpg.imc.rim.Example.object;
import static yrpg.imc.rim.Example.open;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.utils.FileUtils;

/** The PC invoice assistant's attachment categories. */
public class AssistantTest {
    /**
     * The expense bill form, reopened on fresh store data before each test so no test sees
     * another's changes.
     */
    private FormView bill;

    @Before
    public void openBill() {
        bill = Example.company();
    }

    @Test
    public void listsRequiredThenOptionalCategoriesOfTheBillsItemsOutsideInnerGroups() {
        // Rule 401 (taxi item, travel group) gives the required 合同 with the (必传) suffix, then the
        // optional 行程单. Rule 402 for the hotel item belongs to the inside group 内线, so its
        // category is left out even though the bill has a hotel row.
        FormView fpzs = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        assertEquals("合同(必传),行程单", fpzs.getPageCache().get("attachCategoryNames"));
    }

    @Test
    public void billWithExpenseGroupListsOnlyThatGroupsCategories() {
        // Putting the inside group on the bill makes the assistant use only rule 402, whose one
        // required category is 审批单.
        DynamicObject entity = BusinessDataServiceHelper.loadSingle(BILL, BILL_TYPE, "id");
        entity.set("yrpg_bgtype", object("er_expensegroup", "id", 302L, "name", "内线"));
        SaveServiceHelper.update(entity);
        // The bill is reopened from the store with no parent so the saved group is what the
        // assistant reads.
        FormView fpzs = open(open(null, BILL_TYPE, BILL), "rim_fpzs_main", null, "billType", BILL_TYPE);
        assertEquals("审批单(必传)", fpzs.getPageCache().get("attachCategoryNames"));
    }

    @Test
    public void billTypeWithoutRuleListsNothingAndRuleWithoutMatrixFails() {
        // er_publicreimbursebill has no rule, so the cache key is never written and reads null.
        assertNull(open(bill, "rim_fpzs_main", null, "billType", "er_publicreimbursebill").getPageCache().get("attachCategoryNames"));
        // Rule 403 gives the trip bill type a rule, but the only matrix row is numbered for the
        // daily bill type, so opening the assistant for the trip type throws.
        SaveServiceHelper.update(object("yrpg_attexpense", "id", 403L, "yrpg_billtype", object("bos_billtype", "id", 2L, "number", "er_tripreimbursebill")));
        KDBizException error = assertThrows(KDBizException.class, () -> open(bill, "rim_fpzs_main", null, "billType", "er_tripreimbursebill"));
        assertEquals("该单据类型未维护[审批矩阵单据属性]表单!", error.getMessage());
    }

    @Test
    public void billPageChoosesAttachmentOrInvoiceTabs() {
        // The flag is read from the calling bill's page cache, and a tab whose visibility was
        // never set reads null. So true hides the invoice and overseas tabs and leaves the
        // attachment tab alone, while false hides the attachment tab and leaves the invoice tab
        // alone.
        bill.getPageCache().put("yrpg_importattach", "true");
        FormView attachOnly = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        assertEquals(false, attachOnly.isVisible("tab_invoice"));
        assertEquals(false, attachOnly.isVisible("tab_oversea"));
        assertNull(attachOnly.isVisible("tab_attach"));
        bill.getPageCache().put("yrpg_importattach", "false");
        FormView invoicesOnly = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        assertEquals(false, invoicesOnly.isVisible("tab_attach"));
        assertNull(invoicesOnly.isVisible("tab_invoice"));
    }

    @Test
    public void uploadDialogShowsAButtonPerCategoryAndFilesTheUploadUnderIt() {
        FormView fpzs = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        FormView upload = open(fpzs, "rim_attach_upload", null);
        // The container shows, and buttons are numbered from 1 in category order: 1 is the
        // required contract, 2 the itinerary, and the rest up to 19 stay hidden.
        assertEquals(true, upload.isVisible("yrpg_baritemap"));
        assertEquals("{text={zh_CN=合同(必传)}}", String.valueOf(upload.getControlMetadata("yrpg_baritemap1")));
        assertEquals("{text={zh_CN=行程单}}", String.valueOf(upload.getControlMetadata("yrpg_baritemap2")));
        assertEquals(false, upload.isVisible("yrpg_baritemap3"));
        assertEquals(false, upload.isVisible("yrpg_baritemap19"));
        // relationMap, kept as JSON in the page cache, maps each button key to its category's
        // display name; the optional itinerary has no suffix.
        assertEquals("行程单", JSON.parseObject(upload.getPageCache().get("relationMap")).get("yrpg_baritemap2"));

        Example.upload(upload, "yrpg_baritemap1", "/rim/upload/contract.pdf", CONTRACT_SCAN);
        List<Map<String, Object>> panel = ((AttachmentPanel) upload.getControl("attachmentpanelap")).getAttachmentData();
        assertEquals(1, panel.size());
        assertEquals("contract.pdf", panel.get(0).get("name"));
        assertEquals(CONTRACT_SCAN.length, panel.get(0).get("size"));
        assertEquals("success", panel.get(0).get("status"));
        assertEquals("http://localhost:8080/ierp/", String.valueOf(panel.get(0).get("url")).substring(0, 27));
        // The upload leaves the category's display name in the assistant's page cache under the
        // SHA-256 of the file bytes, which is how a later grid row with the same bytes finds it.
        assertEquals("合同(必传)", fpzs.getPageCache().get(FileUtils.getSHA256(new ByteArrayInputStream(CONTRACT_SCAN))));

        // Button 5 has no category, so its upload adds nothing and the panel keeps its one entry.
        Example.upload(upload, "yrpg_baritemap5", "/rim/upload/other.pdf", "other".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, ((AttachmentPanel) upload.getControl("attachmentpanelap")).getAttachmentData().size());
    }

    @Test
    public void newAttachmentIsFiledUnderTheCategoryOfItsHashElseOther() {
        FormView fpzs = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        Example.upload(open(fpzs, "rim_attach_upload", null), "yrpg_baritemap1", "/rim/upload/contract.pdf", CONTRACT_SCAN);
        // Attachment 602 has the contract bytes, so its hash hits the cached entry and both its
        // row and its record get category 11. The hash of 603 has no entry, so 603 falls back to
        // 其他附件.
        Example.addToGrid(fpzs, 602L, CONTRACT_SCAN);
        Example.addToGrid(fpzs, 603L, "unknown scan".getBytes(StandardCharsets.UTF_8));
        DynamicObject row = fpzs.getModel().getEntryEntity("attach_entity").get(0);
        assertEquals("11", row.getString("attach_category_grid"));
        assertEquals("11", row.getString("attach_categoryid"));
        assertEquals("合同", Example.categoryOf(602L));
        assertEquals("其他附件", Example.categoryOf(603L));
        // The category is written on the grid row only, never as a property of the head data
        // entity.
        assertFalse(fpzs.getModel().getDataEntity(true).containsProperty("attach_category_grid"));
    }
}
