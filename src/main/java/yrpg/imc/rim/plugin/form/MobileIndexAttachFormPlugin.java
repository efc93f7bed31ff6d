/*
 * Builds the mobile home page for collecting invoices and attachments, and fills in a variable set
 * of attachment-category buttons. afterCreateNewData resolves the launch parameters from one of
 * three entry modes and writes them back to the parameter cache. It then sets control visibility
 * from the permission config, builds a comma-joined key list for the upload control, starts the
 * page websocket, and fills the user, organization and badge controls. When a bill type is known
 * it is stored in the page cache under "billType". afterBindData acts only when that entry is
 * present: it relabels and shows one numbered button per attachment category and stores a
 * button-to-category map under "relationMap". Custom events are handed to
 * AttachOperateServiceExOpPlugin.
 */
package yrpg.imc.rim.plugin.form;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.AbstractMobBillPlugIn;
import kd.bos.config.client.ConfigurationFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BadgeInfo;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.imc.rim.common.constant.FpzsConstant;
import kd.imc.rim.common.constant.InvoiceSaveConstant;
import kd.imc.rim.common.invoice.collector.ScannerService;
import kd.imc.rim.common.invoice.file.InvoiceAttachCaremaService;
import kd.imc.rim.common.invoice.fpzs.FpzsMainService;
import kd.imc.rim.common.utils.BigDecimalUtil;
import kd.imc.rim.common.utils.ImcConfigUtil;
import kd.imc.rim.common.utils.RimConfigUtils;
import kd.imc.rim.formplugin.mobile.home.operate.AbstractOperateService;
import kd.imc.rim.formplugin.mobile.home.operate.InvoiceListOperateService;
import kd.sdk.plugin.Plugin;
import yrpg.imc.rim.plugin.operate.AttachOperateServiceExOpPlugin;

public class MobileIndexAttachFormPlugin extends AbstractMobBillPlugIn implements Plugin {
    private static Log logger = LogFactory.getLog(MobileIndexAttachFormPlugin.class);

    /**
     * Prefix for the category buttons; both lifecycle methods append a zero-based index, and
     * afterBindData resets only indices 0 to 19.
     */
    private static String BUTTON_NAME = "yrpg_imageap_attach";

