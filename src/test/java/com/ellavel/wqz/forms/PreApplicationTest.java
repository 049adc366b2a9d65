/*
 * Covers the pre-application form, stored by the server under kind "wq". One test fills and stores
 * the form. One checks the district and street rules and a submit that cannot reach the server.
 * One changes a stored record reached from the user's application list. The edit test walks
 * ApplyActivity, MyServicesActivity and MyServerDetailActivity by taking each started intent from
 * the Robolectric shadow and building the next activity from it. It ends in a HomeActivity whose
 * form is filled from the stored record.
 */
package com.ellavel.wqz.forms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.ui.ApplyActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.MyServerDetailActivity;
import com.ellavel.wqz.ui.MyServicesActivity;
import com.ellavel.wqz.ui.fragment.BaseListFragment;
import com.ellavel.wqz.ui.widget.FloatLabelEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PreApplicationTest extends FormTestCase {

    // The pre-application with district and street pickers, stored for the user.
    @Test
    public void preApplicationIsStoredForTheUser() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_wqysq, R.id.menu1_ok);
        type(form, R.id.name, "李娜");
        type(form, R.id.no, "500108199001011234");
        type(form, R.id.phone, "13912345678");
        // Waits for the district list the form loads on opening; the district picker needs it to
        // offer any entries.
        settle();
        click(form, R.id.country_list);
        pick("江北区");
        // Streets are offered for the district picked before, so this picker follows the district
        // pick.
        click(form, R.id.township_streets);
        pick("观音桥街道");
        type(form, R.id.detail_address, "建新北路88号");
        click(form, R.id.company_form);
        pick("有限责任公司");
        click(form, R.id.submit);

        assertEquals("您的预申请已提交，请到用户中心查看结果", dialogMessage());
        Map<String, Object> stored = last(server.applications("wq"));
        assertEquals(1001, stored.get("uid"));
        assertEquals("李娜", stored.get("name"));
        assertEquals("500108199001011234", stored.get("idno"));
        // Picks are stored as ids, a district id and a street id, not as labels.
        assertEquals("2", stored.get("districtid"));
        assertEquals("201", stored.get("streetid"));
        // The stored address joins district label, street label and typed detail address with no
        // separators.
        assertEquals("江北区观音桥街道建新北路88号", stored.get("companyaddress"));
        assertEquals("有限责任公司", stored.get("type"));
    }

    // District and street must be picked, and another district drops the street picked for
    // the last one; a submit that can't reach the server is not told as sent.
    @Test
    public void placeMustBePickedAndAFailedSubmitIsNotToldAsSent() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_wqysq, R.id.menu1_ok);
        type(form, R.id.name, "李娜");
        type(form, R.id.no, "500108199001011234");
        type(form, R.id.phone, "13912345678");
        type(form, R.id.detail_address, "建新北路88号");
        settle();
        click(form, R.id.submit);
        // With nothing picked, the submit stops at the district check first.
        assertToast("请选择区县");

        click(form, R.id.country_list);
        pick("江北区");
        click(form, R.id.township_streets);
        pick("观音桥街道");
        click(form, R.id.country_list);
        // A new district clears the street picked for the last one, so the next submit stops at
        // the street check.
        pick("南岸区");
        click(form, R.id.submit);
        assertToast("请选择街道镇");

        click(form, R.id.township_streets);
        pick("南坪街道");
        click(form, R.id.company_form);
        pick("有限责任公司");
        // The server stops only after every field is valid, so the submit itself meets the network
        // failure and shows an error dialog, not the success message.
        server.stop();
        click(form, R.id.submit);
        assertEquals("网络连接错误！", dialogMessage());
    }

    // My applications -> details -> "资料更改" opens the form filled with the stored record;
    // saving changes that record.
    @Test
    public void editFromMyApplicationsChangesTheStoredRecord() throws Exception {
        signIn("demo", "abc123");
        Activity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        apply.findViewById(R.id.apply_wqysq).performClick();
        // Clicking the tile in ApplyActivity starts the application list; its intent is read from
        // the shadow and used to build that activity.
        Intent list = Shadows.shadowOf(apply).getNextStartedActivity();
        Activity services = Robolectric.buildActivity(MyServicesActivity.class, list).setup().get();
        final BaseListFragment<?> mine = (BaseListFragment<?>) form((MyServicesActivity) services);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the list has an adapter and shows two data rows, with headers and
                // footers not counted.
                return mine.getListView().getAdapter() != null && rows(mine.getListView()) == 2;
            }
        }));
        // newest first: the record still under review (pass 2), which may be changed
        ListView lv = mine.getListView();
        // Position getHeaderViewsCount() is the first data row, the newest record.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        row.findViewById(R.id.item_detail).performClick();
        Intent detailIntent = Shadows.shadowOf(services).getNextStartedActivity();
        final Activity detail = Robolectric.buildActivity(MyServerDetailActivity.class, detailIntent).setup().get();
        TextView change = (TextView) detail.findViewById(R.id.content).findViewById(R.id.item_detail);
        assertEquals("资料更改", change.getText().toString());
        change.performClick();
        // The detail page finishes after starting the edit, so the test waits for that before
        // reading the started intent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, edit).setup().get();
        Fragment form = form(home);

        assertEquals("张伟", text(form, R.id.name));
        assertEquals("500103198805126612", text(form, R.id.no));
        // The ID number is shown but cannot be edited in this mode.
        assertFalse(((FloatLabelEditText) form.getView().findViewById(R.id.no)).getEditText().isEnabled());
        assertEquals("渝中区", text(form, R.id.country_list));
        assertEquals("解放碑街道", text(form, R.id.township_streets));
        assertEquals("民族路168号3楼", text(form, R.id.detail_address));
        assertEquals("有限责任公司", text(form, R.id.company_form));

        type(form, R.id.detail_address, "民族路168号3楼301室");
        click(form, R.id.submit);

        assertEquals("资料已更新，请到用户中心查看结果", dialogMessage());
        // Element 0 keeps id 1 and the count stays at 2, so saving changed the existing record
        // rather than adding one.
        Map<String, Object> stored = server.applications("wq").get(0);
        assertEquals(1, stored.get("id"));
        assertEquals("民族路168号3楼301室", stored.get("addr"));
        assertEquals("渝中区解放碑街道民族路168号3楼301室", stored.get("companyaddress"));
        assertEquals(2, server.applications("wq").size());
    }

    /**
     * The adapter's count includes header and footer views, so they are taken off; for example,
     * two records under one header give 3 - 1 - 0 = 2.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
