/*
 * Checks that the Q&A screen refuses a question when nobody is signed in and when the text is
 * empty, each with its own toast. It then asks the server's question list whether the text refused
 * before sign-in reached it.
 */
package com.ellavel.wqz.services;

import android.widget.EditText;
import android.widget.ListView;

import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionRulesTest extends ServicesTestCase {

    // A question needs a signed-in asker and words; neither refused one reaches the server
    @Test
    public void questionWithoutSignInOrWordsIsRefused() throws Exception {
        HomeActivity home = openHome(5, 2);
        // The list sits inside the pull-to-refresh widget, so its rows come from
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_to_listview)).getRefreshableView();
        assertTrue(shows(list, "问：个体户可以申请创业补助吗？", "问：创业担保贷款需要什么材料？", "问：微企预申请提交后多久有结果？"));

        EditText question = (EditText) home.findViewById(R.id.answer_content);
        question.setText("未登录能提问吗？");
        home.findViewById(R.id.send).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // A refused question keeps its text in the input box.
        assertEquals("未登录能提问吗？", question.getText().toString());

        signIn("demo", "abc123");
        question.setText("");
        home.findViewById(R.id.send).performClick();
        assertEquals("问题不能为空！", ShadowToast.getTextOfLatestToast());

        // The server's answer for the first page of questions (start 0, count 15) must not contain
        // the refused text; the empty question has no text to look for.
        assertFalse(serverGet("/news?sa=ask&start=0&count=15").contains("未登录能提问吗？"));
    }
}
