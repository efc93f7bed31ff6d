/*
 * When the mobile submit button is clicked, sets the category of every attachment listed in the
 * form's attachment entry and saves them in one update. The category id comes from the
 * attachCategory custom parameter or, when that is absent, from the first base-data category
 * carrying the default name.
 */
package yrpg.imc.rim.plugin.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.UploadListener;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class H5AttachPutAttachCategoryFormPlugin extends AbstractMobFormPlugin implements UploadListener {

    @Override
    public void registerListener(EventObject e) {
        Button submitButton =(Button) this.getControl("submit_button");
        submitButton.addClickListener(this);
    }
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control =(Control) evt.getSource();
        if ("submit_button".equals(control.getKey())) {
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            // The parameter is cast straight to Long, so it must be passed as a long value.
            Long attachCategoryID = (Long) customParams.get("attachCategory");
            if(attachCategoryID == null){
                // The fallback takes element 0 of the name query, so the default category must
                // exist.
                attachCategoryID = BusinessDataServiceHelper.load("bdm_attach_type", "id", new QFilter[]{new QFilter("name", "=", "其他附件")})[0].getLong("id");
            }
            // 获取附件id
            ArrayList<Long> attachids = new ArrayList<>();
            for (DynamicObject attachEntity : this.getModel().getEntryEntity("attach_entity")) {
                attachids.add(attachEntity.getLong("attachid"));
            }

            // Only the category field is loaded, which is all the update below changes.
            DynamicObject[] attachs = BusinessDataServiceHelper.load("rim_attach", "attach_category", new QFilter[]{
                    new QFilter("id", "in", attachids.toArray())
            });
            for (DynamicObject attach : attachs) {
                attach.set("attach_category",attachCategoryID);
            }
            SaveServiceHelper.update(attachs);
        }
    }

}