    @Override
    public void afterCreateNewData(EventObject e) {
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // The custom params are round-tripped through JSON so fpzsPageId and eventCode can be read
        // as strings whatever their stored type; appType is instead cast directly from the raw
        // map.
        String jsonStr = SerializationUtils.toJsonString(customParams);
        logger.info("MobileIndexPlugin-cacheCustomParam:" + jsonStr);
        logger.info("首页pageId" + getView().getPageId());
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        String fpzsPageId = jsonObj.getString("fpzsPageId");
        String appType = (String) customParams.get("appType");
        String eventCode = jsonObj.getString("eventCode");
        String billType = "";
        String socketId = null;
        Long orgId = 0L;
        Map<String, Object> param = null;
        Map<String, String> fpzsConfig = new HashMap<>();
        // Three entry modes are checked in order: an event code (bill import), a PC page id
        // (scanned from the PC assistant), otherwise a plain mobile entry. In the event-code
        // branch orgId stays 0.
        if (StringUtils.isNotEmpty(eventCode)) {
            param = FpzsMainService.cacheCustomParam(this);
            socketId = (String) param.get("linkKey");
            billType = (String) param.get("billType");
            //如果是单据导入的话
            Map<String, Object> ctrl = new HashMap<>(2);
            ctrl.put("text", new LocaleString(ResManager.loadKDString("导入单据", "MobileIndexPlugin_0", "imc-rim-formplugin")));
            getView().updateControlMetadata("push_pc", ctrl);
        } else if (fpzsPageId != null) {
            //从PC端跳转到移动端首页
            param = FpzsMainService.getCustomParam(fpzsPageId);
            logger.info("发票助手扫码进入移动端首页参数:{}", param);
            // When appType is "0" the PC page id becomes indexPageId, otherwise this page's id
            // does; socketId is later taken from indexPageId, so this choice decides which
            // websocket channel the page listens on.
            if (!"0".equals(appType)) {
                param.put("indexPageId", getView().getPageId());
            } else {
                param.put("indexPageId", fpzsPageId);
            }

            param.put("fpzsPageId", fpzsPageId);
            String sourceSys = (String) param.get("sourceSys");
            billType = (String) param.get("billType");
            orgId = BigDecimalUtil.transDecimal(param.get("orgId")).longValue();
            // An empty source system or the assistant's own label is replaced with the
            // mobile-collection label before the parameters are cached.
            if (StringUtils.isEmpty(sourceSys) || "发票助手".equals(sourceSys)) {
                param.put("sourceSys", "移动端采集");
            }
            socketId = (String) param.get("indexPageId");
            // Writing the edited map back is what makes indexPageId, fpzsPageId and the rewritten
            // sourceSys visible to later readers of the cached parameters.
            FpzsMainService.cacheCustomParam(this, SerializationUtils.toJsonString(param));

        } else {
            //普通进入移动端首页
            param = FpzsMainService.cacheCustomParam(this);
            logger.info("移动端进入移动端首页参数:{}", param);
            socketId = (String) param.get("indexPageId");
            String sourceSys = (String) param.get("sourceSys");

            // Here the cache is rewritten only when sourceSys was actually changed.
            if (StringUtils.isEmpty(sourceSys) || "发票助手".equals(sourceSys)) {
                param.put("sourceSys", "移动端采集");
                FpzsMainService.cacheCustomParam(this, SerializationUtils.toJsonString(param));
            }

            billType = (String) param.get("billType");
            orgId = BigDecimalUtil.transDecimal(param.get("orgId")).longValue();
            Map<String, Object> ctrl = new HashMap<>(2);
            ctrl.put("text", new LocaleString(ResManager.loadKDString("导入单据", "MobileIndexPlugin_0", "imc-rim-formplugin")));
            getView().updateControlMetadata("push_pc", ctrl);
        }

        // The returned string is a comma-joined list of control keys, not a source system, despite
        // the variable name; the category button keys are appended to it below and it ends up in
        // loadUploadPlugin.
        String sourceSys = showAndHideButton(billType, orgId);

        // 微信卡包入口的显示控制
        Object resource = customParams.get("resource");
        String showWxCard = RimConfigUtils.getConfig("show_wxcard");
        // The WeChat card entry stays visible if either the caller passed resource
        // "expense_mobile" or the show_wxcard config is "1"; it is hidden only when neither holds.
        if (!"expense_mobile".equals(resource) && !"1".equals(showWxCard)) {
            getView().setVisible(Boolean.FALSE, "mob_invoice_wxcard");
        } else {
            getView().setVisible(Boolean.TRUE, "mob_invoice_wxcard");
        }
        if(billType != null){
            //判断该单据类型是否配置了附件规则
            Boolean isEnd = true;
            // Every attachment-rule record is loaded without a filter, and isEnd turns false as
            // soon as one of them references a bill type whose number equals billType. The loop
            // still runs to the end after a match.
            DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("yrpg_attexpense","yrpg_billtype", null);
            for(DynamicObject dynamicObject: dynamicObjects){
                if(dynamicObject.getDynamicObject("yrpg_billtype") != null){
                    String number = dynamicObject.getDynamicObject("yrpg_billtype").getString("number");
                    if(com.alibaba.druid.util.StringUtils.equals(String.valueOf(billType),number)){
                        isEnd = false;
                    }
                }
            }
            if(!isEnd){
                //根据单据类型动态控制附件种类不同控制不同按钮
                ArrayList<String> attachCategoryNames = getMustAttachType();
                int i = 0;
                for (String categoryName:attachCategoryNames){
                    if(com.alibaba.druid.util.StringUtils.isEmpty(categoryName) || categoryName == " "){
                        continue;
                    }else {
                        String fieldName = BUTTON_NAME + i;
                        sourceSys = sourceSys+","+fieldName;
                        i++;
                    }
                }
            }
            // afterBindData checks this cache entry to decide whether to build the category
            // buttons.
            getView().getPageCache().put("billType", billType);
        }

        CustomControl customControl = (CustomControl) getControl("custom_interval");
        //启动首页的websocket
        ScannerService.startWebScoket(customControl, AbstractOperateService.getIndexWebsocketId(socketId));
        fpzsConfig = ImcConfigUtil.getValue("rim_fpzs");
        loadUserAndOrgInfo(param);
        // Both badges start at zero.
        initCount("select_invoice");
        initCount("select_attach");

        InvoiceListOperateService operateService = new InvoiceListOperateService("imageap_invoicelist", this);
        operateService.refreshSelectedInfo("close");
        // The flex key list built above, including any category button keys, is passed to the
        // upload control.
        loadUploadPlugin(fpzsConfig, param, sourceSys);

        loadAppAuthCustomPlugin(appType, fpzsConfig);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        HashMap<String, String> relationMap = new HashMap<>();
        //先全部设置为false, 在动态将附件种类都设置成可见
        for(int i=0;i<20;i++){
            String fieldName = BUTTON_NAME + i;
            getView().setVisible(false, fieldName);
        }
        String billType = getView().getPageCache().get("billType");
        if(billType != null){
            ArrayList<String> attachCategoryNames = getMustAttachType();
            int i=0;
            for (String categoryName:attachCategoryNames){
                // Indices advance only for non-empty names, matching the numbering used in
                // afterCreateNewData.
                if(com.alibaba.druid.util.StringUtils.isEmpty(categoryName) || categoryName == " "){
                    continue;
                }else {
                    String fieldName = BUTTON_NAME + i;
                    // The map value is the displayed name, including the "(必传)" suffix for
                    // required categories.
                    relationMap.put(fieldName, categoryName);
                    getView().setVisible(true, fieldName);
                    Map<String, Object> metadata = new HashMap<String, Object>();
                    Map<String, Object> text = new HashMap<String, Object>();
                    metadata.put("text", text);
                    // Only the zh_CN text of the button label is set.
                    text.put("zh_CN", categoryName);
                    getView().updateControlMetadata(fieldName, metadata);
                    i++;
                }
            }
            // The old entry is removed and the new map stored as a JSON string under
            // "relationMap".
            getPageCache().remove("relationMap");
            getPageCache().put("relationMap", JSONObject.toJSONString(relationMap));
        }

    }

