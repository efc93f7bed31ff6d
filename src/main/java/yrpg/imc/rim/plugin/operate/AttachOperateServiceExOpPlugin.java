/*
 * Extends the mobile home attachment service to handle two camera events. The start event shows a
 * loading indicator. The upload event hides it, parses the JSON payload, and maps its flex key to
 * an attachment category through the relationMap page cache entry. It then opens
 * rim_h5_attach_upload as a floating mobile form with the files, data type and category id.
 * Closing that form calls back into the owning plugin under this service's type.
 */
package yrpg.imc.rim.plugin.operate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.CloseCallBack;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.imc.rim.formplugin.mobile.home.operate.AttachOperateService;

public class AttachOperateServiceExOpPlugin extends AttachOperateService {
    private static Log logger = LogFactory.getLog(AttachOperateServiceExOpPlugin.class);

    public AttachOperateServiceExOpPlugin(String type, AbstractFormPlugin plugin) {
        super(type, plugin);
    }

    public void customEvent(CustomEventArgs e) {
        String eventArgs = e.getEventArgs();
        if ("cameraUploadStart".equals(e.getEventName())) {
            setLoading(true);
        } else if ("cameraUpload".equals(e.getEventName())) {
            setLoading(false);
            logger.info("H5首页上传附件数据：" + eventArgs);
            JSONObject uploadData = JSON.parseObject(eventArgs);
            JSONArray dataArray = uploadData.getJSONArray("fileArray");
            String flex = uploadData.getString("flex");
            String dataType ="attach_file";
            DynamicObject category = null;
            String relationMap = plugin.getView().getPageCache().get("relationMap");
            if (relationMap != null) {
                // relationMap maps flex keys to category names. A name containing (必传) is cut at
                // its first opening parenthesis before the bdm_attach_type lookup by name, e.g.
                // "Contract(必传)" becomes "Contract".
                Map map = JSONObject.parseObject(relationMap, Map.class);
                Object categoryName = map.get(flex);
                if (categoryName instanceof String && ((String) categoryName).contains("(必传)")) {
                    categoryName = ((String) categoryName).split("\\(")[0];
                }
                category = BusinessDataServiceHelper.loadSingle("bdm_attach_type", "id", new QFilter[]{new QFilter("name", "=", categoryName)});
            }
            this.showAttachForm(dataArray, dataType, category);
        }
    }
    public void showAttachForm(JSONArray dataArray, String dataType,DynamicObject attachCategory) {
        MobileFormShowParameter showParameter = new MobileFormShowParameter();
        showParameter.setFormId("rim_h5_attach_upload");
        Map<String, Object> customParams = this.getCustomParams();
        customParams.put("dataType", dataType);
        customParams.put("fileArray", dataArray);
        // The category id is added only when a bdm_attach_type record was found; otherwise the
        // upload form gets no attachCategory.
        if (attachCategory!=null){
            customParams.put("attachCategory",attachCategory.getLong("id"));
        }
        showParameter.setCustomParams(customParams);
        CloseCallBack closeCallBack = new CloseCallBack(this.plugin, this.type);
        showParameter.setCloseCallBack(closeCallBack);
        showParameter.getOpenStyle().setShowType(ShowType.Floating);
        this.plugin.getView().showForm(showParameter);
    }
    private void setLoading(boolean visible) {
        // Toggles the element index_loading_flex through the dialog_customcontrolap control, and
        // does nothing when the form has no such control.
        CustomControl customControlAp = (CustomControl)this.plugin.getControl("dialog_customcontrolap");
        JSONObject cameraUploadParam = new JSONObject();
        cameraUploadParam.put("divId", "index_loading_flex");
        cameraUploadParam.put("operator", visible);
        if (customControlAp != null) {
            customControlAp.setData(cameraUploadParam);
        }
    }
}
