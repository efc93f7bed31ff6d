/*
 * When the form creates new data, fills each attachment entry row's category column from the
 * stored attachment record, so the grid shows the category each attachment already carries.
 */
package yrpg.imc.rim.plugin.form;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AttachDelAttachExtFormPlugin extends AbstractFormPlugin {
    @Override
    public void afterCreateNewData(EventObject e) {
        showAttachList();
    }

    private void showAttachList() {
        DynamicObjectCollection entry_attach = this.getModel().getEntryEntity("entry_attach");
        for (DynamicObject entryAttach : entry_attach) {
            long attachid = entryAttach.getLong("attachid");
            // Rows with a zero or negative id have no saved attachment and are skipped without a
            // query.
            if (attachid > 0) {
                DynamicObject attach = QueryServiceHelper.queryOne("rim_attach", "attach_category.id", new QFilter[]{new QFilter("id", "=", attachid)});
                if (attach != null) {
                    getModel().setValue("yrpg_category", attach.getLong("attach_category.id"), entry_attach.indexOf(entryAttach));
                }
            }
        }
        // Refreshed once after all rows are set so the grid shows every new value.
        getView().updateView("entry_attach");
    }
}
