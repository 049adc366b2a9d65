/*
 * Asks a question on the Q&A screen as a signed-in user and checks that it is sent, that the input
 * is cleared, and that a pull refresh lists it beside the three seeded questions. A second Q&A
 * screen is started on purpose, so the send must go through the first screen's own state.
 */
package com.ellavel.wqz.services;

import android.widget.EditText;
import android.widget.ListView;

import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionTest extends ServicesTestCase {

    // Online Q&A (在线互动 → 在线问答): a question asked is stored on the server and listed
    @Test
    public void askedQuestionIsListed() throws Exception {
        signIn("demo", "abc123");
        HomeActivity home = openHome(5, 2);
        startHome(5, 2); // a second Q&A screen, opened since, does not take this one's question
        PullToRefreshListView pullList = (PullToRefreshListView) home.findViewById(R.id.pull_to_listview);
        final ListView list = pullList.getRefreshableView();
        assertTrue(shows(list, "问：个体户可以申请创业补助吗？", "问：创业担保贷款需要什么材料？", "问：微企预申请提交后多久有结果？"));

        final EditText question = (EditText) home.findViewById(R.id.answer_content);
        question.setText("代账服务怎么收费？");
        home.findViewById(R.id.send).performClick();
        // The send is asynchronous, so the success toast is awaited before the box is expected to
        // be empty.
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return "发送成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertEquals("", question.getText().toString());

        // The new question appears only after a refresh; a size of 4 means the three seeded
        // questions plus this one.
        pull(pullList);
        assertTrue(await(new Callable<Boolean>() {
            public Boolean call() {
                return titles(list).size() == 4 && titles(list).contains("问：代账服务怎么收费？");
            }
        }));
    }
}
