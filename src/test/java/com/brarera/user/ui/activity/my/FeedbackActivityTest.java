/*
 * Robolectric tests for sending feedback. fromSettings opens FeedbackActivity the way the settings
 * screen's tv_feedback link does, the title bar's right button submits the text, and opinions
 * reads what the backend object stored by reflection. A sent text must finish the screen and be
 * stored once under the logged-in user's id. An empty text is refused with a toast and leaves the
 * store empty.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class FeedbackActivityTest extends AppTestBase {

    /** Opens the feedback screen from the settings screen, as its link does. */
    private static FeedbackActivity fromSettings() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_feedback).performClick();
        Intent started = shadowOf(set).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    }

    /** The feedback stored by the backend stand-in. */
    private List<Map<String, Object>> opinions() throws Exception {
        // Reflection walks two private fields: st on backend, then opinions on the object that st
        // holds. Renaming either field makes this helper throw NoSuchFieldException instead of
        // failing an assertion. The cast is unchecked, so a list with other element types would
        // fail only when an entry is read.
        Field st = backend.getClass().getDeclaredField("st");
        st.setAccessible(true);
        Object store = st.get(backend);
        Field opinions = store.getClass().getDeclaredField("opinions");
        opinions.setAccessible(true);
        return (List<Map<String, Object>>) opinions.get(store);
    }

    @Test
    public void sentFeedbackIsStoredOnTheBackend() throws Exception {
        login();
        FeedbackActivity feedback = fromSettings();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("周末能送水吗");
        feedback.findViewById(R.id.tv_public_titleBar_right).performClick();
        // Finishing shows that the request has returned, so the toast and the store are checked
        // only after it.
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", latestToast());
        assertEquals(1, opinions().size());
        assertEquals("周末能送水吗", opinions().get(0).get("opinionContent"));
        // The stored userId must match the current user's id, so login() has to run before the
        // feedback is sent.
        assertEquals(AppUserInfoUtil.getUser().getUserId(), opinions().get(0).get("userId"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        login();
        FeedbackActivity feedback = fromSettings();
        feedback.findViewById(R.id.tv_public_titleBar_right).performClick();
        // settle runs pending work, so a finish or a request caused by the empty submit would show
        // up before the checks.
        settle();
        assertEquals("输入内容", latestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(opinions().isEmpty());
    }
}
