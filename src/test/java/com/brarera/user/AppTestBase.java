package com.brarera.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.net.ResultDownloadCallback;
import com.brarera.user.ui.activity.guide.WelcomeActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.fragmet.home.HomeFragmentTest;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.Md5;
import com.brarera.user.util.file.FileSharedUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 with fresh state for each test and points the app at it through its
 * own "ip" preference, as IpInputDialog does. AppApi builds its addresses once per class loader, so the server
 * keeps one port for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The ready account of backend/data.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    private static int port;
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(port);
        port = backend.port();
        FileSharedUtil.put(MyApp.getInstance(), "ip", "http://127.0.0.1:" + port);
        assertTrue(AppApi.BASE_URL, AppApi.BASE_URL.startsWith("http://127.0.0.1:" + port));
        AppUserInfoUtil.setUser(null);
    }

    /**
     * Screens a test leaves open would still hear the next test's events and redraw for timers and loads that end
     * later: their windows are taken away (a countdown stops when its view leaves the window) and each test gets a
     * new default bus.
     */
    @After
    public void stopBackend() throws ReflectiveOperationException {
        backend.stop();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: the app's answers arrive through it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the main looper has been quiet for a moment, so that pending answers have arrived. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback that keeps the answer, whether the request is taken or refused; progress is not kept. */
    protected static ResultDownloadCallback into(BaseResponse[] answer) {
        return new ResultDownloadCallback() {
            @Override
            public void onProgress(int progress, long total) {
            }

            @Override
            public void success(BaseResponse response) {
                answer[0] = response;
            }

            @Override
            public void failed(BaseResponse response) {
                answer[0] = response;
            }
        };
    }

    /** The backend's answer to the app's own request, whether it takes it or refuses it. */
    protected static BaseResponse answer(String url, Map<String, String> p) {
        final BaseResponse[] answer = new BaseResponse[1];
        new HttpRequest().post(MyApp.getInstance(), url, p, into(answer));
        waitFor(url, () -> answer[0] != null);
        return answer[0];
    }

    /** The answer's data to the logged-in user's request through the app's own HttpRequest; fails on a refusal. */
    protected static String ask(String url, Object... keysAndValues) {
        Map<String, String> p = new HashMap<>();
        p.put("userId", AppUserInfoUtil.getUser().getUserId());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return String.valueOf(taken(answer(url, p)).data);
    }

    protected static JsonObject json(String data) {
        return GsonUtil.GsonToBean(data, JsonObject.class);
    }

    /** The answer when HttpRequest passed it to success (status 1); a refusal fails the test with its message. */
    private static BaseResponse taken(BaseResponse response) {
        if (response.status != 1) {
            fail(response.msg);
        }
        return response;
    }

    /** Logs the ready account in through the app's own request and stores it as LoginActivity does. */
    protected static UserInfoBean login() {
        Map<String, String> p = new HashMap<>();
        p.put("mobilePhone", PHONE);
        p.put("loginPwd", Md5.getMd5_32(PASSWORD));
        AppUserInfoUtil.setUser(GsonUtil.GsonToBean(taken(answer(AppApi.LoginByPwd, p)).data, UserInfoBean.class));
        return AppUserInfoUtil.getUser();
    }

    /** Redeems an exchange code of backend/data.json through the app's own requests. */
    protected static void redeem(String code) {
        ask(AppApi.dhDhm, "detailId", json(ask(AppApi.dhmDetail, "exchangeCode", code)).get("detailId").getAsString());
    }

    /** Adds n copies of a code of backend/data.json to the backend's codes, as codes handed out, and redeems each. */
    @SuppressWarnings("unchecked")
    protected static void redeemCopies(BackendServer backend, String code, int n) throws Exception {
        Object st = field(backend, "st");
        for (int i = 0; i < n; i++) {
            synchronized (st) {
                JsonObject copy = ((Map<String, JsonObject>) field(st, "codes")).get(code).deepCopy();
                copy.addProperty("exchangeCode", code + "-" + i);
                copy.addProperty("detailId", code + "-" + i);
                ((Map<String, JsonObject>) field(st, "codes")).put(code + "-" + i, copy);
            }
            redeem(code + "-" + i);
        }
    }

    /**
     * Loads more on the list under root once with the device's network gone, then once with it back; loads still
     * running finish first.
     */
    protected static void loadMoreAfterAFailure(View root) {
        settle();
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeFragmentTest.pull(root, true);
        assertEquals("无连接网络，请检查网络后重试", latestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        HomeFragmentTest.pull(root, true);
    }

    /** Marks the backend's open third-party payments paid, as the gateway's notice would. */
    protected static void payPending(BackendServer backend) throws Exception {
        Object st = field(backend, "st");
        synchronized (st) {
            Map<?, ?> pending = (Map<?, ?>) field(st, "pending");
            for (Object p : pending.values()) {
                ((Runnable) field(p, "onPaid")).run();
            }
            pending.clear();
        }
    }

    /** A field of the backend stand-in's state, which it keeps to itself. */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Starts the app as a returning user does (agreement accepted before): the launcher WelcomeActivity with its
     * SDK set-up, past its advert, then the home screen it opens.
     */
    protected static ActivityController<HomePageActivity> openHome() {
        FileSharedUtil.put(MyApp.getInstance(), "LOGIN", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return Robolectric.buildActivity(HomePageActivity.class, pastAdvert(welcome)).setup();
    }

    /** Skips WelcomeActivity's advert when it shows and returns the screen that the launcher then opens. */
    protected static Intent pastAdvert(Activity welcome) {
        waitFor("the home screen", () -> {
            View skip = welcome.findViewById(R.id.tv_tg);
            if (skip.getVisibility() == View.VISIBLE) {
                skip.performClick();
            }
            return shadowOf(welcome).peekNextStartedActivity() != null;
        });
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Row i of a list once it has loaded, laid out as on screen with room for every row. */
    public static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
