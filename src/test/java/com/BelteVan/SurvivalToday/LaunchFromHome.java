/*
 * Resolves the app's launch activity the way a home-screen launcher does and drives it under
 * Robolectric, then prints what the first screen produced. fromLauncher asks the package manager
 * for the launch intent, loads the named class and returns a controller that has not yet created
 * the activity. start runs the full setup on that controller and then reads the latest alert
 * dialog, the next started activity and the finishing state through shadows. MoeNativeActivityTest
 * reuses fromLauncher so its tests launch the same way.
 */
package com.BelteVan.SurvivalToday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: does the launcher's part under Robolectric and prints what the screen then shows.
 * Run it with: mvn -q test -Dtest=LaunchFromHome
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFromHome {
    /** The activity that the package manager names for the app's launch intent, not yet created. */
    static ActivityController<? extends Activity> fromLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must declare a MAIN/LAUNCHER activity for this package; without one the
        // intent is null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the class the launcher names is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent lets the activity see the launcher's action and categories
        // through getIntent.
        return Robolectric.buildActivity(activity, launch);
    }

    @Test
    public void start() throws Exception {
        Activity gate = fromLauncher().setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            String message = shadowOf(dialog).getMessage().toString();
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            // Prints up to the second line break, so "A\nB\nC" gives "A\nB"; a message with fewer
            // than two breaks makes indexOf return -1 and substring throw.
            System.out.println(message.substring(0, message.indexOf('\n', message.indexOf('\n') + 1)));
            System.out.println("...");
            System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]  ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        }
        // The shadow hands back each started intent once, so this reads and consumes it.
        Intent next = shadowOf(gate).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
        }
        if (gate.isFinishing()) {
            System.out.println("The gate finished.");
        }
    }
}
