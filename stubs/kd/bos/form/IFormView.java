// Stand-in for the Kingdee Cosmic host: what a plug-in sees of its form.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    String getPageId();

    String getEntityId();

    FormShowParameter getFormShowParameter();

    IFormView getViewNoPlugin(String pageId);

    IFormView getParentView();

    DataModel getModel();

    PageCache getPageCache();

    <T extends Control> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    void updateView(String key);

    void updateView();

    void showErrorNotification(String message);

    void showForm(FormShowParameter parameter);

    void close();
}
