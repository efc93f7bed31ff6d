/*
 * Works out which attachment categories a parent bill needs and tags uploaded attachments with a
 * category. After data binding it checks the bill type from the custom parameters against the
 * attachment-expense configuration. It collects expense item ids from the parent bill through a
 * field path looked up per bill type, then caches the matching category names, marked required or
 * optional, as one comma-separated string. When an attachment id is first set on a row, it finds
 * the category name cached under the attachment's hash and falls back to the default name. It then
 * writes that category's id to the row and to the saved attachment.
 */
package yrpg.imc.rim.plugin.form;

import com.alibaba.druid.util.StringUtils;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imc.rim.common.invoice.fpzs.FpzsMainService;
import kd.sdk.plugin.Plugin;

public class FpzsMainPluginExtFormPlugin extends AbstractFormPlugin implements Plugin {
    private static Log logger = LogFactory.getLog(FpzsMainPluginExtFormPlugin.class);
    /**
     * Category id of the most recently tagged attachment; propertyChanged overwrites it for each
     * new row.
     */
    private String categoryId;
    @Override
    public void registerListener(EventObject e) {
        this.addItemClickListeners("toolbarap_import", "toolbarap_error", "toolbarap_attach", "toolbarap_submit");
        this.addClickListeners("list_attach_button", "pic_attach_button", "list_invoice_button", "card_invoice_button","buttonap");
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        ArrayList<Long> expenseItemArr = new ArrayList<>();
        String expenseItemName = "";
        // The bill type comes from the form's custom parameters and is compared as a string
        // against configured bill type numbers.
        Map<String, Object> customParam = FpzsMainService.getCustomParam(this);
        Object billType = customParam.get("billType");

        if (getView() == null) {
            return;
        }

        // 获取父标识
        String parentPageId = this.getView().getFormShowParameter().getParentPageId();
        // 获取父界面
        IFormView parentView = getView().getViewNoPlugin(parentPageId);

        if (parentView == null) {
            return;
        }

        /**
         * 判断单据类型是不是包含在【附件费用维护】
         * 判断费用项目再构建附件类型给对应的选择框赋值
         */

        Boolean isEnd = true;
        // Loads every attachment-expense record; isEnd stays true unless one has a bill type whose
        // number equals this bill type.
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("yrpg_attexpense", "yrpg_billtype", null);
        for (DynamicObject dynamicObject : dynamicObjects) {
            if(dynamicObject.getDynamicObject("yrpg_billtype")!=null){
                String number = dynamicObject.getDynamicObject("yrpg_billtype").getString("number");
                if (StringUtils.equals(String.valueOf(billType), number)){
                    isEnd = false;
                }
            }
        }

        // With no matching configuration the method returns and leaves any earlier category cache
        // as it was.
        if (isEnd){

            return;
        }

        //加载单据
        DynamicObject dataEntity = parentView.getModel().getDataEntity(true);


        //获取单据类型对应的费用项目字段名
        DynamicObject fieldNameDynamic = BusinessDataServiceHelper.loadSingle("yrpg_matrix_checkitem", "yrpg_expenseitem", new QFilter[]{new QFilter("number", "=", billType)});
        if (fieldNameDynamic == null){
            throw new KDBizException("该单据类型未维护[审批矩阵单据属性]表单!");
        }
        expenseItemName = fieldNameDynamic.getString("yrpg_expenseitem");

        logger.info("费用项目属性:" + expenseItemName);
        logger.info("单据类型:" + billType);

        // A dotted name such as "entry.item" means an entry collection and a field in each of its
        // rows, so every row's non-null item id is collected; a plain name reads one item from the
        // bill header.
        if (expenseItemName.contains(".")){
            String[] split = expenseItemName.split("\\.");
            logger.info("费用项目属性1:" + split[1]);
            for (DynamicObject object : dataEntity.getDynamicObjectCollection(split[0])) {
                if (object != null){
                    if (object.getDynamicObject(split[1]) != null){
                        expenseItemArr.add(object.getDynamicObject(split[1]).getLong("id"));
                    }
                }
            }
        }else {
            if (dataEntity.getDynamicObject(expenseItemName) != null){
                expenseItemArr.add(dataEntity.getDynamicObject(expenseItemName).getLong("id"));
            }
        }


        String bgType = "";
        // Bills without the cost-owner type field leave bgType empty, which switches the filter
        // below to excluding two group names.
        if (dataEntity.containsProperty("yrpg_bgtype")) {// 如果存在"费用归属类型"字段 则取相应的费用归属类型
            bgType = dataEntity.getString("yrpg_bgtype.id");// 费用归属类型ID
        }

        // 获取可以勾选的附件类型
        ArrayList<String> attachCategoryNames = getAttachCategoryName(bgType, expenseItemArr,String.valueOf(billType));
        // An empty result removes any cached list rather than caching an empty string.
        if (attachCategoryNames.size() == 0) {
            this.getPageCache().remove("attachCategoryNames");
            return;
        }
        // Stored comma-joined, e.g. ["Invoice(必传)", "Contract"] becomes "Invoice(必传),Contract".
        this.getPageCache().put("attachCategoryNames", String.join(",", attachCategoryNames));
    }


