/*
 * Builds the test world: signs a user in and saves a small company to the store, then opens the
 * expense bill. The company has bill types, expense items and groups, attachment categories and
 * rules, a bill, a user, orgs, vouchers and invoices. The other helpers act as the user or the
 * surrounding product would: opening forms from a parent, uploading through a toolbar button,
 * adding grid rows, taking and submitting photos, and opening the delete dialog. They also query
 * the invoice list through its plug-ins. main runs these steps in order and prints what each
 * plug-in left behind, while the test classes call the same helpers and assert on the results.
 */
package yrpg.imc.rim;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Button;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.utils.FileUtils;
import yrpg.imc.rim.plugin.task.ReceiveInvoiceOrgUpTask;

/**
 * The host's part: fills the store with a small company, opens the forms as a user would,
 * fires the events a user causes and prints what each plug-in did.
 */
public class Example {
    /**
     * Id of the signed-in user, who is also the creator of both invoices.
     */
    public static final long USER = 10L;
    public static final long ORG = 100001L;
    /**
     * Primary key of the expense bill; attachments store its string form "1001" as billid.
     */
    public static final long BILL = 1001L;
    public static final String BILL_TYPE = "er_dailyreimbursebill";
    /**
     * Bytes of the contract upload; the same bytes added to the grid give the same SHA-256 hash,
     * which links the two.
     */
    public static final byte[] CONTRACT_SCAN = "contract scan".getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) {
        FormView bill = company();
        System.out.println("expense bill: " + bill.getModel().getDataEntity(true));

        FormView fpzs = open(bill, "rim_fpzs_main", null, "billType", BILL_TYPE);
        System.out.println("assistant's categories: " + fpzs.getPageCache().get("attachCategoryNames"));
        FormView upload = open(fpzs, "rim_attach_upload", null);
        // Index 0 probes the container key yrpg_baritemap and 1 to 19 the numbered buttons.
        // Boolean.TRUE.equals keeps a never-set visibility, which is null, from counting as shown
        // or throwing on unboxing.
        for (int i = 0; i < 20; i++) {
            String key = "yrpg_baritemap" + (i == 0 ? "" : i);
            if (Boolean.TRUE.equals(upload.isVisible(key))) {
                System.out.println("upload button " + key + ": " + upload.getControlMetadata(key));
            }
        }
        upload(upload, "yrpg_baritemap1", "/rim/upload/contract.pdf", CONTRACT_SCAN);
        System.out.println("attachment panel: " + ((AttachmentPanel) upload.getControl("attachmentpanelap")).getAttachmentData());
        addToGrid(fpzs, 602L, CONTRACT_SCAN);
        System.out.println("attachment 602 filed under: " + categoryOf(602L));

        // The mobile home also takes the org id; its category buttons are numbered from 0, unlike
        // the upload dialog's.
        FormView home = open(bill, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG);
        for (int i = 0; i < 20; i++) {
            if (Boolean.TRUE.equals(home.isVisible("yrpg_imageap_attach" + i))) {
                System.out.println("mobile button yrpg_imageap_attach" + i + ": " + home.getControlMetadata("yrpg_imageap_attach" + i));
            }
        }
        FormView photo = takePhoto(home, "yrpg_imageap_attach0");
        System.out.println("the photo opens rim_h5_attach_upload with " + photo.getFormShowParameter().getCustomParams());
        // The photo was taken under button 0, so attachment 604 should print the contract
        // category.
        submitPhoto(photo, 604L);
        System.out.println("attachment 604 filed under: " + categoryOf(604L));

        FormView deleteDialog = openDeleteDialog(bill);
        for (DynamicObject row : deleteDialog.getModel().getEntryEntity("entry_attach")) {
            System.out.println("delete dialog: attachment " + row.get("attachid") + " of category " + row.get("yrpg_category"));
        }
        ((Button) deleteDialog.getControl("submitbutton")).click();
        System.out.println("bill's attachment panel: " + ((AttachmentPanel) bill.getControl("attachmentpanel")).getAttachmentData());

        // Both bounds are inclusive, so the filter spans the whole month and only the first
        // voucher falls in it.
        for (DynamicObject row : list(new QFilter("yrpg_bookeddate", ">=", Date.valueOf("2026-11-01"))
                .and(new QFilter("yrpg_bookeddate", "<=", Date.valueOf("2026-11-30"))))) {
            System.out.println("invoice list, booked in November: invoice " + row.get("invoice_no") + ", voucher " + row.get("vouch_no")
                    + ", creator's department " + row.get("yrpg_creator_org"));
        }
        // The task gets the current context and an empty parameter map; the loop after it prints
        // each invoice's voucher org and change flag.
        new ReceiveInvoiceOrgUpTask().execute(RequestContext.get(), new HashMap<>());
        for (DynamicObject invoice : BusinessDataServiceHelper.load("rim_invoice", "id", null)) {
            System.out.println("after the task: invoice " + invoice.get("invoice_no") + ", voucher org number " + invoice.get("yrpg_voucherorgnumber")
                    + ", voucher org " + invoice.get("yrpg_voucherorg") + ", changed " + invoice.get("yrpg_orgnumberischange"));
        }
    }

    /** The company's data in the store; the user signs in and opens the expense bill. */
    public static FormView company() {
        // Signing in first gives the plug-ins a current user and org for everything saved and
        // opened after.
        RequestContext.get().signIn(USER, "张三", ORG);
        DynamicObject billType = object("bos_billtype", "id", 1L, "number", BILL_TYPE);
        DynamicObject taxi = object("er_expenseitemedit", "id", 201L, "name", "交通费");
        DynamicObject hotel = object("er_expenseitemedit", "id", 202L, "name", "住宿费");
        DynamicObject travel = object("er_expensegroup", "id", 301L, "name", "差旅");
        DynamicObject inside = object("er_expensegroup", "id", 302L, "name", "内线");
        DynamicObject contract = object("bdm_attach_type", "id", 11L, "name", "合同");
        DynamicObject itinerary = object("bdm_attach_type", "id", 12L, "name", "行程单");
        DynamicObject other = object("bdm_attach_type", "id", 13L, "name", "其他附件");
        DynamicObject approval = object("bdm_attach_type", "id", 14L, "name", "审批单");
        // Rule 401: on the daily bill type, the taxi item in the travel group needs a contract and
        // may have an itinerary.
        DynamicObject rule = object("yrpg_attexpense", "id", 401L, "yrpg_billtype", billType, "yrpg_expenseitem", taxi, "group", travel);
        rule.getDynamicObjectCollection("yrpg_attach_type_must").add(object("yrpg_attach_type_must", "fbasedataid", contract));
        rule.getDynamicObjectCollection("yrpg_attach_type").add(object("yrpg_attach_type", "fbasedataid", itinerary));
        // Rule 402 ties the hotel item to the inside group with a required approval form; it
        // applies only when the bill itself carries that group.
        DynamicObject insideRule = object("yrpg_attexpense", "id", 402L, "yrpg_billtype", billType, "yrpg_expenseitem", hotel, "group", inside);
        insideRule.getDynamicObjectCollection("yrpg_attach_type_must").add(object("yrpg_attach_type_must", "fbasedataid", approval));
        // The matrix row, numbered by bill type, gives the path from the bill to its expense item
        // field. A bill type that has a rule but no such row makes the assistant fail.
        DynamicObject matrix = object("yrpg_matrix_checkitem", "id", 501L, "number", BILL_TYPE, "yrpg_expenseitem", "expenseentryentity.expenseitem");
        DynamicObject bill = object(BILL_TYPE, "id", BILL, "billno", "BX-2026-0001");
        // One expense row per item, so the items of both rules appear on the bill.
        bill.getDynamicObjectCollection("expenseentryentity").add(object("expenseentryentity", "expenseitem", taxi));
        bill.getDynamicObjectCollection("expenseentryentity").add(object("expenseentryentity", "expenseitem", hotel));
        DynamicObject user = object("bos_user", "id", USER, "name", "张三", "picturefield", "/photo/zhangsan.png");
        // The part-time post comes first and the main post second, so showing the main department
        // means the lookup cannot simply take the first row.
        user.getDynamicObjectCollection("entryentity").add(object("entryentity", "ispartjob", true,
                "orgstructure", object("bos_org_structure", "fullname", "演示公司_审计部")));
        user.getDynamicObjectCollection("entryentity").add(object("entryentity", "ispartjob", false,
                "orgstructure", object("bos_org_structure", "fullname", "演示公司_财务部")));
        // Invoices' voucher org numbers are matched against these company numbers: C002 belongs to
        // the branch, and no org has C999.
        DynamicObject company = object("bos_org", "id", ORG, "name", "演示公司", "yrpg_companynum", "C001");
        DynamicObject branch = object("bos_org", "id", 100002L, "name", "演示分公司", "yrpg_companynum", "C002");
        DynamicObject november = object("gl_voucher", "id", 701L, "billno", "记-0001", "bookeddate", Date.valueOf("2026-11-05"));
        DynamicObject december = object("gl_voucher", "id", 702L, "billno", "记-0002", "bookeddate", Date.valueOf("2026-12-02"));
        // One save puts everything in the store. Invoice 801 has the first voucher and the
        // branch's number, while 802 has the second voucher and an unknown number.
        SaveServiceHelper.update(billType, taxi, hotel, travel, inside, contract, itinerary, other, approval, rule, insideRule, matrix, bill, user, company, branch,
                november, december, invoice(801L, user, "记-0001", "C002"), invoice(802L, user, "记-0002", "C999"));
        // Opened with no parent, the bill is loaded from the store by its pk.
        return open(null, BILL_TYPE, BILL);
    }

    /**
     * The invoice number is "0000" plus the id, so 801 gives "0000801". The creator's department,
     * the voucher org and the change flag start null or false, for the plug-ins and the task to
     * fill.
     */
    private static DynamicObject invoice(long id, DynamicObject creator, String vouchNo, String voucherOrgNumber) {
        return object("rim_invoice", "id", id, "invoice_no", "0000" + id, "creator", creator, "yrpg_creator_org", null, "vouch_no", vouchNo,
                "yrpg_voucherorgnumber", voucherOrgNumber, "yrpg_voucherorg", null, "yrpg_orgnumberischange", false);
    }

    /** The user uploads a file, put in the attachment file service, through a button of the upload dialog. */
    public static void upload(FormView upload, String buttonKey, String path, byte[] content) {
        // The bytes go into the attachment file service first, so the path passed to the toolbar's
        // upload resolves to them.
        FileServiceFactory.getAttachmentFileService().put(path, content);
        // The file name is the part after the last slash, so /rim/upload/contract.pdf gives
        // contract.pdf.
        Object[] names = {path.substring(path.lastIndexOf('/') + 1)};
        ((Toolbar) upload.getControl("yrpg_toolbarap")).upload(buttonKey, new Object[]{path}, names);
    }

    /** The product's part: saves the file as a rim_attach and sets its attachid on a new row of the assistant's grid. */
    public static void addToGrid(FormView fpzs, long attachId, byte[] content) {
        // Hashed the same way as the assistant's cache key, so identical bytes find the category
        // recorded by an earlier upload.
        String hash = FileUtils.getSHA256(new ByteArrayInputStream(content));
        // The record starts with no category; the assistant's handling of the new row is what
        // fills it.
        SaveServiceHelper.update(object("rim_attach", "id", attachId, "attach_hash_value", hash, "attach_category", null));
        DataModel model = fpzs.getModel();
        // The row is added empty and attachid is then set through the model on the last index
        // (size - 1), so it arrives as a value change rather than pre-filled.
        model.getEntryEntity("attach_entity").add(object("attach_entity", "attachid", null, "attach_category_grid", null, "attach_categoryid", null));
        model.setValue("attachid", attachId, model.getEntryEntity("attach_entity").size() - 1);
    }

    /** The user takes a photo with a button of the mobile home; gives the form it opens. */
    public static FormView takePhoto(FormView home, String flex) {
        // The event payload names one file and, as flex, the key of the button the photo was taken
        // with.
        String eventArgs = "{\"fileArray\":[{\"name\":\"photo.jpg\"}],\"flex\":\"" + flex + "\"}";
        // Every plug-in of the home gets the cameraUpload custom event; the form it opens is then
        // found by its form id.
        home.fire(plugin -> plugin.customEvent(new CustomEventArgs(home, "cameraUpload", eventArgs)));
        return FormView.find("rim_h5_attach_upload");
    }

    /** The product saves the photo as a rim_attach and lists it; the user submits. */
    public static void submitPhoto(FormView photo, long attachId) {
        // Saved without a category, so any category on it afterwards comes from the submit.
        SaveServiceHelper.update(object("rim_attach", "id", attachId, "attach_category", null));
        photo.getModel().getEntryEntity("attach_entity").add(object("attach_entity", "attachid", attachId));
        ((Button) photo.getControl("submit_button")).click();
    }

    /** The product's part: the bill's attachments and panel, and the delete dialog's rows; the user opens the dialog. */
    public static FormView openDeleteDialog(FormView bill) {
        // The two files that the records saved below point to by attach_url.
        FileServiceFactory.getAttachmentFileService().put("/rim/attach/contract.pdf", CONTRACT_SCAN);
        FileServiceFactory.getAttachmentFileService().put("/rim/attach/itinerary.pdf", "itinerary".getBytes(StandardCharsets.UTF_8));
        DynamicObject dialog = object("rim_attach_del", "id", 901L);
        // The second row has attachid 0, which matches no record, so it shows a row without a
        // category.
        dialog.getDynamicObjectCollection("entry_attach").add(object("entry_attach", "attachid", 601L, "yrpg_category", null));
        dialog.getDynamicObjectCollection("entry_attach").add(object("entry_attach", "attachid", 0L, "yrpg_category", null));
        // Records 601 and 606 both belong to the bill, filed under categories 11 and 12.
        SaveServiceHelper.update(dialog, attach(601L, "合同扫描件", "/rim/attach/contract.pdf", 11L), attach(606L, "行程单", "/rim/attach/itinerary.pdf", 12L));
        ((AttachmentPanel) bill.getControl("attachmentpanel")).upload(Arrays.<Map<String, Object>>asList(
                JSON.parseObject("{\"uid\":\"u1\",\"name\":\"报销说明.docx\",\"description\":\"非发票云附件\"}"),
                JSON.parseObject("{\"uid\":\"u2\",\"name\":\"旧合同.pdf\",\"description\":\"发票云附件\"}")));
        // The dialog gets its pk 901, the bill's id as a string and the bill's entity id.
        return open(bill, "rim_attach_del", 901L, "billId", String.valueOf(BILL), "entityId", BILL_TYPE);
    }

    /**
     * An attachment record of the bill with extension pdf and size 9; its category is stored by
     * id.
     */
    private static DynamicObject attach(long id, String name, String path, long categoryId) {
        return object("rim_attach", "id", id, "attach_name", name, "file_extension", "pdf", "attach_url", path, "attach_size", 9L,
                "billid", String.valueOf(BILL), "entityid", BILL_TYPE, "attach_category", categoryId);
    }

    /** The invoice list: the filter panel's filters through the list plug-ins, then the rows from its data provider. */
    public static DynamicObjectCollection list(QFilter... filterPanel) {
        // The list opens with no parent, and its plug-ins are reached only through fire.
        FormView list = open(null, "rim_invoice", null);
        // Arrays.asList is fixed-size, so the filters are copied into an ArrayList that the
        // plug-ins can add to or remove from.
        SetFilterEvent filterEvent = new SetFilterEvent(new ArrayList<>(Arrays.asList(filterPanel)));
        list.fire(plugin -> ((AbstractListPlugin) plugin).setFilter(filterEvent));
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        // A plug-in may set its own data provider here; if none does, a plain one is used.
        list.fire(plugin -> ((AbstractListPlugin) plugin).beforeCreateListDataProvider(args));
        ListDataProvider provider = args.getListDataProvider() == null ? new ListDataProvider() : args.getListDataProvider();
        // The query uses the event's filters as the plug-ins left them, not the array passed in.
        provider.setQuery("rim_invoice", filterEvent.getQFilters());
        // Rows 0 to 99, more than enough for the invoices saved here.
        return provider.getData(0, 100);
    }

    /** The name of the category stored on the attachment. */
    public static String categoryOf(long attachId) {
        // Reads the category id through the reference; null means the record was never filed.
        Object category = BusinessDataServiceHelper.loadSingle(attachId, "rim_attach", "attach_category").get("attach_category.id");
        // The category's name comes from a second load of the bdm_attach_type record by that id.
        return category == null ? null : BusinessDataServiceHelper.loadSingle(category, "bdm_attach_type", "name").getString("name");
    }

    /** A new object of the entity with the given names and values. */
    public static DynamicObject object(String entityName, Object... namesAndValues) {
        DynamicObject object = new DynamicObject(entityName);
        // Values are read in pairs: even indexes must be String names, and an odd-length array
        // throws on its last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    /** Opens a form as the user does: from the parent's page (none for the first form), with its pk id and custom params. */
    public static FormView open(FormView parent, String formId, Object pkId, Object... namesAndValues) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pkId);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            parameter.getCustomParams().put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        // The first form opens on its own; any other is shown by its parent and then looked up by
        // form id.
        if (parent == null) {
            return FormView.open(parameter);
        }
        parent.showForm(parameter);
        return FormView.find(formId);
    }
}
