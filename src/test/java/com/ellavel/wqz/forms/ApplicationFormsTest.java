/*
 * Drives the application forms reached from HomeActivity through the FormTestCase helpers against
 * the test server. Each test signs in as the demo user, types into the form's fields, picks from
 * its pickers and submits. It then checks the confirmation the form shows, as a dialog or a toast,
 * and the newest record the server stored under that form's kind (cypx, cybz, rz, dz). Picked
 * labels are checked as the ids or codes the form sends for them, and the stored uid 1001 ties
 * each record to the signed-in account.
 */
package com.ellavel.wqz.forms;

import android.support.v4.app.Fragment;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;

/**
 * Every test signs in first, because each stored record is checked against the demo account's uid.
 */
public class ApplicationFormsTest extends FormTestCase {

    // The training application, sent with wqcypx and stored for the user.
    @Test
    public void trainingApplicationIsStoredForTheUser() throws Exception {
        signIn("demo", "abc123");
        // The first id is the notice tile and the second its read button; openApplication clicks
        // them in that order.
        Fragment form = openApplication(R.id.apply_cypxsq, R.id.menu2_ok);
        type(form, R.id.name, "王芳");
        type(form, R.id.no, "500106199203173028");
        type(form, R.id.companyName, "重庆市沙坪坝区丽人服饰店");
        type(form, R.id.phone, "13623456789");
        click(form, R.id.company_select);
        // The label picked here is stored as "1" in companyselect, so the form sends a code rather
        // than the label.
        pick("区县培训机构培训");
        click(form, R.id.submit);

        assertEquals("您的创业培训申请已提交，请保持通讯畅通，等待培训通知", dialogMessage());
        // last() takes the newest stored record, so records already held under the same kind don't
        // affect the checks.
        Map<String, Object> stored = last(server.applications("cypx"));
        assertEquals(1001, stored.get("uid"));
        assertEquals("500106199203173028", stored.get("idno"));
        assertEquals("重庆市沙坪坝区丽人服饰店", stored.get("companyname"));
        assertEquals("13623456789", stored.get("cellphone"));
        assertEquals("1", stored.get("companyselect"));
    }

    // The subsidy application; the companies come from the ID number, one is picked.
    @Test
    public void subsidyApplicationForAPickedCompany() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openApplication(R.id.apply_cybzsq, R.id.menu3_ok);
        type(form, R.id.name, "张伟");
        type(form, R.id.no, "500103198805126612");
        // The companies offered are found from the ID number typed before, so the number must be
        // filled before this picker opens.
        click(form, R.id.company_name);
        pick("重庆市渝中区伟记小吃店");
        assertEquals("重庆市渝中区伟记小吃店", text(form, R.id.company_name));
        click(form, R.id.submit);

        assertEquals("您的创业补助申请已提交，可登陆用户中心查看申请状态，并请于五个工作日内带上“人员类别”证明文件及公司开户许可证到所在工商所完善申请信息",
                dialogMessage());
        Map<String, Object> stored = last(server.applications("cybz"));
        assertEquals(1001, stored.get("uid"));
        // The company id stored comes from the picked entry; the user never types it.
        assertEquals("500103000023456", stored.get("companyid"));
        assertEquals("重庆市渝中区伟记小吃店", stored.get("entname"));
    }

    // The financing application with its two dates and a loan type from the server's list.
    @Test
    public void financingApplicationIsStoredForTheUser() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openServiceTab(0);
        // Lets the lists the form loads on opening arrive before its pickers are used.
        settle();
        type(form, R.id.money, "10");
        Calendar pay = Calendar.getInstance();
        pay.add(Calendar.DAY_OF_MONTH, 10);
        Calendar back = Calendar.getInstance();
        // Both dates are relative to today, 10 and 375 days ahead, so repayment stays after the
        // loan date on whatever day the test runs.
        back.add(Calendar.DAY_OF_MONTH, 375);
        click(form, R.id.loan_time);
        // Calendar.MONTH is 0-based, which is what pickDate expects.
        pickDate(pay.get(Calendar.YEAR), pay.get(Calendar.MONTH), pay.get(Calendar.DAY_OF_MONTH));
        click(form, R.id.repayment_time);
        pickDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        click(form, R.id.loan_xz);
        pick("担保贷款");
        type(form, R.id.detail, "购置生产设备");
        click(form, R.id.submit);

        assertToast("申请成功！");
        // The format gives eight digits with no separators: four for the year, then two each for
        // month and day.
        String payDay = String.format("%tY%<tm%<td", pay);
        String backDay = String.format("%tY%<tm%<td", back);
        // The loan time field shows the same compact form that is stored in planpaytime.
        assertEquals(payDay, text(form, R.id.loan_time));
        Map<String, Object> stored = last(server.applications("rz"));
        assertEquals(1001, stored.get("uid"));
        assertEquals("10", stored.get("money"));
        assertEquals(payDay, stored.get("planpaytime"));
        assertEquals(backDay, stored.get("planpaybacktime"));
        assertEquals("担保贷款", stored.get("type"));
        assertEquals("购置生产设备", stored.get("memo"));
    }

    // The bookkeeping application: a district, then an agency of that district.
    @Test
    public void bookkeepingApplicationForAnAgencyOfTheDistrict() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openServiceTab(2);
        click(form, R.id.loan_cityid);
        // Picking a district opens the agency picker for it straight away, so two picks follow one
        // click.
        pick("江北区");
        pick("江北区观音桥财税咨询有限公司");
        click(form, R.id.submit);

        assertToast("申请成功！");
        Map<String, Object> stored = last(server.applications("dz"));
        assertEquals(1001, stored.get("uid"));
        // District and agency are stored as ids, not as their labels.
        assertEquals("2", stored.get("areaid"));
        assertEquals("3", stored.get("jgid"));
    }

    // Picking another district drops the agency picked before and lists that district's
    // agencies.
    @Test
    public void agenciesFollowTheDistrictPickedLast() throws Exception {
        signIn("demo", "abc123");
        Fragment form = openServiceTab(2);
        click(form, R.id.loan_cityid);
        pick("渝中区");
        pick("重庆解放碑会计服务有限公司");
        click(form, R.id.loan_cityid);
        pick("南岸区");
        // Picking the second district empties the agency field before its own agencies are
        // offered.
        assertEquals("", text(form, R.id.loan_jg));
        pick("南岸区众信代理记账有限公司");
        click(form, R.id.submit);

        assertToast("申请成功！");
        Map<String, Object> stored = last(server.applications("dz"));
        // Both ids follow the district picked last, not the first one.
        assertEquals("3", stored.get("areaid"));
        assertEquals("4", stored.get("jgid"));
    }
}
