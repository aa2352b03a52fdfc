/*
 * Robolectric tests of the launcher's login screen, run against a local server that ServerTest
 * starts before each test. Each test launches the MAIN activity, types into fields and clicks
 * login. It then polls with waitFor until the answer has reached the main looper and checks the
 * started intent, the stored session, field errors and toasts.
 */
package com.galvadex.asper.onecard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * peekNextStartedActivity leaves the recorded start in place, so getNextStartedActivity can
     * still take it and return it.
     */
    static Intent loginAndWait(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsLoginFormWithHiddenBlankWaField() throws Exception {
        Activity activity = launch();

        assertTrue(activity instanceof Login2Activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        EditText wa = activity.findViewById(R.id.input_wa);
        assertEquals(View.GONE, wa.getVisibility());
        // The hidden WA field defaults to "BLANK", which the server does not store as a number.
        assertEquals("BLANK", wa.getText().toString());
    }

    @Test
    public void firstLoginStoresSessionAndOpensMenu() throws Exception {
        Activity activity = launch();
        type(activity, R.id.email, "JBK1E1234567");
        type(activity, R.id.password, "rahasia");

        Intent next = loginAndWait(activity);

        assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The session holds the server's reply rather than the typed text, so the lastname is the
        // member name the server sends.
        assertEquals("Budi Santoso", session().getData().getLastname());
        assertEquals("Gold", session().getData().getDailySales());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyLogin() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.btn_login).performClick();
        // Email is checked first: with both fields empty, only the email error is asserted, and
        // the password error shows once the email is filled in.
        assertEquals("No Mesin Belum Diisi", ((EditText) activity.findViewById(R.id.email)).getError());

        type(activity, R.id.email, "JBK1E1234567");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Password cannot be empty", ((EditText) activity.findViewById(R.id.password)).getError());
    }

    @Test
    public void failedLoginsToastAndStoreNothing() throws Exception {
        Activity activity = launch();
        type(activity, R.id.email, "JBK1E1234567");
        type(activity, R.id.password, "salah");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A wrong password gives error true, and the server's message becomes the toast text.
        assertEquals("Password salah", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails and the screen shows a fixed toast. The reset
        // clears the earlier toast so that waitFor waits for the new one.
        server.stop();
        ShadowToast.reset();
        type(activity, R.id.password, "rahasia");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("An error occurred!", ShadowToast.getTextOfLatestToast());
        assertNull(session());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sessionInStateNAsksForWaNumberAndLogsInWithIt() throws Exception {
        // A state N session with an empty WA number swaps the email field for the stored No Mesin
        // shown as text, and shows an empty WA field.
        storeSession("firstname:'JFZ2E7654321',no_wa:'',fu_state:'N'");
        Activity activity = launch();

        assertEquals(View.GONE, activity.findViewById(R.id.email).getVisibility());
        TextView nosin = activity.findViewById(R.id.nosin_isi);
        assertEquals(View.VISIBLE, nosin.getVisibility());
        assertEquals("JFZ2E7654321", nosin.getText().toString());
        EditText wa = activity.findViewById(R.id.input_wa);
        assertEquals(View.VISIBLE, wa.getVisibility());
        assertEquals("", wa.getText().toString());

        type(activity, R.id.password, "silver1");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("No WA Belum Diisi", wa.getError());

        type(activity, R.id.input_wa, "081311112222");
        Intent next = loginAndWait(activity);

        assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
        // Once a WA number is stored, the server answers fu_state Y, so the refreshed session
        // holds the new state and number.
        assertEquals("Y", session().getData().getFuState());
        assertEquals("081311112222", session().getData().getNo_wa());
    }

    @Test
    public void returningMemberGoesStraightToMenu() throws Exception {
        storeSession("firstname:'JBK1E1234567',fu_state:'Y'");
        Activity activity = launch();

        // With fu_state Y, the menu is started during launch itself, with no click or server call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