    @Override
    public void customEvent(CustomEventArgs e) {
        // A new AttachOperateServiceExOpPlugin, bound to the "imageap_attach" key and this plugin,
        // handles each custom event.
        new AttachOperateServiceExOpPlugin("imageap_attach", this).customEvent(e);
    }

    /**
     * Returns the attachment category names that apply to the bill on the page this one was opened
     * from. The list is empty when there is no parent view or data, or when no rule is configured
     * for that bill's entity name. It throws if the approval-matrix record for the bill is
     * missing.
     */
    private ArrayList<String> getMustAttachType(){
        ArrayList<String> attachCategoryNames = new ArrayList<>();

        String parentPageId = getView().getFormShowParameter().getParentPageId();
        IFormView parentView = getView().getViewNoPlugin(parentPageId);//跳转前页面
        DynamicObject dataEntity = parentView == null ? null : parentView.getModel().getDataEntity(true);
        if(dataEntity != null){

            // Here the bill type is the parent entity's name, not the cached "billType" value that
            // afterCreateNewData used.
            String billType = dataEntity.getDataEntityType().getName();
            if(!validateHasEdit(billType)){ //该单据类型未配置附件规则
                return attachCategoryNames;
            }
            //获取费用项目字段名
            String expenseItemName = "";
            ArrayList<Long> expenseItemArr = new ArrayList<>();
            // The matrix record, keyed by bill entity name, holds the name of the field that
            // carries the expense item.
            DynamicObject fieldNameDynamic = BusinessDataServiceHelper.loadSingle("yrpg_matrix_checkitem", "yrpg_expenseitem", new QFilter[]{
                    new QFilter("number", "=", billType)});
            if(fieldNameDynamic == null){
                throw new KDBizException("该单据类型未维护[审批矩阵单据属性]表单!");
            }else {
                expenseItemName = fieldNameDynamic.getString("yrpg_expenseitem");
                // A dotted name such as "entry.item" means an entry field: the first part names
                // the entry collection and the second the field. Every row with a non-null item
                // contributes its id, so duplicates can occur.
                if (expenseItemName.contains(".")){ //分录字段
                    String[] split = expenseItemName.split("\\.");
                    for (DynamicObject object : dataEntity.getDynamicObjectCollection(split[0])) {
                        //费用项目不为空
                        if(object != null && object.getDynamicObject(split[1]) != null){
                            expenseItemArr.add(object.getDynamicObject(split[1]).getLong("id"));
                        }
                    }
                }else {
                    if(dataEntity.getDynamicObject(expenseItemName) != null) {
                        expenseItemArr.add(dataEntity.getDynamicObject(expenseItemName).getLong("id"));
                    }
                }
            }

            String bgType = "";
            // The budget-type filter is used only if the entity defines yrpg_bgtype; otherwise
            // bgType stays empty.
            if (dataEntity.containsProperty("yrpg_bgtype")) {
                bgType = dataEntity.getString("yrpg_bgtype.id");
            }
            attachCategoryNames = getAttachCategoryName(bgType, expenseItemArr, billType);
        }
        return attachCategoryNames;
    }

