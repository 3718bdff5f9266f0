/*
 * Checks the form rules in two ways: through Login, where each broken rule must leave an error on
 * a field and start no activity, and directly through the type rules AppValidate.isValid(value,
 * type) applies and Utilities.runValidationOnData.
 */
package in.co.minedor.pa24.activity;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.common.AppValidate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The form rules the screens rely on: runValidation's order of checks and AppValidate's type rules. */
@RunWith(RobolectricTestRunner.class)
public class FormValidationTest {

    @Test
    public void loginFormMarksEachBrokenRuleAndSendsNothing() {
        AppTestSupport.server();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText loginId = login.findViewById(R.id.editText_userName);
        EditText password = login.findViewById(R.id.editText_Password);
        // In each case exactly one field breaks exactly one rule, while the other field holds a
        // valid value.
        String[][] cases = {
                {"", "demo123"},                      // mandatory
                {"abcdefghijklmnopqrstu", "demo123"}, // longer than 20
                {"de mo", "demo123"},                 // type 7: letters and digits only
                {"demo", "demo<123>"},                // type 17: no such special characters
        };
        for (String[] values : cases) {
            loginId.setText(values[0]);
            password.setText(values[1]);
            // Errors are cleared before each click, so an error left over from the previous case
            // cannot make the assertion pass.
            loginId.setError(null);
            password.setError(null);
            login.findViewById(R.id.button_login_submit).performClick();
            // The assertion message names the failing pair of values.
            assertTrue(values[0] + "/" + values[1], loginId.getError() != null || password.getError() != null);
        }
        // After all four refused submits, Login must not have started any activity.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void typeRules() {
        // Each line pairs a value with a type code, and the accepted and rejected values show the
        // rule. For example, type 6 accepts a full address but not "someone@", and type 5 accepts
        // ten digits but not five.
        assertTrue(AppValidate.isValid("someone@example.org", 6));
        assertFalse(AppValidate.isValid("someone@", 6));
        assertTrue(AppValidate.isValid("9876543210", 5));
        assertFalse(AppValidate.isValid("98765", 5));
        // For the date, only a non-null result from runValidationOnData is asserted.
        assertNotNull(in.co.minedor.pa24.common.Utilities.runValidationOnData("27-Apr-2016", 2));
        // A well-formed date that does not exist is rejected, not only a badly formed one.
        assertFalse(AppValidate.isValid("31-Feb-2016", 2));
        assertFalse(AppValidate.isValid("0", 9));
        assertTrue(AppValidate.isValid("-2.5", 15));
    }
}
