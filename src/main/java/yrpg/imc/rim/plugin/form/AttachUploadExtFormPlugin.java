/*
 * Lets a user upload attachments through per-category toolbar buttons and records which category
 * each uploaded file belongs to. After data binding it reads a comma-separated category list from
 * the parent page cache, shows and relabels a numbered button for each non-empty name, and caches
 * a button-key-to-category map as JSON. On upload it looks up the clicked button's key in that
 * map, copies each file into the temporary file cache, and hands the copies to the attachment
 * panel. It also stores the category in the parent page cache under each file's SHA-256 hash.
 */
package yrpg.imc.rim.plugin.form;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.exception.KDBizException;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.IFormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Button;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.AttachmentMarkListener;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.imc.rim.common.utils.FileUtils;

public class AttachUploadExtFormPlugin extends AbstractFormPlugin implements UploadListener, AttachmentMarkListener {
    /**
     * Base toolbar item key; the numbered items are this key plus a suffix from 1 to 19.
     */
    private static final String BUTTON_NAME = "yrpg_baritemap";
    /**
     * Value of available() on the stream last opened by saveAsTempFile, reported as the size of
     * the attachment entry built right after it.
     */
    private int size;

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // Every category button is hidden first so that only buttons matched to a cached category
        // reappear below.
        this.getView().setVisible(Boolean.FALSE, new String[]{BUTTON_NAME});
        for (int i = 1; i < 20; i++) {
            String fieldName = BUTTON_NAME + i;
            this.getView().setVisible(Boolean.FALSE, new String[]{fieldName});
        }
        if (getView() == null) {
            return;
        }
        //获取父标识
        String parentPageId = this.getView().getFormShowParameter().getParentPageId();
        // 获取父界面
        IFormView parentView = getView().getViewNoPlugin(parentPageId);
        // Without a parent page or its category list there is nothing to map, so the buttons stay
        // hidden and no new relation map is cached.
        if (parentView == null || parentView.getPageCache() == null || parentView.getPageCache().get("attachCategoryNames") == null) {
            return;
        }
        HashMap<String,String> relationMap = new HashMap<>();
        // The base button maps to the fallback category name; numbered keys never overwrite it.
        relationMap.put(BUTTON_NAME,"其他附件");

        String[] categoryNames = parentView.getPageCache().get("attachCategoryNames").split(",");
        // The counter advances only for kept names, so buttons are numbered densely: "A,,B" splits
        // into A, empty, B, and A goes to button 1, B to button 2.
        int i= 1;
        for (String categoryName : categoryNames) {
            if(!StringUtils.isEmpty(categoryName) && categoryName != " "){
                String fieldName = BUTTON_NAME + i;
                relationMap.put(fieldName,categoryName);
                this.getView().setVisible(Boolean.TRUE, new String[]{fieldName});
                // The base button is shown only once at least one category name is present.
                this.getView().setVisible(Boolean.TRUE, new String[]{BUTTON_NAME});
                Map<String, Object> metadata = new HashMap<>();
                Map<String, Object> text = new HashMap<>();
                metadata.put("text", text);
                text.put("zh_CN", categoryName);
                // Sets the button caption for the Chinese locale to the category name.
                this.getView().updateControlMetadata(fieldName,metadata);
                i++;
            }
        }

