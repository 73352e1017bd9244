/*
 * Checks the launch gate's consent flow from end to end. Each test builds the gate through
 * LaunchFromHome.fromLauncher. It may first seed the "base" preferences or the task-root flag,
 * then runs setup and inspects the dialog, the stored flag, the next started activity and whether
 * the gate finishes. The consent decision lives as the boolean "isFirstStart" in "base", and an
 * absent key means a first launch. Robolectric gives each test a fresh application, so every test
 * starts with empty preferences and no dialog.
 */
package com.BelteVan.SurvivalToday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Each test launches the gate through the manifest's launch intent, as the home screen does. */
@RunWith(RobolectricTestRunner.class)
public class MoeNativeActivityTest {
    /**
     * Tests check contains() as well as the value, since an absent key and a stored value mean
     * different things to the gate.
     */
    private static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    private static Activity launch() throws Exception {
        return LaunchFromHome.fromLauncher().setup().get();
    }

    /**
     * If nothing was started, getNextStartedActivity is null and this fails with
     * NullPointerException rather than an assertion message.
     */
    private static void assertPlayerStarted(Activity gate) {
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Dialog button handling is posted to the main looper, so it must be drained before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsConsentDialog() throws Exception {
        Activity gate = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        // Only the opening of the message is pinned, so the rest of the policy text can change
        // without breaking this test.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("隐私政策发布日期:2023年3月15日\n"));
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void acceptStoresConsentAndStartsPlayer() throws Exception {
        Activity gate = launch();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(base().contains("isFirstStart"));
        // The default of true means a missing or true value both fail here; only a stored false
        // passes.
        assertFalse(base().getBoolean("isFirstStart", true));
        assertPlayerStarted(gate);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void refuseKillsProcessAndStoresNothing() throws Exception {
        Activity gate = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // ShadowProcess only records killProcess, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(base().contains("isFirstStart"));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void backClosesDialogAndGateAndStoresNothing() throws Exception {
        Activity gate = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back cancels the dialog instead of clicking a button; unlike refusal, this path is
        // expected to finish the gate.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(base().contains("isFirstStart"));
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToPlayer() throws Exception {
        // commit writes synchronously, so the value is in place before the gate's onCreate reads
        // it.
        base().edit().putBoolean("isFirstStart", false).commit();
        Activity gate = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertPlayerStarted(gate);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void launcherRelaunchAtNonRootGateFinishes() throws Exception {
        ActivityController<? extends Activity> controller = LaunchFromHome.fromLauncher();
        // The flag must be set on the uncreated activity before setup, because the gate checks it
        // while starting; the intent still carries the launcher action.
        shadowOf(controller.get()).setIsTaskRoot(false);
        Activity gate = controller.setup().get();
        assertTrue(gate.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void intentWithoutActionAtNonRootGateGoesOnToConsent() throws Exception {
        ActivityController<? extends Activity> controller = LaunchFromHome.fromLauncher();
        // Clearing the action changes the same intent the activity will receive, showing that the
        // non-root finish applies only to launcher intents.
        controller.getIntent().setAction(null);
        shadowOf(controller.get()).setIsTaskRoot(false);
        Activity gate = controller.setup().get();
        assertFalse(gate.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
