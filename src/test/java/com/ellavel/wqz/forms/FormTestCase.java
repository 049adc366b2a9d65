package com.ellavel.wqz.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ellavel.wqz.ServerTestCase;
import com.ellavel.wqz.ui.HomeActivity;
import com.ellavel.wqz.ui.widget.FloatLabelEditText;
import com.ellavel.wqz.ui.widget.picker.NumberPickerDialog;
import com.ellavel.wqz.ui.widget.picker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import welmenix.wqz.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the form tests share: opening a form the way the program does, typing, picking from the
 * form's pickers.
 */
abstract class FormTestCase extends ServerTestCase {

    /**
     * Set by openHome, or directly by a test that builds HomeActivity from its own intent, so the
     * helpers and tests share it.
     */
    protected HomeActivity home;

    /** HomeActivity on the menu the main screen's tile opens (key_index_1, key_index_2). */
    protected HomeActivity openHome(int index1, int index2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.KEY_INDEX_1, index1)
                .putExtra(HomeActivity.KEY_INDEX_2, index2);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        return home;
    }

    /** "微企申请": the notice of one application, then its "I have read it" button. */
    protected Fragment openApplication(int notice, int ok) throws Exception {
        // Tile 2, entry 0 is the applications menu, which lists the notices.
        openHome(2, 0);
        click(home.findViewById(notice));
        click(home.findViewById(ok));
        return form(home);
    }

    /** "助力微企" tab 2 (融资申请 / 代帐申请) of the service index2. */
    protected Fragment openServiceTab(int index2) throws Exception {
        openHome(3, index2);
        final Fragment tabs = form(home);
        // the districts HomeActivity caches for the forms
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getDefaultSpf().getString("citys", null) != null;
            }
        }));
        click(tabs.getView().findViewById(R.id.tab2));
        // The result is not checked; the fragment lookup below returns whatever the container
        // holds.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildFragmentManager().findFragmentById(R.id.container).getView() != null;
            }
        });
        return tabs.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** The fragment the activity's container shows, once its view exists. */
    protected static Fragment form(final FragmentActivity activity) throws Exception {
        // The fragment can be in the container before its view is built, so both are waited for.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                return f != null && f.getView() != null;
            }
        }));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void type(Fragment form, int id, String text) {
        View v = form.getView().findViewById(id);
        // FloatLabelEditText wraps an EditText, and the text goes into the inner field.
        if (v instanceof FloatLabelEditText) {
            ((FloatLabelEditText) v).getEditText().setText(text);
        } else {
            ((TextView) v).setText(text);
        }
    }

    protected static String text(Fragment form, int id) {
        View v = form.getView().findViewById(id);
        if (v instanceof FloatLabelEditText) {
            return ((FloatLabelEditText) v).getText().toString();
        }
        return ((TextView) v).getText().toString();
    }

    protected static void click(Fragment form, int id) throws Exception {
        click(form.getView().findViewById(id));
    }

    protected static void click(View v) throws Exception {
        v.performClick();
        // The condition is always true, so this ends at its first check instead of waiting for a
        // given state.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }

    /** Waits for a picker dialog to show, turns it to the value and presses its Done button. */
    protected static void pick(final String value) throws Exception {
        // A picker for another list can still be the latest dialog, so the value itself must be
        // among those shown.
        assertTrue("no picker shows " + value, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The displayed values are null until the picker's list has come.
                return d instanceof NumberPickerDialog && d.isShowing()
                        && ((NumberPickerDialog) d).getNumberPicker().getDisplayedValues() != null
                        && Arrays.asList(((NumberPickerDialog) d).getNumberPicker().getDisplayedValues()).contains(value);
            }
        }));
        NumberPickerDialog picker = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        // getIndex turns the text into its position; Done reads the value set here.
        picker.getNumberPicker().setValue(picker.getIndex(value));
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    /** Waits for a date picker dialog, sets the date (month 0-based) and presses Done. */
    protected static void pickDate(final int year, int month, int day) throws Exception {
        assertTrue("no date picker", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof DatePickerDialog && d.isShowing();
            }
        }));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based, as in Calendar.
        picker.getDatePicker().updateDate(year, month, day);
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    /** Lets the form's own requests (lists it loads when it opens) come back. */
    protected static void settle() throws Exception {
        // 50 rounds of 20 ms give background requests about a second of real time (50 × 20 ms =
        // 1000 ms), plus the time waitFor takes.
        for (int i = 0; i < 50; i++) {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return true;
                }
            });
            Thread.sleep(20);
        }
    }

    /** The message of the message dialog the form shows (not one of its pickers). */
    protected static String dialogMessage() throws Exception {
        assertTrue("no message dialog", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // The pickers are alert dialogs too, so the latest one may be a picker rather than
                // the message.
                return d != null && d.isShowing() && !(d instanceof NumberPickerDialog) && !(d instanceof DatePickerDialog);
            }
        }));
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits for the toast the form shows and checks its text. */
    protected static void assertToast(final String expected) throws Exception {
        // The result is ignored; the assert below reports the actual text if the expected toast
        // never shows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }
}
