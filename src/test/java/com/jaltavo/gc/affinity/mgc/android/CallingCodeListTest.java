package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaltavo.gc.affinity.mgc.android.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calling-code picker: the bundled countries, the current code marked, search, and the chosen country returned. */
@RunWith(RobolectricTestRunner.class)
public class CallingCodeListTest {

    private static final String EXTRA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";

    @Test
    public void searchAndPickReturnsTheChosenCountry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallingCodeListActivity.class);
        intent.putExtra(EXTRA + "CALLING_CODE", "+62");
        Activity list = Robolectric.buildActivity(CallingCodeListActivity.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.listViewCallingCode);
        waitUntil("the countries", () -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);

        // The current code is marked.
        int marked = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            if (row.findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE) {
                marked++;
                assertEquals("+62", ((TextView) row.findViewById(R.id.textViewCallingCode)).getText().toString());
            }
        }
        assertEquals(1, marked);

        ((EditText) list.findViewById(R.id.editTextSearch)).setText("taiw");
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("+886", result.getStringExtra(EXTRA + "SELECTED_CALLING_CODE"));
        assertEquals("912345678", result.getStringExtra(EXTRA + "SELECTED_EXAMPLE_NUMBER"));
        assertEquals("TW", result.getStringExtra(EXTRA + "SELECTED_EXAMPLE_COUNTRY"));
    }
}
