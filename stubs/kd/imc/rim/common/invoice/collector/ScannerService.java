// Stand-in for the Kingdee Cosmic invoice-cloud app: the websocket, kept on its control.
package kd.imc.rim.common.invoice.collector;

import com.alibaba.fastjson.JSONObject;

import kd.bos.ext.form.control.CustomControl;

public class ScannerService {
    public static void startWebScoket(CustomControl control, String websocketId) {
        JSONObject data = new JSONObject();
        data.put("websocketId", websocketId);
        control.setData(data);
    }
}
