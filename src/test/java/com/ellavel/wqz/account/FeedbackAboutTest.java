/*
 * Checks that feedback typed on the feedback screen reaches the replacement server with both
 * fields intact. It also checks that the about screen shows the app's name and version. The
 * feedback check waits for the success toast before reading the server's list.
 */
package com.ellavel.wqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.ui.AboutActivity;
import com.ellavel.wqz.ui.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

/** The feedback and about screens. */
public class FeedbackAboutTest extends ServerTestCase {

    // feedback: what the person writes reaches the server's feedback list
    @Test
    public void feedbackReachesTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AccountTest.type(activity, R.id.feedback_email, "demo@example.com");
        AccountTest.type(activity, R.id.feedback_content, "希望增加贷款进度查询");
        activity.findViewById(R.id.feedback_submit).performClick();

        // The toast marks the server's answer; reading the feedback list before it appears could
        // find the list still empty.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "反馈成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The server records each submission as a map with the keys email and content.
        assertEquals(1, server.feedbacks().size());
        Map<String, String> feedback = server.feedbacks().get(0);
        assertEquals("demo@example.com", feedback.get("email"));
        assertEquals("希望增加贷款进度查询", feedback.get("content"));
    }

    // about: the app's name and version
    @Test
    public void aboutShowsNameAndVersion() {
        // No server exchange is involved, so the texts are read right after setup.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("微企助", ((TextView) activity.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本 1.1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
    }
}
