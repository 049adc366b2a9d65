/*
 * Robolectric tests of the my-applications screens against the test server. Each entry of
 * ApplyActivity opens MyServicesActivity, whose list fragment fills from the server and whose rows
 * open MyServerDetailActivity; the tests also cover the financing actions, the pre-application
 * modify form, paging, entries by account type and recreation. The static helpers at the end are
 * shared with MyApplicationsErrorTest: open and openList reach a list, rows and row read its
 * laid-out rows, openDetail follows a row, and loan asks the server for a loan's state directly.
 * reseed restarts the shared server with extra seed records, passing its data file and URL through
 * system properties; the @After method clears the data property again.
 */
package com.ellavel.wqz.myapps;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.api.WqzMyrz;
import com.ellavel.wqz.network.WqzClient;
import com.ellavel.wqz.ui.ApplyActivity;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.MyServerDetailActivity;
import com.ellavel.wqz.ui.MyServicesActivity;
import com.ellavel.wqz.ui.fragment.BaseListFragment;
import com.ellavel.wqz.ui.widget.FloatLabelEditText;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import welmenix.wqz.R;
import wqzserver.WqzServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * My applications: each of the seven lists of ApplyActivity fills from the server and opens the
 * record's detail; the financing list's expedite and cancel, the pre-application's modify.
 */
public class MyApplicationsTest extends ServerTestCase {