    /**
     * Without expense items no query runs and the list is empty. Otherwise it matches rules by
     * expense item and bill number. A non-empty bgType restricts the group id, which must parse as
     * a long. An empty bgType excludes groups named 内线 and 外线.
     */
    private ArrayList<String> getAttachCategoryName(String bgType, ArrayList<Long> expenseItemArr, String billType) {
        ArrayList<String> attachCategoryNames = new ArrayList<>();
        if (expenseItemArr.size() > 0) {
            // 1：组名 2：费用项目 3：单据类型
            QFilter qFilter = new QFilter("yrpg_expenseitem.id", "in", expenseItemArr)
                    .and(new QFilter("yrpg_billtype.number", "=", billType));
            if (!com.alibaba.druid.util.StringUtils.isEmpty(bgType)) {
                qFilter.and("group.id", "=", Long.valueOf(bgType));
            } else {
                qFilter.and("group.name", "!=", "内线").and("group.name", "!=", "外线");
            }

            DynamicObject[] attachments = BusinessDataServiceHelper.load("yrpg_attexpense", "yrpg_attach_type,yrpg_attach_type_must", qFilter.toArray());

            // For each matching rule, the required categories are listed first with a "(必传)"
            // suffix, then the optional ones. Names are not deduplicated across rules.
            for (DynamicObject attachment : attachments) {
                //获取必传
                DynamicObjectCollection mustAttachment = attachment.getDynamicObjectCollection("yrpg_attach_type_must");
                for (DynamicObject object : mustAttachment) {
                    DynamicObject fbasedataid = object.getDynamicObject("fbasedataid");
                    attachCategoryNames.add(fbasedataid.getString("name") + "(必传)");
                }
                //获取非必传
                DynamicObjectCollection noMustAttachment = attachment.getDynamicObjectCollection("yrpg_attach_type");
                for (DynamicObject object : noMustAttachment) {
                    DynamicObject fbasedataid = object.getDynamicObject("fbasedataid");
                    attachCategoryNames.add(fbasedataid.getString("name"));
                }
            }
        }
        return attachCategoryNames;
    }

    /**
     * 加载上传控件
     */
    private void loadUploadPlugin(Map<String, String> fpzsConfig, Map<String, Object> customParams,String flexKey) {
        CustomControl uploadCustomControlAp = (CustomControl) getControl("customcontrolap_upload");
        InvoiceAttachCaremaService.loadPlugin(fpzsConfig, customParams, uploadCustomControlAp, flexKey);
    }