        this.getPageCache().remove("relationMap");
        // afterUpload reads this map back to turn the clicked button's callback key into a
        // category name.
        this.getPageCache().put("relationMap", JSONObject.toJSONString(relationMap));
    }


    @Override
    public void registerListener(EventObject e) {
        // The toolbar is registered for both item clicks and uploads; the upload registration is
        // what delivers afterUpload.
        Button submitButton = this.getView().getControl("submitbutton");
        submitButton.addClickListener(this);
        Button cancelButton = this.getView().getControl("cancel");
        cancelButton.addClickListener(this);
        Toolbar toolbarap = this.getView().getControl("yrpg_toolbarap");
        toolbarap.addItemClickListener(this);
        toolbarap.addUploadListener(this);
    }

    @Override
    public void afterUpload(UploadEvent evt) {
        String callbackKey =  evt.getCallbackKey();
        String relationMap = this.getPageCache().get("relationMap");
        Map map = JSONObject.parseObject(relationMap,Map.class);
        String categoryName = (String) map.get(callbackKey);

        AttachmentPanel attachmentpanel = this.getView().getControl("attachmentpanelap");
        List<Map<String, Object>> attachmentData = attachmentpanel.getAttachmentData();
        // The panel's data list is cleared so that only the files from this upload are passed to
        // the panel below.
        attachmentData.clear();
        Object[] urls = evt.getUrls();
        Object[] names = evt.getNames();
        // Uploads from a key that is not in the relation map are dropped after the clear.
        if(!map.keySet().contains(callbackKey)) return;
        for (Object object : urls) {
            String url = (String) object;
            String name = "";
            // Recovers the original file name by splitting the URL on backslashes and then on
            // slashes, keeping the last segment that equals an uploaded name; if none matches, the
            // name stays empty. For a URL ending in "/c.pdf" with names ["c.pdf"], the name
            // becomes "c.pdf".
            for (String s : url.split("\\\\")) {
                if (s.contains("/")){
                    String[] segments = s.split("/");
                    for (String s1 : segments) {
                        for (int i = 0; i < names.length; i++) {
                            String fileName = (String) names[i];
                            if (fileName.equals(s1)){
                                name=fileName;
                            }
                        }
                    }
                }else{
                    for (int i = 0; i < names.length; i++) {
                        String fileName = (String) names[i];
                        if (fileName.equals(s)){
                            name=fileName;
                        }
                    }
                }
            }
            Map<String, Object> newAttachment = new HashMap<>(16);
            String tempUrl = null;
            try {
                tempUrl = saveAsTempFile(url,name);

            } catch (IOException e) {
                // An IO failure while copying any file aborts the whole upload with a business
                // exception carrying its message.
                throw new KDBizException(e.getMessage());
            }
            newAttachment.put("url", tempUrl);
            // The uid is "rc-upload-" plus the current millis and a random number from 0 to 99.
            newAttachment.put("uid", "rc-upload-" + System.currentTimeMillis() + "-" + new SecureRandom().nextInt(100));
            newAttachment.put("name", name);// 源文件名称
            newAttachment.put("size", size);// 文件大小
            newAttachment.put("status", "success");  // 上传成功
            newAttachment.put("entityNum","rim_attach_upload");
            attachmentData.add(newAttachment);
            //获取父标识
            String parentPageId = this.getView().getFormShowParameter().getParentPageId();
            // 获取父界面
            IFormView parentView = getView().getViewNoPlugin(parentPageId);
            // The category is keyed by the SHA-256 of the cached temp file, so it is matched by
            // content rather than by URL or name.
            parentView.getPageCache().put(getSHA256FromCache(tempUrl),categoryName);
        }
        // The whole batch goes to the panel at once, then the panel and the view are refreshed.
        attachmentpanel.upload(attachmentData);
        this.getView().updateView("attachmentpanelap");
        this.getView().updateView();
    }

    /**
     * Returns the SHA-256 of the cached file's content, or null when the URL is no longer in the
     * temp cache.
     */
    private String getSHA256FromCache(String url){
        TempFileCache tempFileCache = CacheFactory.getCommonCacheFactory().getTempFileCache();
        if(tempFileCache.exists(url)){
            return FileUtils.getSHA256(tempFileCache.getInputStream(url));
        }
        return null;
    }

    /**
     * Copies a stored attachment into the temp file cache for 7200 seconds and returns its
     * absolute URL, built from the client context path plus the temp URL. As a side effect it sets
     * size.
     */
    private String saveAsTempFile(String url,String name) throws IOException {
        FileService fileService = FileServiceFactory.getAttachmentFileService();
        TempFileCache tempFileCache = CacheFactory.getCommonCacheFactory().getTempFileCache();
        InputStream inputStream = fileService.getInputStream(url);
        size = inputStream.available();
        String tempUrl = tempFileCache.saveAsUrl(name, inputStream, 7200);
        String address = RequestContext.get().getClientFullContextPath();
        // A slash is added only if missing, e.g. "/ierp" becomes "/ierp/" before the temp URL is
        // appended.
        if (!address.endsWith("/")) {
            address = address + "/";
        }
        return address + tempUrl;
    }
}