    // 当数据模型发生变化时触发
    @Override
    public void propertyChanged(PropertyChangedArgs e){
        String fieldKey = e.getProperty().getName();
        ChangeData[] changeSet = e.getChangeSet();

        String[] split = null;
        // Only changes to the attachment id field are handled, each changed row on its own.
        if ("attachid".equals(fieldKey)) {
            for (ChangeData changeData : changeSet) {
                int rowIndex = changeData.getRowIndex();
                DynamicObject dataEntity = changeData.getDataEntity();
                Object attachid = dataEntity.get("attachid");
                Object oldValue = changeData.getOldValue();
                // A null old value means the row has just received its attachment, so rows whose
                // attachment is replaced are not re-tagged.
                if(oldValue == null){
                    DynamicObject attach = BusinessDataServiceHelper.loadSingle(attachid,  EntityMetadataCache.getDataEntityType("rim_attach"));
                    String attach_hash = attach.getString("attach_hash_value");
                    // The category name is looked up in this view's page cache under the
                    // attachment's hash value.
                    String categoryName = this.getView().getPageCache().get(attach_hash);
                    if (StringUtils.isEmpty(categoryName)){
                        categoryName = "其他附件";
                    }
                    // The required marker is stripped before the lookup: "Invoice(必传)" splits on
                    // "(" to give "Invoice", and any name with its own "(" is cut at the first one
                    // too.
                    if (categoryName.contains("(必传)")){
                        split = categoryName.split("\\(");
                        categoryName = split[0];
                    }
                    // The category is matched by name, so the base-data name must equal the cached
                    // text exactly.
                    DynamicObject category = BusinessDataServiceHelper.loadSingle("bdm_attach_type", "id", new QFilter[]{new QFilter("name", "=", categoryName)});
                    categoryId = category.getString("id");
                    // Both the grid column and the id field on the row are set, and the attachment
                    // record is saved with the same category so it persists outside this form.
                    this.getModel().setValue("attach_category_grid",categoryId, rowIndex);
                    this.getModel().setValue("attach_categoryid",categoryId, rowIndex);
                    attach.set("attach_category",categoryId);
                    SaveServiceHelper.update(attach);
                }
            }
        }

    }

    /**
     * 可以勾选的附件类型
     */
    private ArrayList<String> getAttachCategoryName(String bgType, ArrayList<Long> costItemArr,String billType){
        ArrayList<String> attachCategoryNames = new ArrayList<>();

        //判断是否存在费用项目
        if (costItemArr.size() > 0) {
            // Matches configuration rows whose expense item is any of the collected ids and whose
            // bill type number equals this bill type. With bgType set the group must be that type;
            // otherwise groups named 内线 or 外线 are excluded.
            QFilter qFilter = new QFilter("yrpg_expenseitem.id", "in", costItemArr).and(new QFilter("yrpg_billtype.number", "=", billType));
            if (!StringUtils.isEmpty(bgType)) qFilter.and("group.id", "=", Long.valueOf(bgType));
            else qFilter.and("group.name", "!=", "内线").and("group.name", "!=", "外线");//未指定费用归属类型时排除内线和外线
            DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("yrpg_attexpense", "yrpg_attach_type,yrpg_attach_type_must", qFilter.toArray());
            for (DynamicObject dynamicObject : dynamicObjects) {
                // For each matching row, required types come first with the required suffix, then
                // optional types as plain names; a type set in several rows appears once per row.
                for (DynamicObject object : dynamicObject.getDynamicObjectCollection("yrpg_attach_type_must")) {
                    DynamicObject fbasedataid = object.getDynamicObject("fbasedataid");
                    attachCategoryNames.add(fbasedataid.getString("name") + "(必传)");
                }
                for (DynamicObject object : dynamicObject.getDynamicObjectCollection("yrpg_attach_type")) {
                    DynamicObject fbasedataid = object.getDynamicObject("fbasedataid");
                    attachCategoryNames.add(fbasedataid.getString("name"));
                }
            }
        }
        // With no expense items no query runs and the list is empty.
        return attachCategoryNames;
    }
}
