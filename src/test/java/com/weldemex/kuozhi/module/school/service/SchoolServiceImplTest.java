/*
 * Runs SchoolServiceImpl and AppServiceImpl against a SchoolServer whose address becomes the app
 * host before each test. Each test edits the server's stored JSON or reads its answers, subscribes
 * and waits with DefaultPageActivityTest.await until the result arrives. It then reads the
 * settings back through the services and shared preferences.
 */
package com.weldemex.kuozhi.module.school.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.app.AppUpdateInfo;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.DeviceParamHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolServiceImplTest {

    @Before
    public void setUp() {
        // The host is set on the application object, so services created afterwards call this
        // server.
        WeldemexApp.app.host = SchoolServer.start();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void syncsTheSchoolSettingsAndReadsThem() {
        // store() is edited before the sync, so the server answers with showReview "0", VIP
        // disabled and no face block.
        JsonObject settings = SchoolServer.store().getAsJsonObject("settings");
        settings.getAsJsonObject("course").addProperty("showReview", "0");
        settings.getAsJsonObject("vip").addProperty("enabled", false);
        settings.remove("face");
        SchoolServiceImpl service = new SchoolServiceImpl();
        List<Object> done = new ArrayList<>();

        // The sync answers on another thread; the subscriber fills done, and await polls it while
        // running the main looper.
        service.SyncSchoolConfig().subscribe(result -> done.add("synced"));
        await(() -> !done.isEmpty());

        assertFalse(service.isShowCourseReview());
        // Course question display was not edited, so it keeps the value the server stores.
        assertTrue(service.isShowCourseQuestion());
        assertFalse(service.<VIPSetting>getSetting(VIPSetting.class).isEnabled());
        assertTrue(service.getPaymentSettingSp().getWxpayEnabled());
        // With the face block removed, face_setting is stored as "0" in the School_Setting
        // preferences.
        assertEquals("0", WeldemexApp.app.getSharedPreferences("School_Setting", 0).getString("face_setting", null));
    }

    @Test
    public void checksForAnUpdateAtTheVendorAddress() {
        List<AppUpdateInfo> result = new ArrayList<>();
        // The version 9.9.9 and code 999 checked below come from the server's reply to this
        // upgrade request.
        new AppServiceImpl().upgrade("kuozhi", DeviceParamHelper.getUpgradeParams()).subscribe(result::add);
        await(() -> !result.isEmpty());

        assertEquals("9.9.9", result.get(0).getVersion());
        assertEquals(999, result.get(0).getVersionCode());
    }
}
