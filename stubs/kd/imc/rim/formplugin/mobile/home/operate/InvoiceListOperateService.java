// Stand-in for the Kingdee Cosmic invoice-cloud app: the mobile home's invoice list; the badge refresh is kept in the page cache.
package kd.imc.rim.formplugin.mobile.home.operate;

import kd.bos.form.plugin.AbstractFormPlugin;

public class InvoiceListOperateService extends AbstractOperateService {
    public InvoiceListOperateService(String type, AbstractFormPlugin plugin) {
        super(type, plugin);
    }

    public void refreshSelectedInfo(String operate) {
        plugin.getPageCache().put(type, operate);
    }
}
