package com.ellavel.wqz.forms;

import com.ellavel.wqz.util.AppUtils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the forms rest on (plain unit tests). */
public class FormRulesTest {

    // The ID number every application form checks: 18 characters, a real birth date, check digit.
    @Test
    public void personIdValidation() {
        assertTrue(AppUtils.personIdValidation("500103198805126612"));
        // 2000 is a leap year because it divides by 400.
        assertTrue(AppUtils.personIdValidation("500102200002290017"));    // 29 Feb of a leap year
        assertTrue(AppUtils.personIdValidation("11010519491231002X"));    // check character X
        // A lowercase x is taken as the check character too.
        assertTrue(AppUtils.personIdValidation("11010519491231002x"));

        assertFalse(AppUtils.personIdValidation("500103198805126613"));   // wrong check digit
        // The check character for these first 17 digits is X, so any digit there fails.
        assertFalse(AppUtils.personIdValidation("110105194912310021"));   // digit where X is due
        // 1999 is not a leap year, so it has no 29 February.
        assertFalse(AppUtils.personIdValidation("500102199902290017"));   // 29 Feb 1999
        assertFalse(AppUtils.personIdValidation("500102199013010011"));   // month 13
        assertFalse(AppUtils.personIdValidation("500102199001000019"));   // day 0
        assertFalse(AppUtils.personIdValidation("50010319880512661"));    // 17 characters
        assertFalse(AppUtils.personIdValidation("5001031988051266120"));  // 19 characters
        // X is taken only in the last place.
        assertFalse(AppUtils.personIdValidation("5001031988X5126612"));   // X inside
        assertFalse(AppUtils.personIdValidation(""));
    }

    // The password rule of the change-password form: digits or letters only.
    @Test
    public void isValidPassword() {
        assertTrue(AppUtils.isValidPassword("abc123"));
        assertTrue(AppUtils.isValidPassword("ABCdef"));
        // Digits alone pass.
        assertTrue(AppUtils.isValidPassword("20240101"));

        assertFalse(AppUtils.isValidPassword("abc 123"));
        assertFalse(AppUtils.isValidPassword("abc_123"));
        assertFalse(AppUtils.isValidPassword("abc123!"));
        // Letters mean ASCII letters only; Chinese characters are refused.
        assertFalse(AppUtils.isValidPassword("密码abc123"));
        // An empty password is refused.
        assertFalse(AppUtils.isValidPassword(""));
    }
}
