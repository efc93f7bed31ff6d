/*
 * Checks the mobile home opened from the expense bill. It covers the user and org shown in its
 * header and one image button per attachment category, numbered from 0. It also covers what
 * happens when a photo is taken under a button and then submitted. Each test refills the store and
 * sets the fileserver system property, from which the picture URL is built. The After method
 * clears that property and show_wxcard, since system properties outlive a single test.
 */
package yrpg.imc.rim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static yrpg.imc.rim.Example.BILL_TYPE;
import static yrpg.imc.rim.Example.ORG;
import static yrpg.imc.rim.Example.open;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** The mobile home's category buttons, a photo under a category and its filing. */
public class MobileTest {
    private FormView bill;

    @Before
    public void openBill() {
        bill = Example.company();
        System.setProperty("fileserver", "http://localhost:8100/fileserver");
    }

    @After
    public void clearSettings() {
        // System properties are JVM-wide, so both are cleared after each test to keep them out of
        // later tests.
        System.clearProperty("fileserver");
        System.clearProperty("show_wxcard");
    }

    @Test
    public void homeShowsUserOrgBadgesAndAButtonPerCategory() {
        // With show_wxcard set to 1 the card entry shows, and appType 1 reaches the app control as
        // its urlType.
        System.setProperty("show_wxcard", "1");
        FormView home = open(bill, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG, "appType", "1");
        assertEquals("张三", ((Label) home.getControl("username")).getText());
        assertEquals("演示公司", ((Label) home.getControl("orgname")).getText());
        // The user's stored picture path is appended to the fileserver property.
        assertEquals("http://localhost:8100/fileserver/photo/zhangsan.png", ((Image) home.getControl("imageap")).getUrl());
        assertEquals(0, ((Image) home.getControl("select_attach")).getBadgeInfo().getCount());
        assertTrue(((Map<?, ?>) ((CustomControl) home.getControl("custom_interval")).getData()).containsKey("websocketId"));
        String flexKey = (String) ((Map<?, ?>) ((CustomControl) home.getControl("customcontrolap_upload")).getData()).get("flexKey");
        // The two category buttons are appended, in order, after the keys already in the upload
        // control's flexKey list.
        assertTrue(flexKey, flexKey.endsWith(",imageap_attach_file,yrpg_imageap_attach0,yrpg_imageap_attach1"));
        assertEquals(true, home.isVisible("mob_invoice_wxcard"));
        assertEquals("1", ((Map<?, ?>) ((CustomControl) home.getControl("customcontrolap_app")).getData()).get("urlType"));
        assertEquals(true, home.isVisible("yrpg_imageap_attach1"));
        // Button 1 is the optional itinerary, with no suffix; button 2 has no category and stays
        // hidden.
        assertEquals("{text={zh_CN=行程单}}", String.valueOf(home.getControlMetadata("yrpg_imageap_attach1")));
        assertEquals(false, home.isVisible("yrpg_imageap_attach2"));
        // relationMap keeps the display name of each button's category, here the required contract
        // with its suffix.
        assertEquals("合同(必传)", JSON.parseObject(home.getPageCache().get("relationMap")).get("yrpg_imageap_attach0"));
        // Opened without the bill as parent, the home shows no category button.
        assertEquals(false, open(null, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG).isVisible("yrpg_imageap_attach0"));
    }

    @Test
    public void billTypeWithoutRuleShowsNoCategoryButton() {
        // Moving every rule to the trip bill type leaves the daily bill type with none.
        for (DynamicObject rule : BusinessDataServiceHelper.load("yrpg_attexpense", "yrpg_billtype", null)) {
            rule.set("yrpg_billtype", Example.object("bos_billtype", "id", 2L, "number", "er_tripreimbursebill"));
            SaveServiceHelper.update(rule);
        }
        FormView home = open(bill, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG);
        assertEquals(false, home.isVisible("yrpg_imageap_attach0"));
        // Without show_wxcard or appType, the card stays hidden and the app control gets no data.
        assertEquals(false, home.isVisible("mob_invoice_wxcard"));
        assertNull(((CustomControl) home.getControl("customcontrolap_app")).getData());
    }

    @Test
    public void photoUnderACategoryOpensTheUploadWithThatCategory() {
        FormView home = open(bill, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG);
        // cameraUploadStart turns the loading control on, and taking the photo turns it off again.
        home.fire(plugin -> plugin.customEvent(new CustomEventArgs(home, "cameraUploadStart", "{}")));
        CustomControl loading = home.getControl("dialog_customcontrolap");
        assertEquals(true, ((Map<?, ?>) loading.getData()).get("operator"));
        FormView photo = Example.takePhoto(home, "yrpg_imageap_attach0");
        assertEquals(false, ((Map<?, ?>) loading.getData()).get("operator"));
        Map<String, Object> params = photo.getFormShowParameter().getCustomParams();
        assertEquals("attach_file", params.get("dataType"));
        assertEquals("[{\"name\":\"photo.jpg\"}]", String.valueOf(params.get("fileArray")));
        // Button 0 is the contract category, so its id 11 is passed on to the upload form.
        assertEquals(11L, params.get("attachCategory"));
        assertEquals(ShowType.Floating, photo.getFormShowParameter().getOpenStyle().getShowType());
        // The upload form floats over the home, with the home's page as its parent page.
        assertEquals(home.getPageId(), photo.getFormShowParameter().getParentPageId());
    }

    @Test
    public void submittedPhotoIsFiledUnderItsCategoryElseOther() {
        FormView home = open(bill, "rim_mobile_index", null, "billType", BILL_TYPE, "orgId", ORG);
        Example.submitPhoto(Example.takePhoto(home, "yrpg_imageap_attach1"), 604L);
        assertEquals("行程单", Example.categoryOf(604L));
        // imageap_attach is not a category button, so this photo falls back to 其他附件.
        Example.submitPhoto(Example.takePhoto(home, "imageap_attach"), 605L);
        assertEquals("其他附件", Example.categoryOf(605L));
    }
}
