/*
 * Tests for the profile screen (MyInfoActivity). They cover an avatar upload from a stubbed
 * gallery, nickname and sex edits saved through UpdateInfoActivity, and inputs that must leave the
 * server profile unchanged. Results are checked on screen and by reading the profile back with
 * serverUser. The gallery stub is selected through the "stub.gallery.image" system property, which
 * is cleared after each test.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.net.AppApi;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class MyInfoActivityTest extends AppTestBase {

    @After
    public void noGalleryImage() {
        // System properties outlive a test within the JVM, so the property is cleared to keep a
        // later test from picking up a stale image.
        System.clearProperty("stub.gallery.image");
    }

    private static void grantCamera() {
        // Camera and both storage permissions are granted on the application's shadow so that the
        // avatar click goes past its permission check.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static JsonObject serverUser() {
        return json(ask(AppApi.GetUserBaseInfo));
    }

    private static UpdateInfoActivity updateFrom(MyInfoActivity info, int row) {
        info.findViewById(row).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        // The started intent is checked to target UpdateInfoActivity before it is used to build
        // that activity.
        assertEquals(UpdateInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateInfoActivity.class, started).setup().get();
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        login();
        grantCamera();
        File photo = File.createTempFile("head", ".png");
        // The bytes begin with the PNG signature prefix, followed by arbitrary filler. They only
        // need to survive the upload unchanged.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        // The property must be set before the avatar is clicked so that the gallery stub returns
        // this file.
        System.setProperty("stub.gallery.image", photo.getPath());

        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.img_head).performClick();
        waitFor("the saved avatar", () -> latestToast().equals("修改成功"));

        String head = AppUserInfoUtil.getUser().getHeadImage();
        // The stored path must start with "/upload/" and end with ".png". Passing head as the
        // message shows the actual path if the check fails.
        assertTrue(head, head.startsWith("/upload/") && head.endsWith(".png"));
        assertEquals(head, serverUser().get("headImage").getAsString());
        // Downloading BASE_IMG plus the stored path and comparing bytes proves that the server
        // kept exactly the uploaded file.
        try (InputStream in = new URL(AppApi.BASE_IMG + head).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void nicknameAndSexAreSavedThroughUpdateInfo() {
        login();
        // The controller is kept so the screen can be paused and resumed later to reload the saved
        // values.
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = controller.get();
        assertEquals("体验用户", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));

        UpdateInfoActivity name = updateFrom(info, R.id.tv_name);
        assertEquals("体验用户", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("送水达人");
        name.findViewById(R.id.tv_public_titleBar_right).performClick();
        waitFor("the nickname saved", name::isFinishing);
        assertEquals("送水达人", serverUser().get("nickName").getAsString());

        UpdateInfoActivity sex = updateFrom(info, R.id.tv_sex);
        assertEquals("男", text(sex, R.id.tv_sex));
        sex.findViewById(R.id.tv_sex).performClick();
        // In the sex dialog, btn_take_photo is the option that saves userSex "0", which the
        // profile screen shows as "女".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        waitFor("the sex saved", sex::isFinishing);
        assertEquals("0", serverUser().get("userSex").getAsString());

        // Pausing and resuming makes the profile screen show both saved edits.
        controller.pause().resume();
        assertEquals("送水达人", text(info, R.id.tv_name));
        assertEquals("女", text(info, R.id.tv_sex));
    }

    @Test
    public void anEmptyNicknameACancelledPickAndNoCameraPermissionChangeNothing() {
        login();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        UpdateInfoActivity name = updateFrom(info, R.id.tv_name);
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        // Saving an empty nickname only raises a toast, and the edit screen stays open.
        name.findViewById(R.id.tv_public_titleBar_right).performClick();
        settle();
        assertEquals("输入昵称", latestToast());
        assertFalse(name.isFinishing());

        // No permissions have been granted yet, so the avatar click is refused with a toast.
        info.findViewById(R.id.img_head).performClick();
        settle();
        assertEquals("系统权限被拒，无法使用", latestToast());

        // Once the rationale flag is set, a further click still shows the refusal. The last
        // permission request must be a different object from the one recorded before the click.
        shadowOf(info.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest denied = shadowOf(info).getLastRequestedPermission();
        info.findViewById(R.id.img_head).performClick();
        assertEquals("系统权限被拒，无法使用", latestToast());
        assertNotSame(denied, shadowOf(info).getLastRequestedPermission());

        grantCamera();
        // The gallery property is not set in this test, so the pick returns nothing. The server
        // must keep the original nickname and the default avatar.
        info.findViewById(R.id.img_head).performClick();
        settle();
        JsonObject user = serverUser();
        assertEquals("体验用户", user.get("nickName").getAsString());
        assertEquals("/img/avatar_default.png", user.get("headImage").getAsString());
    }
}
