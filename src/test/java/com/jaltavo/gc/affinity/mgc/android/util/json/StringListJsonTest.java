/*
 * Checks the recent-card list stored per user: it starts empty, keeps three distinct cards newest
 * first, and is saved as a JSON array under the user's LatestCheckCards setting.
 */
package com.jaltavo.gc.affinity.mgc.android.util.json;

import static org.junit.Assert.assertEquals;

import com.jaltavo.gc.affinity.mgc.android.app.LatestCheckCardsProvider;
import com.jaltavo.gc.affinity.mgc.android.app.RecentCardRecorder;
import com.jaltavo.gc.affinity.mgc.android.app.UserSettingReader;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import io.paperdb.Paper;

/** The recently checked cards, kept per user as a JSON list in the user's settings. */
@RunWith(RobolectricTestRunner.class)
public class StringListJsonTest {

    private static final String ME = "+12015550188";

    @Test
    public void recentCardsKeepTheThreeNewestOfTheUserAsAJsonList() {
        // Destroying this user's settings book first lets the empty-list check hold whatever
        // earlier tests stored.
        Paper.book(ME + "_settings").destroy();
        WoodoosApplication.getInstance().getPreferences().setPhoneNumber(ME);
        assertEquals(Collections.emptyList(), new LatestCheckCardsProvider().value());
        // Trace: 2222 is recorded twice but listed once, in the place of its first recording, so
        // 4444, 3333, 2222 remain and 1111 drops out as the oldest.
        for (String card : new String[] {"1111", "2222", "3333", "2222", "4444"}) {
            new RecentCardRecorder(card).recordCard();
        }
        assertEquals(Arrays.asList("4444", "3333", "2222"), new LatestCheckCardsProvider().value());
        assertEquals("[\"4444\",\"3333\",\"2222\"]", new UserSettingReader(ME, "LatestCheckCards").value());
    }

    @Test
    public void unreadableStoredTextGivesAnEmptyList() {
        assertEquals(Collections.emptyList(), new StringListParser("{not a list").value());
    }
}
