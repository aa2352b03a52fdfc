/*
 * Robolectric tests of Menu2Activity and OneActivity against the local server. Each test stores a
 * session first and builds the menu with an optional intent. The tests check the name and grade
 * button shown, the topic subscription logged by FirebaseMessaging, the background session
 * refresh, the return to login for state N, and the page extra that each button passes to
 * OneActivity.
 */
package com.galvadex.asper.onecard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends ServerTest {
    /**
     * A Gold member in state Y whose lastname differs from the server's, so the refresh can be
     * seen.
     */
    static final String GOLD = "firstname:'JBK1E1234567',password:'rahasia',no_wa:'081234567890',"
            + "fu_state:'Y',daily_sales:'Gold',lastname:'Budi'";

    static Activity menu(Intent intent) {
        return Robolectric.buildActivity(Menu2Activity.class, intent).setup().get();
    }

    /**
     * This consumes the next recorded start, which must be OneActivity carrying the given page
     * extra.
     */
    static void assertOpensPage(Activity activity, String page) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("page"));
    }

    @Test
    public void menuShowsMemberAndGradeSubscribesAndRefreshesSession() throws Exception {
        storeSession(GOLD);
        Activity activity = menu(null);

        assertEquals("Budi", ((TextView) activity.findViewById(R.id.namauser)).getText().toString());
        // Only the button for the session's daily_sales grade is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_silver).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gold).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_platinum).getVisibility());
        assertTrue(((Menu2Activity) activity).zoomtext instanceof ScaleAnimation);
        assertTrue(((Menu2Activity) activity).zoomtext.hasStarted());
        assertEquals("subscribed to topic ONE_CARD", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);

        // The menu logs in again in the background, and the session changes once the server's
        // lastname arrives.
        waitFor(() -> "Budi Santoso".equals(session().getData().getLastname()));
    }

    @Test
    public void menuSendsStateNBackToLoginAndToastsWhenServerIsAway() throws Exception {
        server.stop();
        storeSession("firstname:'JFZ2E7654321',password:'silver1',no_wa:'',fu_state:'N',daily_sales:'Silver'");
        // A state N session goes only to login even with a page extra; the second assert shows
        // that no page start follows.
        Activity activity = menu(new Intent().putExtra("page", "5"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast comes from the menu's failed background login while the server is stopped.
        assertEquals("Kesalahan Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirPages() {
        storeSession(GOLD);
        Activity activity = menu(null);
        int[] buttons = {R.id.btn_silver, R.id.btn_gold, R.id.btn_platinum, R.id.btn_home, R.id.btn_news,
                R.id.btn_stnk, R.id.btn_servis, R.id.btn_sparepart, R.id.btn_promo, R.id.btn_booking,
                R.id.btn_diskon, R.id.btn_katalog, R.id.btn_trade};
        // pages[i] is the extra expected for buttons[i]; the hidden grade buttons still respond,
        // because performClick runs their listeners whatever their visibility.
        String[] pages = {"s", "g", "p", "0", "1", "2", "3", "4", "5", "7", "8", "9", "10"};

        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertOpensPage(activity, pages[i]);
        }
    }

    @Test
    public void notificationPageOpensAtOnce() {
        storeSession(GOLD);
        // A page extra sends a state Y member straight to that page with no click.
        assertOpensPage(menu(new Intent().putExtra("page", "5")), "5");
    }

    @Test
    public void pageLoadsItsAddress() {
        Intent intent = new Intent(app(), OneActivity.class).putExtra("page", "3");
        Activity activity = Robolectric.buildActivity(OneActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.web);
        assertEquals(app().getString(R.string.base_url) + "page/3", shadowOf(web).getLastLoadedUrl());
    }
}
