/*
 * Opens the name check page on its own and fills its five proposed-name fields through the
 * FormTestCase helpers. With one field left empty, a submit shows one warning toast. Once all five
 * are filled, a second submit adds no toast, as the unchanged toast count proves.
 */
package com.ellavel.wqz.forms;

import android.support.v4.app.Fragment;

import com.ellavel.wqz.ui.NuclearNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;

public class NameCheckTest extends FormTestCase {

    // The name check takes five proposed names; each must be filled, and then it asks
    // nothing more (it sends no request).
    @Test
    public void nameCheckWantsAllFiveNames() throws Exception {
        NuclearNameActivity activity = Robolectric.buildActivity(NuclearNameActivity.class).setup().get();
        assertEquals("微企核名", activity.getActionBarTitle().getText().toString());
        Fragment form = form(activity);
        type(form, R.id.yym_1, "渝微商贸");
        type(form, R.id.yym_2, "渝微科技");
        type(form, R.id.yym_3, "山城小吃");
        type(form, R.id.yym_4, "嘉陵服饰");
        click(form, R.id.submit);
        assertEquals("请填写预用名", ShadowToast.getTextOfLatestToast());
        // The count is what proves the form stopped after a single warning.
        assertEquals(1, ShadowToast.shownToastCount());

        type(form, R.id.yym_5, "朝天门物流");
        click(form, R.id.submit);
        // Still one toast: the full form raises nothing further.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
