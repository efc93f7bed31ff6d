// Stand-in for the Kingdee Cosmic invoice-cloud app: the invoice assistant's page params, settings and permissions.
package kd.imc.rim.common.invoice.fpzs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.imc.rim.common.utils.ImcConfigUtil;

public class FpzsMainService {
    private static final String CUSTOM_PARAM = "customParam";

    public static Map<String, Object> getCustomParam(AbstractFormPlugin plugin) {
        return getCustomParam(plugin.getView().getPageId());
    }

    /** The page's cached custom params, else its show parameter's. */
    public static Map<String, Object> getCustomParam(String pageId) {
        FormView view = FormView.get(pageId);
        String cached = view.getPageCache().get(CUSTOM_PARAM);
        return cached != null ? JSON.parseObject(cached) : new HashMap<>(view.getFormShowParameter().getCustomParams());
    }

    public static Map<String, Object> cacheCustomParam(AbstractFormPlugin plugin) {
        Map<String, Object> param = getCustomParam(plugin);
        cacheCustomParam(plugin, SerializationUtils.toJsonString(param));
        return param;
    }

    public static void cacheCustomParam(AbstractFormPlugin plugin, String param) {
        plugin.getPageCache().put(CUSTOM_PARAM, param);
    }

    /** The settings named configTag + "." + key. */
    public static JSONObject getOperateConfigMap(String billType, String configTag, Long orgId) {
        JSONObject config = new JSONObject();
        config.putAll(ImcConfigUtil.getValue(configTag));
        return config;
    }

    /** Allowed unless the setting is "0". */
    public static Boolean getPermissionResult(String showType, String permItemId, String formId) {
        return !"0".equals(showType);
    }
}
