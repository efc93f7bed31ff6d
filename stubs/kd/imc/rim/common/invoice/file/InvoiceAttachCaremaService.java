// Stand-in for the Kingdee Cosmic invoice-cloud app: the upload control, given its settings, params and flex keys.
package kd.imc.rim.common.invoice.file;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.ext.form.control.CustomControl;

public class InvoiceAttachCaremaService {
    public static void loadPlugin(Map<String, String> config, Map<String, Object> customParams, CustomControl control, String flexKey) {
        JSONObject data = new JSONObject();
        data.put("config", config);
        data.put("customParams", customParams);
        data.put("flexKey", flexKey);
        control.setData(data);
    }
}
