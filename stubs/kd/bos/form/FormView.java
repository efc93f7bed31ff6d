// Stand-in for the Kingdee Cosmic host: a form's view, built from its form file (controls and plug-ins).
package kd.bos.form;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormView implements IFormView {
    private static final Map<String, FormView> OPEN_VIEWS = new LinkedHashMap<>();
    private static int pageCount;

    private final String pageId = "page" + ++pageCount;
    private final FormShowParameter parameter;
    private final PageCache pageCache = new PageCache();
    private final Map<String, Control> controls = new HashMap<>();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final DataModel model;
    private String errorNotification;

    private FormView(FormShowParameter parameter) {
        this.parameter = parameter;
        Properties form = new Properties();
        try (InputStream in = FormView.class.getResourceAsStream("/forms/" + getEntityId() + ".properties")) {
            form.load(in);
            for (String key : form.stringPropertyNames()) {
                if (!"plugins".equals(key)) {
                    Control control = (Control) Class.forName(form.getProperty(key)).newInstance();
                    control.setKey(key);
                    controls.put(key, control);
                }
            }
            for (String plugin : form.getProperty("plugins", "").split(",")) {
                if (!plugin.trim().isEmpty()) {
                    plugins.add((AbstractFormPlugin) Class.forName(plugin.trim()).newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("form " + getEntityId() + " cannot be opened", e);
        }
        plugins.forEach(plugin -> plugin.setView(this));
        Object pkId = parameter.getPkId();
        DynamicObject dataEntity = pkId == null ? null : BusinessDataServiceHelper.loadSingle(pkId, getEntityId(), "id");
        model = new DataModel(this, dataEntity == null ? new DynamicObject(getEntityId()) : dataEntity);
    }

    /** Opens a form as the host does: registerListener, afterCreateNewData, afterBindData on its plug-ins. */
    public static FormView open(FormShowParameter parameter) {
        FormView view = new FormView(parameter);
        OPEN_VIEWS.put(view.pageId, view);
        EventObject event = new EventObject(view);
        view.fire(plugin -> plugin.registerListener(event));
        view.fire(plugin -> plugin.afterCreateNewData(event));
        view.fire(plugin -> plugin.afterBindData(event));
        return view;
    }

    public static FormView get(String pageId) {
        return pageId == null ? null : OPEN_VIEWS.get(pageId);
    }

    /** The open view of that form that was opened last. */
    public static FormView find(String formId) {
        FormView found = null;
        for (FormView view : OPEN_VIEWS.values()) {
            found = formId.equals(view.getEntityId()) ? view : found;
        }
        return found;
    }

    public void fire(Consumer<AbstractFormPlugin> event) {
        plugins.forEach(event);
    }

    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.get(key);
    }

    public String getErrorNotification() {
        return errorNotification;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String getEntityId() {
        return parameter.getFormId();
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IFormView getViewNoPlugin(String pageId) {
        return get(pageId);
    }

    @Override
    public IFormView getParentView() {
        return get(parameter.getParentPageId());
    }

    @Override
    public DataModel getModel() {
        return model;
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    /**
     * Does nothing in this stub, so no refresh happens here. In the Cosmic platform, updateView on
     * a control key pushes that control's current values to the client.
     */
    @Override
    public void updateView(String key) {
    }

    /**
     * Also does nothing here. In the platform, this no-argument form refreshes the whole page on
     * the client.
     */
    @Override
    public void updateView() {
    }

    @Override
    public void showErrorNotification(String message) {
        errorNotification = message;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        parameter.setParentPageId(pageId);
        open(parameter);
    }

    @Override
    public void close() {
        OPEN_VIEWS.remove(pageId);
    }
}