    // My financing list (融资), and a granted loan's detail.
    @Test
    public void financingListOpensDetail() throws Exception {
        // Waits on the 20万 row; the 5万 row, read right after, is expected to be under review.
        MyServicesActivity list = openList(R.id.apply_rzfw, "金额：20万元");
        assertEquals("审核中", text(row(list, "金额：5万元"), R.id.item_status));
        View granted = row(list, "金额：20万元");
        assertEquals("贷款成功", text(granted, R.id.item_status));

        // The granted loan's row opens the financing detail with its type, purpose and feedback.
        Activity detail = openDetail(list, granted);
        assertEquals("我的融资详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "贷款性质：创业担保贷款"));
        assertTrue(shows(detail, "用途：采购店铺装修材料"));
        assertEquals("贷款已发放，请按时还款。", text(detail, R.id.feedback));
    }

    // Expedite a loan under review; the server marks it and the row drops the button.
    @Test
    public void financingExpedite() throws Exception {
        final MyServicesActivity list = openList(R.id.apply_rzfw, "金额：5万元");
        // Expedite has succeeded once the row hides its expedite button; the cancel button stays
        // and the server's status becomes 加急 as loan reads it.
        row(list, "金额：5万元").findViewById(R.id.item_expedited).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "金额：5万元").findViewById(R.id.item_expedited).getVisibility() == View.GONE;
            }
        }));
        assertEquals("加急成功", ShadowToast.getTextOfLatestToast());
        View pending = row(list, "金额：5万元");
        assertEquals("审核中", text(pending, R.id.item_status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.item_cancel).getVisibility());
        assertEquals("加急", loan(list, "5").status);
    }

    // Cancel a loan under review; the server marks it and the row shows it cancelled.
    @Test
    public void financingCancel() throws Exception {
        final MyServicesActivity list = openList(R.id.apply_rzfw, "金额：5万元");
        // A successful cancel hides both action buttons and sets the server's status to 取消.
        row(list, "金额：5万元").findViewById(R.id.item_cancel).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "贷款已取消".equals(text(row(list, "金额：5万元"), R.id.item_status));
            }
        }));
        assertEquals("取消贷款成功", ShadowToast.getTextOfLatestToast());
        View cancelled = row(list, "金额：5万元");
        assertEquals(View.GONE, cancelled.findViewById(R.id.item_expedited).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.item_cancel).getVisibility());
        assertEquals("取消", loan(list, "5").status);
    }

    // My bookkeeping list (代帐) and its detail.
    @Test
    public void bookkeepingListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_dzfw, "渝中区诚信财务代理有限公司");
        View row = row(list, "渝中区诚信财务代理有限公司");
        assertEquals("地区：渝中区", text(row, R.id.item_des));
        assertEquals("申请成功", text(row, R.id.item_status));

        Activity detail = openDetail(list, row);
        assertEquals("代帐详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "渝中区诚信财务代理有限公司"));
        assertTrue(shows(detail, "地区：渝中区"));
        assertEquals("代账机构将在三个工作日内与您联系。", text(detail, R.id.feedback));
    }

    // My training list (培训): a pending one has no detail, a refused one opens it.
    @Test
    public void trainingListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_pxfw, "农村电商运营培训班");
        // A pending training row hides its detail button, so only the refused one can be opened.
        View pending = row(list, "微型企业创业能力提升班");
        assertEquals("待审核", text(pending, R.id.item_status));
        assertEquals(View.GONE, pending.findViewById(R.id.item_detail).getVisibility());
        View refused = row(list, "农村电商运营培训班");
        assertEquals("申请失败", text(refused, R.id.item_status));
        assertEquals("讲师：刘洋 讲师", text(refused, R.id.item_des));
        assertEquals("时间：2026-11-15", text(refused, R.id.item_datetime));

        Activity detail = openDetail(list, refused);
        assertEquals("培训详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "农村电商运营培训班"));
        assertTrue(shows(detail, "地址：渝北区两路街道双龙大道88号"));
        assertTrue(shows(detail, "时间：2026-11-15"));
        assertEquals("本期名额已满，请关注下期培训。", text(detail, R.id.feedback));
    }

    // My exhibition list (展会) and its detail.
    @Test
    public void exhibitionListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_zhfw, "中国西部农产品交易博览会");
        View row = row(list, "中国西部农产品交易博览会");
        assertEquals("类别：农产品", text(row, R.id.item_des));
        assertEquals("申请成功", text(row, R.id.item_status));

        Activity detail = openDetail(list, row);
        assertEquals("展会详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "地址：重庆国际博览中心"));
        assertTrue(shows(detail, "时间：2026-12-18"));
        assertEquals("展位已安排，请于开幕前一天布展。", text(detail, R.id.feedback));
    }

    // My pre-applications (微企申请): a handled one opens its detail, with no modify.
    @Test
    public void preApplicationListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_wqysq, "预申请已处理");
        // demo has two pre-applications: the handled one and a returned one, which is row 0 in the
        // modify tests.
        assertEquals(2, rows(list).size());

        Activity detail = openDetail(list, row(list, "预申请已处理"));
        assertEquals("微企预申请详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "身份证号：500103198805126612"));
        // status_linear is hidden for the handled record, so it offers no modify.
        assertEquals(View.GONE, detail.findViewById(R.id.status_linear).getVisibility());
        assertEquals("预申请已处理，请于五个工作日内携带身份证到所在工商所办理登记。", text(detail, R.id.feedback));
    }

    // Modify a returned pre-application: the form opens filled with the record.
    @Test
    public void preApplicationModifyOpensFilledForm() throws Exception {
        MyServicesActivity list = openList(R.id.apply_wqysq, "预申请已处理");
        // Row 0 is the returned record; its feedback asks for a correction and its item_detail
        // button reads 资料更改.
        MyServerDetailActivity detail = (MyServerDetailActivity) openDetail(list, rows(list).get(0));
        assertEquals("注册地址不够详细，请补充门牌号后重新提交。", text(detail, R.id.feedback));
        TextView modify = (TextView) detail.findViewById(R.id.item_detail);
        assertEquals("资料更改", modify.getText().toString());

        // The click fetches the record from the server before HomeActivity starts, hence the wait;
        // MyApplicationsErrorTest covers the failed fetch.
        modify.performClick();
        final ShadowActivity shadow = Shadows.shadowOf(detail);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        }));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling lets HomeActivity fill its fields from the intent before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("张伟", field(home, R.id.name).getText().toString());
        EditText no = field(home, R.id.no);
        assertEquals("500103198805126612", no.getText().toString());
        // The ID number is shown but disabled, so a modify cannot change it.
        assertFalse(no.isEnabled());
        assertEquals("13800138000", field(home, R.id.phone).getText().toString());
        assertEquals("民族路168号3楼", field(home, R.id.detail_address).getText().toString());
        assertEquals("渝中区", text(home, R.id.country_list));
        assertEquals("解放碑街道", text(home, R.id.township_streets));
        assertEquals("有限责任公司", text(home, R.id.company_form));
    }

    // My startup training applications (创业培训) and the detail.
    @Test
    public void startupTrainingListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_cypxsq, "等待培训");
        View row = row(list, "等待培训");
        assertEquals("张伟", text(row, R.id.item_title));

        Activity detail = openDetail(list, row);
        assertEquals("创业培训详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "身份证号：500103198805126612"));
        assertEquals("已收到您的创业培训申请，请保持通讯畅通，等待培训通知", text(detail, R.id.feedback));
    }

    // My startup subsidy applications (创业补助) and the detail with its step picture.
    @Test
    public void startupSubsidyListOpensDetail() throws Exception {
        MyServicesActivity list = openList(R.id.apply_cybzsq, "公司名称：重庆伟业商贸有限公司");
        View row = row(list, "公司名称：重庆伟业商贸有限公司");
        assertEquals("审核中", text(row, R.id.item_status));

        Activity detail = openDetail(list, row);
        assertEquals("创业补助详情", text(detail, R.id.action_bar_title));
        assertTrue(shows(detail, "张伟"));
        assertTrue(shows(detail, "公司名称：重庆伟业商贸有限公司"));
        // The step picture is loaded as a URL into a WebView; for this record it ends in
        // step2.png.
        String picture = Shadows.shadowOf((WebView) detail.findViewById(R.id.state_pic)).getLastLoadedUrl();
        assertTrue(picture, picture.endsWith("/step2.png"));
        assertEquals("您的创业补助申请已受理，工商所正在核实资料。", text(detail, R.id.feedback));
    }

    // Jobs: each list shows a user's records past its first page (15) on reaching its last row,
    // each record once.
    @Test
    public void listsLoadTheNextPage() throws Exception {
        // kinds[k] is the server's application kind behind the list opened by entries[k]; the two
        // arrays must stay in the same order.
        String[] kinds = { "wq", "cypx", "cybz", "rz", "px", "dz", "zh" };
        int[] entries = { R.id.apply_wqysq, R.id.apply_cypxsq, R.id.apply_cybzsq, R.id.apply_rzfw, R.id.apply_pxfw,
                R.id.apply_dzfw, R.id.apply_zhfw };
        JsonArray more = new JsonArray();
        // Adds 15 copies of each kind's first seeded record, so every list holds more records than
        // fit on its first page of 15.
        for (String kind : kinds) {
            JsonObject first = seeded(kind);
            for (int i = 0; i < 15; i++) {
                more.add(first);
            }
        }
        reseed(more);
        signIn("demo", "abc123");
        for (int k = 0; k < kinds.length; k++) {
            final MyServicesActivity list = open(entries[k]);
            // all is the server's record count for the kind, the length the list must reach after
            // paging.
            final int all = server.applications(kinds[k]).size();
            // Before scrolling only the first page is loaded, exactly 15 records.
            assertTrue(waitFor(() -> ids(list).size() == 15));
            scrollToEnd(fragment(list).getListView());
            assertTrue(kinds[k], waitFor(() -> ids(list).size() == all));
            // A set of new_ids the same size as the list means no record shows twice, as it would
            // if a page were loaded twice.
            assertEquals(all, new HashSet<String>(ids(list)).size());
        }
    }

    // My startup subsidy list, and its detail, show a record that has no step picture.
    @Test
    public void subsidyRecordWithoutPicture() throws Exception {
        JsonObject bare = seeded("cybz");
        // Removing wq_pic from the copy gives one subsidy record with a picture and one without.
        bare.remove("wq_pic");
        JsonArray more = new JsonArray();
        more.add(bare);
        reseed(more);
        final MyServicesActivity list = openList(R.id.apply_cybzsq, "公司名称：重庆伟业商贸有限公司");
        // openList returns as soon as the named row shows, which can come before both rows are
        // there.
        assertTrue(waitFor(() -> rows(list).size() == 2));
        Activity detail = openDetail(list, rows(list).get(0));
        assertTrue(shows(detail, "公司名称：重庆伟业商贸有限公司"));
    }

    // A basic account's "my applications" (both copies of the screen) shows the three
    // applications open to it, none of the services that need an advanced account
    @Test
    public void basicAccountSeesItsEntriesOnly() throws Exception {
        signIn("putong", "123456");
        // Both ApplyActivity classes are checked, the ui one and the ui.widget one.
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(ApplyActivity.class,
                com.ellavel.wqz.ui.widget.ApplyActivity.class)) {
            Activity apply = Robolectric.buildActivity(type).setup().get();
            List<String> shown = new ArrayList<String>();
            for (int id : new int[] { R.id.apply_wqysq, R.id.apply_cypxsq, R.id.apply_cybzsq, R.id.apply_rzfw,
                    R.id.apply_pxfw, R.id.apply_dzfw, R.id.apply_zhfw }) {
                // Ids are walked in screen order, so shown keeps the visible labels in that order
                // for the exact comparison.
                if (apply.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.add(text(apply, id));
                }
            }
            assertEquals(Arrays.asList("微企预申请", "创业培训申请", "创业补助申请"), shown);
        }
    }

    // A list screen (both copies) recreated, as on turning the phone, still holds one list
    @Test
    public void recreatedListScreenHoldsOneList() throws Exception {
        signIn("demo", "abc123");
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(MyServicesActivity.class,
                com.ellavel.wqz.ui.widget.MyServicesActivity.class)) {
            // Opens the list screen directly with the extras action 6 and userId 1001, bypassing
            // ApplyActivity.
            final ActivityController<? extends Activity> screen = Robolectric.buildActivity(type,
                    new Intent().putExtra("action", 6).putExtra("userId", "1001")).setup();
            Callable<Boolean> listed = () -> shows(screen.get(), "中国西部农产品交易博览会");
            assertTrue(waitFor(listed));
            // recreate runs the screen through destroy and create again; a restored fragment plus
            // a newly added one would leave two children in container.
            screen.recreate();
            assertTrue(waitFor(listed));
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.container)).getChildCount());
        }
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void seedData() {
        // Clears the data file path that reseed sets, so it does not carry into the next test.
        System.clearProperty("wqz.server.data");
    }

    static JsonObject seed() throws Exception {
        // Path relative to the test working directory; each call parses the file anew, so callers
        // get objects they can change without touching the file or other callers.
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A copy of the first seeded application of the kind. */
    static JsonObject seeded(String kind) throws Exception {
        // Returns the first application whose kind matches, or null if none matches.
        for (JsonElement e : seed().getAsJsonArray("applications")) {
            if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Restarts the server with its seed data and the applications given besides. */
    void reseed(JsonArray more) throws Exception {
        JsonObject data = seed();
        // Extra records are appended after the seeded applications.
        data.getAsJsonArray("applications").addAll(more);
        File file = File.createTempFile("wqz-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server stops before the new one starts; the data property is set before the
        // start and the URL after it, since server.url() is known only once the new server runs.
        server.stop();
        System.setProperty("wqz.server.data", file.getPath());
        server = WqzServer.start(0);
        System.setProperty("wqz.server.url", server.url());
    }

    static BaseListFragment<?> fragment(MyServicesActivity list) {
        // The list fragment is the one placed in R.id.container; the cast expects a
        // BaseListFragment there.
        return (BaseListFragment<?>) list.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The new_id of each record the list holds, top first, shown or not. */
    static List<String> ids(MyServicesActivity list) {
        ListView view = fragment(list).getListView();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < view.getCount(); i++) {
            // Only Cursor items are records and other adapter items are skipped; column 1 of each
            // cursor row holds its new_id.
            if (view.getItemAtPosition(i) instanceof Cursor) {
                ids.add(((Cursor) view.getItemAtPosition(i)).getString(1));
            }
        }
        return ids;
    }

    /** Signs in as demo, opens "my applications" and the entry given, and waits for the row. */
    static MyServicesActivity openList(int entry, final String rowText) throws Exception {
        signIn("demo", "abc123");
        // Signs in as demo on every call, so each test that uses this starts from the demo
        // account.
        final MyServicesActivity list = open(entry);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, rowText) != null;
            }
        }));
        return list;
    }

    /** Opens the entry of "my applications" (ApplyActivity, from the home screen's menu) given. */
    static MyServicesActivity open(int entry) {
        // Goes through ApplyActivity, so the list gets the same intent the menu entry builds.
        Activity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        apply.findViewById(entry).performClick();
        Intent intent = Shadows.shadowOf(apply).getNextStartedActivity();
        return Robolectric.buildActivity(MyServicesActivity.class, intent).setup().get();
    }

    /** The record rows the list shows, top first. */
    static List<View> rows(MyServicesActivity list) {
        ListView listView = fragment(list).getListView();
        // The ListView gets its children only when measured and laid out; a 480x2000 pass creates
        // views just for the rows that fit in that height, so rows further down are not returned.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Only children that contain an item_detail view count as record rows; other children
            // are left out.
            if (listView.getChildAt(i).findViewById(R.id.item_detail) != null) {
                rows.add(listView.getChildAt(i));
            }
        }
        return rows;
    }

    /** The shown row holding the text given, or null. */
    static View row(MyServicesActivity list, String text) {
        // The first row, top down, with a visible TextView showing exactly the text; a partial
        // match does not count.
        for (View row : rows(list)) {
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** The user's loan of the amount given as the server holds it (asked through the app's client). */
    static WqzMyrz.Myrz loan(Activity activity, String money) throws Exception {
        // Asks the server directly for user 1001's loans, so tests see the stored status and not
        // just what the row shows.
        final WqzMyrz[] mine = new WqzMyrz[1];
        WqzClient.newInstance(activity).getMyrz("1001", new Callback<WqzMyrz>() {
            public void success(WqzMyrz wqz, Response response) {
                mine[0] = wqz;
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        });
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine[0] != null;
            }
        }));
        // Matches loan.money against the bare amount, for example "5" for the row 金额：5万元; null if
        // no loan matches.
        for (WqzMyrz.Myrz loan : mine[0].list) {
            if (money.equals(loan.money)) {
                return loan;
            }
        }
        return null;
    }

    static EditText field(Activity activity, int id) {
        // FloatLabelEditText wraps the EditText that holds the value.
        return ((FloatLabelEditText) activity.findViewById(id)).getEditText();
    }

    /** Clicks the row's detail button and starts the screen it asks for. */
    static Activity openDetail(MyServicesActivity list, View row) {
        // The detail button must start MyServerDetailActivity; that intent is then built into the
        // screen so it keeps the row's extras.
        row.findViewById(R.id.item_detail).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MyServerDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyServerDetailActivity.class, intent).setup().get();
    }

    static boolean shows(Activity activity, String text) {
        // Searches the activity's whole window, starting at the decor view.
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a visible TextView under view shows exactly the text. */
    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so GONE and INVISIBLE branches are
        // never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Walks the children depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works on any view, such as a list row; the cast fails if the id is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
