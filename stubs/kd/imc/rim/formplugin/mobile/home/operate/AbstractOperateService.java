// Stand-in for the Kingdee Cosmic invoice-cloud app: the base of the mobile home's operations.
package kd.imc.rim.formplugin.mobile.home.operate;

import java.util.Map;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.imc.rim.common.invoice.fpzs.FpzsMainService;

public abstract class AbstractOperateService {
    protected String type;
    protected AbstractFormPlugin plugin;

    public AbstractOperateService(String type, AbstractFormPlugin plugin) {
        this.type = type;
        this.plugin = plugin;
    }

    /** A copy of the page's custom params. */
    public Map<String, Object> getCustomParams() {
        return FpzsMainService.getCustomParam(plugin);
    }

    public static String getIndexWebsocketId(String pageId) {
        return pageId;
    }
}
