/*
 * Hides tabs according to a yrpg_importattach flag in the parent page cache. True hides the
 * invoice and overseas tabs, any other non-empty value hides the attachment tab, and a missing or
 * empty flag leaves all tabs visible.
 */
package yrpg.imc.rim.plugin.form;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.util.StringUtils;
import kd.sdk.plugin.Plugin;

public class FpzsMainPluginHideFormPlugin extends AbstractFormPlugin implements Plugin {
    @Override
    public void afterBindData(EventObject e) {
        if (getView() != null) {
            //获取父标识
            String parentPageId = this.getView().getFormShowParameter().getParentPageId();
            // 获取父界面
            IFormView parentView = getView().getViewNoPlugin(parentPageId);
            if (parentView != null && parentView.getPageCache() != null) {
                String isAttach = parentView.getPageCache().get("yrpg_importattach");
                if (isAttach != null && !StringUtils.isEmpty(isAttach)) {
                    // Boolean.parseBoolean treats anything but a case-insensitive "true" as false,
                    // so a value like "yes" hides the attachment tab.
                    if (Boolean.parseBoolean(isAttach)) {
                        this.getView().setVisible(false, new String[]{"tab_invoice"});
                        this.getView().setVisible(false, new String[]{"tab_oversea"});
                        this.getView().updateView("tab_invoice");
                        this.getView().updateView("tab_oversea");
                    } else {
                        this.getView().setVisible(false, new String[]{"tab_attach"});
                        this.getView().updateView("tab_attach");
                    }
                }
            }
        }
    }
}