    /**
     * 展示隐藏按钮
     */
    private String showAndHideButton(String billType, Long orgId) {
        // mobileConfig holds per-control show settings for this bill type and organization. Each
        // is checked against a permission code on this form through
        // FpzsMainService.getPermissionResult.
        String formId = getView().getEntityId();
        JSONObject mobileConfig = FpzsMainService.getOperateConfigMap(billType, "mobile_config_tag", orgId);
        Boolean showAttachFlex =  Boolean.TRUE;
        // A LinkedHashSet keeps the keys in insertion order without repeats. With everything
        // allowed and both file controls present, flexKey is
        // "imageap_upload,imageap_attach,imageap_upload_file,imageap_attach_file".
        Set<String> flexKeySet = new LinkedHashSet<>(4);
        Boolean showInvoiceFlex = Boolean.TRUE;
        List<String> mobileInvoiceConfigKey = Arrays.asList(FpzsConstant.default_mob_invoice_operate);
        // initMobileFlex returns TRUE when the whole invoice section should be hidden.
        Boolean allHide = initMobileFlex(mobileConfig, mobileInvoiceConfigKey, "invoice");
        if (allHide) {
            showInvoiceFlex = Boolean.FALSE;
        }
        String invoiceCameraShowType = mobileConfig.getString("mob_invoice_camera");
        Boolean showInvoiceCamera = FpzsMainService.getPermissionResult(invoiceCameraShowType, "2V02RZGF97HS", formId);

        List<String> mobileAttachConfigKey = Arrays.asList(FpzsConstant.default_mob_attach_operate);
        allHide = initMobileFlex(mobileConfig, mobileAttachConfigKey, "attach");
        if (allHide) {
            showAttachFlex = Boolean.FALSE;
        }
        String attachCameraShowType = mobileConfig.getString("mob_attach_camera");
        Boolean showAttachCamera = FpzsMainService.getPermissionResult(attachCameraShowType, "2V031VW2NS9Q", formId);

        if (showInvoiceFlex) {
            getView().setVisible(Boolean.TRUE, new String[]{ "invoice_flex" });
        }

        if (showAttachFlex) {
            getView().setVisible(Boolean.TRUE, new String[]{ "attach_flex" });
        }

        if (!showInvoiceFlex) {
            getView().setVisible(Boolean.FALSE, new String[]{ "invoice_flex" });
            getView().setVisible(Boolean.FALSE, new String[]{ "select_invoice" });
            getView().setVisible(Boolean.FALSE, new String[]{ "label_amount" });
        }else{
            // The invoice camera key is added only when the invoice section is shown and its own
            // permission passes.
            if (showInvoiceCamera) {
                //摄像头，不在flex中控制 调用后台接口执行setVisible方法
                flexKeySet.add("imageap_upload");
            }
        }

        if (!showAttachFlex) {
            getView().setVisible(Boolean.FALSE, new String[]{ "attach_flex" });
            getView().setVisible(Boolean.FALSE, new String[]{ "select_attach" });
            // A page-cache flag of "0" records that the attachment section is hidden.
            getPageCache().put("showAttach", "0");
        }else{
            if (showAttachCamera) {
                flexKeySet.add("imageap_attach");
            }
        }

        // The file-upload keys depend only on whether the control exists on the form, not on the
        // permission checks.
        Control uploadFileControl = getControl("imageap_upload_file");
        if (uploadFileControl != null) {
            flexKeySet.add("imageap_upload_file");
        }

        Control attachFileControl = getControl("imageap_attach_file");
        if (attachFileControl != null) {
            flexKeySet.add("imageap_attach_file");
        }
        String flexKey = String.join(",", flexKeySet);

        // When both sections are hidden the user sees an error notification, but the page still
        // loads.
        if (!showAttachFlex && !showInvoiceFlex) {
            getView().showErrorNotification(ResManager.loadKDString("没有采集发票和采集附件的权限，请先配置好权限后再进行采集!", "MobileIndexPlugin_2", "imc-rim-formplugin"));
        }

        return flexKey;
    }

    /**
     * 查询加载用户和组织
     */
    private void loadUserAndOrgInfo(Map<String, Object> param) {
        RequestContext requestContext = RequestContext.get();
        List<Long> userIds = new ArrayList<>(1);
        String userName = requestContext.getUserName();
        Long userId = BigDecimalUtil.transDecimal(param.get(InvoiceSaveConstant.OPERATE_USER_ID)).longValue();
        // A non-positive user id from the parameters falls back to the current request's user.
        if (userId <= 0) {
            userId = Long.parseLong(requestContext.getUserId());
        }
        userIds.add(userId);

        List<Map<String, Object>> userInfoList = UserServiceHelper.get(userIds);
        if (!CollectionUtils.isEmpty(userInfoList)) {
            Map<String, Object> userInfo = userInfoList.get(0);
            ILocaleString name = (ILocaleString) userInfo.get("name");
            if (name != null) {
                userName = name.getLocaleValue();
            } else {
                userName = "";
            }
            Image image = (Image) getControl("imageap");
            String picturefield = (String) userInfo.get("picturefield");
            String fileServerUrl = ConfigurationFactory.getGlobalConfiguration().getProperty("fileserver");
            if (picturefield != null) {
                // Avatar paths that do not start with "http" are treated as relative and prefixed
                // with the configured file server address.
                if (!picturefield.startsWith("http")) {
                    image.setUrl(fileServerUrl + picturefield);
                } else {
                    image.setUrl(picturefield);
                }
            }
        }


        long orgId = BigDecimalUtil.transDecimal(param.get("orgId")).longValue();
        // An org id below 1 falls back to the request context's organization.
        if (orgId < 1) {
            orgId = RequestContext.get().getOrgId();
        }

        // The organization is read through the cached loader and looked up in the returned map by
        // the same id.
        Map<Object, DynamicObject> orgMap = BusinessDataServiceHelper.loadFromCache(new Object[]{orgId}, "bos_org");
        Label username = getView().getControl("username");
        username.setText(userName);
        Label orgname = getView().getControl("orgname");
        DynamicObject org = orgMap.get(orgId);
        orgname.setText(org.getString("name"));
    }

