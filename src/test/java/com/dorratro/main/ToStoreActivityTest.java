/*
 * Calls personIdValidation on an activity made with new, outside Robolectric's lifecycle, to fix
 * which shapes of ID number are accepted.
 */
package com.dorratro.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorratro.main.activity.ToStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToStoreActivityTest {

    @Test
    public void personIdValidationTakesFifteenOrEighteenCharacterNumbers() {
        ToStoreActivity form = new ToStoreActivity();
        assertTrue(form.personIdValidation("110101900307777"));
        assertTrue(form.personIdValidation("110101199003077777"));
        // An 18-character number may end in lowercase x; uppercase X, sixteen characters or any
        // other letter are refused.
        assertTrue(form.personIdValidation("11010119900307777x"));
        assertFalse(form.personIdValidation("11010119900307777X"));
        assertFalse(form.personIdValidation("1101011990030777"));
        assertFalse(form.personIdValidation("11010119900307777a"));
    }
}
