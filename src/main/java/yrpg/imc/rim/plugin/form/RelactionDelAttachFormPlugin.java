/*
 * Runs in a dialog over a bill form: clicking submit rebuilds the parent form's attachment panel
 * and closes the dialog. deleteRelAttach takes the bill id and entity id from the dialog's custom
 * parameters and removes from the parent panel each entry not tagged with the 非发票云附件 description.
 * It then adds one entry per attachment found by AttachQueryService, and saveAsTempFile copies
 * each one into a temporary file whose URL the panel uses.
 */
package yrpg.imc.rim.plugin.form;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Button;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.imc.rim.common.invoice.query.AttachQueryService;
import kd.sdk.plugin.Plugin;

public class RelactionDelAttachFormPlugin extends AbstractFormPlugin implements Plugin {

	private static final String DELETE_ATTACH = "del_attach";
	private static final String ENTRY_ATTACH = "entry_attach";
	private static final String CANCEL_BUTTON = "cancelbutton";
	private static final String SUBMIT_BUTTON = "submitbutton";
	private static final String DELETED_KEY = "deleted_attach";

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		addItemClickListeners(new String[] {"toolbarap_attach", SUBMIT_BUTTON});
		addClickListeners(SUBMIT_BUTTON);
	}

	@Override
	public void click(EventObject evt) {
		// Only the submit key acts on a click, and the cast assumes each clicked control is a
		// Button.
		Button button = (Button) evt.getSource();
		String key = button.getKey();
		if (SUBMIT_BUTTON.equals(key)) {
			// 只做关联附件删除，默认是都删除
			deleteRelAttach();
			getView().close();
		}
	}

	private void deleteRelAttach() {
		Map<String, Object> customParam = this.getView().getFormShowParameter().getCustomParams();
		String expenseId = (String) customParam.get("billId");
		String entityId = (String) customParam.get("entityId");
		AttachQueryService attachQueryService = new AttachQueryService();
		JSONArray attaches = attachQueryService.queryFpzsAttach(expenseId, entityId, null, true);

		AttachmentPanel attachmentpanel = this.getView().getParentView().getControl("attachmentpanel");
		List<Map<String, Object>> attachmentData = attachmentpanel.getAttachmentData();
		// Removes from the live list every entry whose description differs from that marker,
		// including entries with no description, since String.valueOf(null) gives "null"; i--
		// re-checks the element that shifted into the freed index.
		for (int i = 0; i < attachmentData.size(); i++) {
			Map<String, Object> map = attachmentData.get(i);
			if (!"非发票云附件".equals(String.valueOf(map.get("description")))) {
				attachmentData.remove(i);
				attachmentpanel.remove(map);
				i--;
			}
		}
		// With no queried attachments, upload is skipped and the panel keeps only the entries that
		// survived the loop above.
		if (!CollectionUtils.isEmpty(attaches)) {
			for (int i = 0; i < attaches.size(); i++) {
				JSONObject jsonObject = attaches.getJSONObject(i);
				// 避免空对象
				if (ObjectUtils.isEmpty(jsonObject)) {
					continue;
				}
				DynamicObject object = BusinessDataServiceHelper.loadSingle(jsonObject.get("attachCategory"),
						"bdm_attach_type", "name");
				jsonObject.put("attachCategory", object.getString("name"));
				Map<String, Object> newAttachment = new HashMap<>(16);
				String name = jsonObject.getString("attachName") + "." + jsonObject.getString("fileExtension");
				String url = jsonObject.getString("attachUrl");
				String tempUrl = saveAsTempFile(url, name);
				newAttachment.put("url", tempUrl);
				// The uid joins the current millisecond time with a random suffix from 0 to 99,
				// e.g. rc-upload-<millis>-42.
				newAttachment.put("uid", "rc-upload-" + System.currentTimeMillis() + "-" + new SecureRandom().nextInt(100));
				newAttachment.put("name", name);
				newAttachment.put("size", (jsonObject.get("attachSize") == null ? 0L : jsonObject.get("attachSize")));
				newAttachment.put("status", "");
				newAttachment.put("entityNum", entityId);
				// This description differs from the marker, so the next rebuild removes these
				// entries before adding fresh ones.
				newAttachment.put("description", "发票云附件");
				newAttachment.put("billPkId", expenseId);
				attachmentData.add(newAttachment);
			}
			attachmentpanel.upload(attachmentData);
		}
	}

	/**
	 * 保存为临时文件<br>
	 *
	 * @param url  附件文件路径
	 * @param name 文件名
	 * @return 临时文件路径全路径
	 */
	private String saveAsTempFile(String url, String name) {
		// Streams the stored file into the temp file cache with 7200 as its timeout argument, then
		// prefixes the client context path, adding a slash only when it is missing, e.g. "ctx" and
		// "tempfile/a" give "ctx/tempfile/a".
		FileService fileService = FileServiceFactory.getAttachmentFileService();
		TempFileCache tempFileCache = CacheFactory.getCommonCacheFactory().getTempFileCache();
		InputStream inputStream = fileService.getInputStream(url);
		String tempUrl = tempFileCache.saveAsUrl(name, inputStream, 7200);

		String address = RequestContext.get().getClientFullContextPath();
		if (!address.endsWith("/")) {
			address = address + "/";
		}
		return address + tempUrl;
	}

}
