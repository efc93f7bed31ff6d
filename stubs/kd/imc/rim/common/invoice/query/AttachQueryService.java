// Stand-in for the Kingdee Cosmic invoice-cloud app: the attachments (rim_attach) related to a bill, as JSON.
package kd.imc.rim.common.invoice.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AttachQueryService {
    public JSONArray queryFpzsAttach(String billId, String entityId, String attachType, boolean withUrl) {
        JSONArray attaches = new JSONArray();
        QFilter filter = new QFilter("billid", "=", billId).and("entityid", "=", entityId);
        for (DynamicObject attach : BusinessDataServiceHelper.load("rim_attach", "id", filter.toArray())) {
            JSONObject json = new JSONObject();
            json.put("attachCategory", attach.get("attach_category.id"));
            json.put("attachName", attach.get("attach_name"));
            json.put("fileExtension", attach.get("file_extension"));
            json.put("attachUrl", attach.get("attach_url"));
            json.put("attachSize", attach.get("attach_size"));
            attaches.add(json);
        }
        return attaches;
    }
}
