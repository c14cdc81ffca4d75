/*
 * Runs as a Robolectric test: builds StartActivity through its full lifecycle, takes the first
 * activity it started, and builds that from the same intent. It then walks the visible view tree
 * to print what a user sees. If nothing was started, it prints StartActivity itself.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the app as its launcher does (StartActivity), follows the screen it starts and prints
 * that screen: its class, its title and the texts a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // setup() runs create, start and resume, so any activity started during launch is recorded
        // by then.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Takes the first intent started, removing it from the shadow's queue.
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            print(start);
            return;
        }
        Activity first;
        try {
            // The class is found from the intent's component name, and the intent is passed on so
            // its extras reach the new activity.
            first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // Runs work posted to the main looper during setup before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(first);
    }

    private static void print(Activity activity) {
        System.out.println("=== first screen: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        collect(activity.getWindow().getDecorView(), "  ");
    }

    private static void collect(View v, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before TextView because it is a subclass of it. An empty field
        // prints its hint in parentheses, and a null hint prints "(null)".
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(indent + "[field] " + (e.getText().length() > 0 ? e.getText() : "(" + e.getHint() + ")"));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Only TextViews with text are printed. Clickable ones, including Buttons, get the
            // [button] prefix.
            System.out.println(indent + (v.isClickable() ? "[button] " : "") + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list in depth-first
                // order.
                collect(g.getChildAt(i), indent);
            }
        }
    }
}
