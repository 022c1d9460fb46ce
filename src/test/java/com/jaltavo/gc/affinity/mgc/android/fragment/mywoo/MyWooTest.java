/*
 * Registers a user on a local gateway server, joins unit ACME01 and tops up 25, stores the unit
 * and the passphrase in the app's preferences, then opens the third navigation item of the
 * logged-in main page. It waits for the stored payments answer to contain PC, runs the scheduled
 * jobs, and waits until the balance view shows 25 in the app's currency format.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxTest;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter;

import gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The My Woo tab: the company member's payroll account. */
@RunWith(RobolectricTestRunner.class)
public class MyWooTest {

    private static final String PHONE = "+12015550160";

    @Test
    public void myWooShowsThePayrollBalanceFromThePayments() throws Exception {
        GatewayServer server = InboxTest.serverWhenPortFree();
        String passphrase = server.registerUser(PHONE, "135790");
        server.joinBusinessUnit(PHONE, "ACME01");
        server.topUp(PHONE, "AC100", new BigDecimal("25"));
        WoodoosApplication.getInstance().clearSession();
        WoodoosApplication.getInstance().getPreferences().setBuId("ACME01");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);

        MainPageActivity page = InboxTest.loggedInMainPage(PHONE);
        ViewGroup items = page.findViewById(R.id.componentNavigationItemContainer);
        // Index 2 is the third item of the container.
        items.getChildAt(2).performClick();
        // The payments answer asks for the payroll card's update; its broadcast rebinds the tab.
        waitUntil("the payments", () -> WoodoosApplication.getInstance().getPreferences().getPaymentResponse().contains("PC"));
        InboxTest.runScheduledJobs();
        // The expected text is built with CurrencyFormatter rather than written out, so it follows
        // that formatter's output for 25.
        String expected = CurrencyFormatter.formatNumber(new BigDecimal("25"));
        // The null check makes the condition give false rather than throw while the balance view
        // is not yet in the page.
        waitUntil("the payroll balance", () -> page.findViewById(R.id.myWoo_balance) != null
                && expected.equals(((TextView) page.findViewById(R.id.myWoo_balance)).getText().toString()));
        assertEquals(expected, ((TextView) page.findViewById(R.id.myWoo_balance)).getText().toString());
    }
}
