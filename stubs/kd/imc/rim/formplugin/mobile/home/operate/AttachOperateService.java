// Stand-in for the Kingdee Cosmic invoice-cloud app: the mobile home's attachment operations.
package kd.imc.rim.formplugin.mobile.home.operate;

import kd.bos.form.plugin.AbstractFormPlugin;

public class AttachOperateService extends AbstractOperateService {
    public AttachOperateService(String type, AbstractFormPlugin plugin) {
        super(type, plugin);
    }
}
