/*
 * Inflates every layout that the app's DataBinderMapperImpl maps and checks that each gives a
 * binding tied to its root with no null view or nested-binding field. Setters on two bindings are
 * then checked through the views they fill. The parent field is the themed context and parent for
 * every inflate; inflated views are never attached to it.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.DataBinderMapperImpl;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry;
import com.jaltavo.gc.affinity.mgc.android.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The data-binding layouts and the binding classes the app's mapper builds for them. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * The AppTheme wrapper lets the layouts' theme attributes resolve during inflation.
     */
    private final FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private <T extends ViewDataBinding> T inflate(int layoutId) {
        // attachToParent is false, so each binding's root stands alone and parent stays empty.
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
    }

    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithAllViews() throws Exception {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<String> faults = new ArrayList<>();
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            int layoutId = layout.getInt(null);
            // A layout counts as mapped only if the mapper returns its R id for the tag
            // "layout/<name>_0"; for example fragment_refund needs "layout/fragment_refund_0".
            // Every other R.layout field is skipped.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != layoutId) {
                continue;
            }
            mapped++;
            try {
                ViewDataBinding binding = inflate(layoutId);
                // getBinding on the root must return the binding just inflated.
                assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
                // Walks from the generated class up to, but not including, ViewDataBinding, so
                // fields declared by generated superclasses are checked as well.
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        f.setAccessible(true);
                        boolean bound = View.class.isAssignableFrom(f.getType()) || ViewDataBinding.class.isAssignableFrom(f.getType());
                        if (bound && !Modifier.isStatic(f.getModifiers()) && f.get(binding) == null) {
                            faults.add(layout.getName() + ": " + c.getSimpleName() + "." + f.getName() + " is null");
                        }
                    }
                }
            } catch (RuntimeException | AssertionError e) {
                // Failures are collected instead of thrown, so one run reports every faulty
                // layout.
                faults.add(layout.getName() + ": " + e);
            }
        }
        // Fails if the number of mapped layouts changes, even when all of them inflate.
        assertEquals(36, mapped);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    @Test
    public void settersShowTheirValuesInTheViews() {
        // fragment_refund's title label always shows "Refund"; the value passed to setTitle
        // appears as the balance row's amount.
        RefundBinding refund = inflate(R.layout.fragment_refund);
        refund.setTitle("12.00");
        refund.setBalanceText("20.00");
        refund.executePendingBindings();
        assertEquals("Refund", refund.bottomSheetTitle.titleLabel.getText().toString());
        AmountLabelBinding balanceRow = DataBindingUtil.getBinding(refund.getRoot().findViewById(R.id.refund_balanceRow));
        assertEquals(parent.getContext().getString(R.string.Your_balance), balanceRow.label.getText().toString());
        assertEquals("12.00", ((TextView) ((ViewGroup) balanceRow.getRoot()).getChildAt(1)).getText().toString());
        // The balance text sits on its own line inside the confirm text, hence the newlines around
        // "20.00".
        assertTrue(((TextView) refund.getRoot().findViewById(R.id.refund_confirmText)).getText().toString().contains("\n20.00\n"));

        HistoryDetailBinding history = inflate(R.layout.component_history_more);
        // The proxy answers hasMedia with true, getMessage with "Corner Shop", and every other
        // method with "".
        history.setHistory((HistoryEntry) Proxy.newProxyInstance(HistoryEntry.class.getClassLoader(), new Class<?>[] {HistoryEntry.class},
                (p, m, a) -> m.getName().equals("hasMedia") ? (Object) true : m.getName().equals("getMessage") ? "Corner Shop" : ""));
        history.executePendingBindings();
        // With these values the title is gone, while the subtitle and the media block are visible.
        assertEquals(View.GONE, history.title.getVisibility());
        assertEquals("Corner Shop", history.subtitle.getText().toString());
        assertEquals(View.VISIBLE, history.subtitle.getVisibility());
        assertEquals(View.VISIBLE, history.historyMoreMediaBlock.getVisibility());
    }
}
