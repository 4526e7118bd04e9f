/*
 * Drives LogNotificationActivity under Robolectric with different ssr.noti.start values and checks
 * what it shows. Each test sets the property through start(), builds the activity through its
 * lifecycle, then reads the most recent alert dialog and, for the reset case, the notification
 * posted under id 0x111. The OK-button test also confirms that confirming the dialog closes it and
 * finishes the activity.
 */
package com.almero.app.lognotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class LogNotificationActivityTest {

    /** Starts the activity through its lifecycle; a null code leaves ssr.noti.start unset. */
    private static LogNotificationActivity start(String code) {
        // Overriding only for a non-null code lets start(null) run the path where the property is
        // missing.
        if (code != null) ShadowSystemProperties.override("ssr.noti.start", code);
        return Robolectric.buildActivity(LogNotificationActivity.class).setup().get();
    }

    private static void assertDialog(String title, String message) {
        // Reading the latest dialog means each assertion sees only the dialog from the most recent
        // start() call.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(title, dialog.getTitle().toString());
        assertEquals(message, dialog.getMessage().toString());
    }

    @Test
    public void resetPostsNotificationAndDialogWhoseOkFinishesActivity() {
        LogNotificationActivity activity = start("0xDA000041");

        Notification notification = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(NotificationManager.class)).getNotification(0x111);
        assertEquals("MDM Reset", notification.tickerText.toString());
        assertEquals("MDM Reset", shadowOf(notification).getContentTitle().toString());

        assertDialog("MDM Reset", "Shutdown or Restart Subsystem.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything queued by the click, so the dismissal and finish
        // are done before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartCodeAsksToWait() {
        start("0xDA0000A1R");
        assertDialog("MODEM Reset", "Please wait, system will be restarted.");
    }

    @Test
    public void unsetOrUnknownCodeNamesUnknownSubsystem() {
        start(null);
        assertDialog("unknown subsystem Reset", "unknown subsystem");
        // The second activity's dialog becomes the latest, so this assertion checks it and not the
        // first one.
        start("0xDA000081");
        assertDialog("unknown subsystem Reset", "unknown subsystem");
    }
}
