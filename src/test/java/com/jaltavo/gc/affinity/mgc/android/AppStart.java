/*
 * Drives one launch of the app under Robolectric with native graphics. freshServer resets the
 * server and stored settings, then MainActivity is built and the main looper runs until
 * MainActivity starts another activity. That activity is built from the captured intent. show lays
 * out each screen at a fixed 480 by 800 pixels, prints the visible text that collectText gathers,
 * and writes a PNG of the drawn view tree.
 */
package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches
 * MainActivity as the host does, follows it to the screen it reaches, prints each screen's visible
 * text and saves a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        freshServer();
        // setup() takes the activity through create, start, resume and visible before show lays it
        // out.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("launcher", launcher);
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so it stores the started intent in the one-element
        // array; the wait ends once an activity has been started.
        waitUntil("the next screen", () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        // The class to build comes from the intent's component name, so whichever screen the
        // launcher chose is the one built; this needs an explicit intent that carries a component.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next[0]).setup().get();
        // A condition that holds at once still runs waitUntil's final idle of the main looper, so
        // tasks the new screen posted during setup run before it is drawn.
        waitUntil("the screen to settle", () -> true);
        show(screen.getSimpleName(), reached);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact 480 by 800 specs give the decor view the bitmap's size; without measure and layout
        // the views keep zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + name + " ===\n" + text);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen name goes into the file name, e.g. target/start-launcher.png;
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so its visible
        // children print nothing either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Shown text wins; an empty field with a hint prints the hint in brackets, e.g. a hint
            // Search prints as [Search], so empty inputs still appear in the dump.
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            } else if (hint != null && hint.length() > 0) {
                text.append('[').append(hint).append("]\n");
            }
        }
        // Children are visited depth first in index order, so the text follows the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
