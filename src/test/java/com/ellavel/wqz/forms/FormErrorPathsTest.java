package com.ellavel.wqz.forms;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellavel.wqz.ui.widget.picker.NumberPickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;

/** The error paths the application forms rest on. */
public class FormErrorPathsTest extends FormTestCase {

    // Jobs 1-3: an empty field stops the form before anything is sent.
    @Test
    public void emptyFieldIsToldAndNothingSent() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_cypxsq, R.id.menu2_ok);
        type(form, R.id.name, "王芳");
        type(form, R.id.no, "500106199203173028");
        type(form, R.id.phone, "13623456789");
        click(form, R.id.submit);

        assertToast("公司名称不能为空");
        // Gives a stray request time to land before the records are counted.
        settle();
        // One is the record held before the test, so nothing new was stored.
        assertEquals(1, server.applications("cypx").size());
    }

    // Jobs 1-3: a short ID number, then one whose check digit is wrong (AppUtils.personIdValidation
    // through the form).
    @Test
    public void shortOrWrongIdNumberIsRefusedByTheForm() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_cybzsq, R.id.menu3_ok);
        type(form, R.id.name, "张伟");
        type(form, R.id.no, "50010319880512661");
        // The 17-digit number is refused on its length, before its digits are checked.
        click(form, R.id.submit);
        assertToast("身份证长度为18位");

        // Eighteen characters, with only the check digit wrong, gets a different message from the
        // length one.
        type(form, R.id.no, "500103198805126613");
        click(form, R.id.submit);
        assertToast("请输入正确的身份证号码!");
        settle();
        assertEquals(1, server.applications("cybz").size());
    }

    // The server refuses a company that already has a subsidy; its message is told.
    @Test
    public void refusalOfTheServerIsTold() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_cybzsq, R.id.menu3_ok);
        type(form, R.id.name, "张伟");
        type(form, R.id.no, "500103198805126612");
        click(form, R.id.company_name);
        // The server already has a subsidy for this company.
        pick("重庆伟业商贸有限公司");
        click(form, R.id.submit);

        assertEquals("该公司已申请过创业补助", dialogMessage());
        assertEquals(1, server.applications("cybz").size());
    }

    // The financing form tells the server's refusal (an amount of 0) as a toast.
    @Test
    public void refusalOfFinancingIsTold() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openServiceTab(0);
        settle();
        // The amount 0 passes the form and is refused by the server.
        type(form, R.id.money, "0");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        click(form, R.id.loan_time);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DAY_OF_MONTH, 30);
        click(form, R.id.repayment_time);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(form, R.id.loan_xz);
        pick("信用贷款");
        type(form, R.id.detail, "周转");
        click(form, R.id.submit);

        assertToast("金额格式不正确");
        // Two is the number of financing records the server holds before the test; none was added.
        assertEquals(2, server.applications("rz").size());
    }

    // A subsidy submit that can't reach the server hides its progress again.
    @Test
    public void failedSubsidySubmitHidesItsProgress() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_cybzsq, R.id.menu3_ok);
        type(form, R.id.name, "张伟");
        type(form, R.id.no, "500103198805126612");
        click(form, R.id.company_name);
        pick("重庆市渝中区伟记小吃店");
        // The server is stopped after the company list has come, so only the submit fails.
        server.stop();
        click(form, R.id.submit);

        assertToast("网络异常");
        // The progress view must be hidden again even though no response came.
        assertEquals(View.GONE, form.getView().findViewById(R.id.submiting).getVisibility());
    }

    // Jobs 1, 3, 5: a form left while it waits for streets, companies or agencies drops them.
    @Test
    public void formLeftWhileItsListLoadsDropsIt() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_wqysq, R.id.menu1_ok);
        settle();
        click(form, R.id.country_list);
        pick("江北区");
        // performClick, not click(), so the list request is still out when the form is removed.
        form.getView().findViewById(R.id.township_streets).performClick();
        home.getSupportFragmentManager().beginTransaction().remove(form).commit();
        // The response then reaches a form that is gone; the test passes as long as nothing
        // throws.
        settle();

        form = openApplication(R.id.apply_cybzsq, R.id.menu3_ok);
        type(form, R.id.no, "500103198805126612");
        form.getView().findViewById(R.id.company_name).performClick();
        home.getSupportFragmentManager().beginTransaction().remove(form).commit();
        settle();

        form = openServiceTab(2);
        click(form, R.id.loan_cityid);
        ((NumberPickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Switching tabs removes the agency form while its agencies load.
        click(form.getParentFragment(), R.id.tab1);
        settle();
    }

    // Jobs 1, 5: a district picker whose list has not come (nothing cached, server down) says so.
    @Test
    public void districtPickerWithoutItsListSaysSo() throws Exception {
        signIn("demo", "abc123");
        Fragment tabs = openServiceTab(2).getParentFragment();
        // The cache is cleared after the tab has opened, so only rebuilding the form through tab1
        // then tab2 makes it find no districts.
        home.getDefaultSpf().edit().remove("citys").commit();
        click(tabs, R.id.tab1);
        click(tabs, R.id.tab2);
        click(tabs.getChildFragmentManager().findFragmentById(R.id.container), R.id.loan_cityid);
        assertToast("区域列表未加载");

        // With the server down before the form opens, its district list never comes.
        server.stop();
        Fragment form = openApplication(R.id.apply_wqysq, R.id.menu1_ok);
        settle();
        click(form, R.id.country_list);
        assertToast("区县列表未加载");
    }
}