    /**
     * 初始化发票和附件角标
     */
    private void initCount(String key) {
        Image image = (Image) this.getControl(key);
        BadgeInfo badgeInfo = new BadgeInfo();
        // The badge is set up with an overflow count of 99, a -5px offset on both axes, no dot,
        // and a count of zero.
        badgeInfo.setOverflowCount(99);
        badgeInfo.setOffset(new String[] {"-5px", "-5px"});
        badgeInfo.setDot(false);
        badgeInfo.setCount(0);
        image.setBadgeInfo(badgeInfo);
    }

    /**
     * app授权
     */
    private void loadAppAuthCustomPlugin(String appType, Map<String, String> fpzsConfig) {

        // App authorization runs only for a non-empty appType other than "0", and the value is
        // kept in the page cache under "checkAppAuth".
        if (StringUtils.isNotEmpty(appType) && !"0".equals(appType)) {
            getPageCache().put("checkAppAuth", appType);

            JSONObject authUploadParam = new JSONObject();
            String jsurl = fpzsConfig.get("appjs");
            // A configured appjs script URL is preferred; otherwise a fixed default script URL is
            // used.
            if (StringUtils.isEmpty(jsurl)) {
                authUploadParam.put("url", "https://static.yunzhijia.com/public/js/qing/latest/qing.js");
            } else {
                authUploadParam.put("url", jsurl);
            }

            authUploadParam.put("urlType", appType);
            CustomControl authControlAp = (CustomControl) getControl("customcontrolap_app");
            authControlAp.setData(authUploadParam);
        }
    }

    /**
     * 初始化flex
     */
    private Boolean initMobileFlex(JSONObject fpzsConfig, List<String> defaultConfigList, String flexType) {
        String entityId = getView().getEntityId();
        Map<String, String> permMap = FpzsConstant.createPermMap();
        Boolean showFlag;
        Boolean allHide = Boolean.TRUE;
        // 先判断采集发票或采集附件的权限，无权限则全部隐藏
        if ("attach".equals(flexType)) {
            String invoiceShowType = fpzsConfig.getString("mobile_attach");
            Boolean invoiceShowFlag = FpzsMainService.getPermissionResult(invoiceShowType, permMap.get("mobile_attach"), entityId);
            if (!invoiceShowFlag) {
                return allHide;
            }
        }
        if ("invoice".equals(flexType)) {
            String invoiceShowType = fpzsConfig.getString("mobile_invoice");
            Boolean invoiceShowFlag = FpzsMainService.getPermissionResult(invoiceShowType, permMap.get("mobile_invoice"), entityId);
            if (!invoiceShowFlag) {
                return allHide;
            }
        }

        for (String defaultConfig : defaultConfigList) {
            String showType = fpzsConfig.getString(defaultConfig);
            showFlag = FpzsMainService.getPermissionResult(showType, permMap.get(defaultConfig), entityId);
            getView().setVisible(showFlag, new String[]{ defaultConfig });
            if (showFlag) {
                allHide = Boolean.FALSE;
            }
        }

        return allHide;
    }

    /**
     * 判断该单据类型是否配置了附件规则
     */
    private Boolean validateHasEdit(String billType) {
        Boolean isEnd = false;
        QFilter qFilter = new QFilter("yrpg_billtype.number", "=", billType);
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("yrpg_attexpense","id", qFilter.toArray());
        if(dynamicObjects != null && dynamicObjects.length != 0){
            isEnd = true;
        }
        return isEnd;
    }
}
