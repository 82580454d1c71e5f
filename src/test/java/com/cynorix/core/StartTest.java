/*
 * Checks SDK start-up. SDK calls are refused before init. On the first launch the game turns
 * landscape, shows a progress dialog and then the notice whose text is the config's gonggao, and
 * it moves on to login only after the notice is accepted. A second launch in a new process goes to
 * login with no notice showing. An init with an unknown appid fails, and a retry with the appid
 * and key the local server knows succeeds.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;

import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** App start and SDK init. */
public class StartTest extends AppTest {

    @Test
    public void appStartRefusesSdkCallsBeforeInit() {
        KyzhLib.startLogin(null);
        assertEquals("INIT Initialization failed", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void gameStartLoadsConfigShowsNoticeOncePerDayThenLogsIn() {
        QQActivity game = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        AlertDialog notice = dialog();
        assertEquals(SdkConfig.configData.gonggao, shadowOf(notice).getMessage().toString());
        // Init is not reported done while the notice is still open; accepting the notice below is
        // what leads on to the login screen.
        assertFalse(SdkConfig.sdkInited);
        assertNull(shadowOf(app()).getNextStartedActivity());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(KyzhLoginActivity.class);

        newProcess();
        launch();
        started(KyzhLoginActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configErrorReportsErrorAndLaterInitRetries() {
        QQActivity game = Robolectric.buildActivity(QQActivity.class).create().get();
        String[] heard = new String[1];
        InitListener listener = new InitListener() {
            public void success() {
                heard[0] = "success";
            }

            public void error() {
                heard[0] = "error";
            }
        };
        // 4242 is not in the server's app table, so every api call answers appid错误 before the sign
        // is checked, and the listener hears error.
        KyzhLib.init(game, "4242", "nokey", "", true, true, listener);
        waitFor(() -> heard[0] != null);
        assertEquals("error", heard[0]);

        // Cleared so the next wait cannot pass on the earlier error.
        heard[0] = null;
        // The server accepts this pair only if the request's sign equals the MD5 of appid + ts +
        // key, and the notice must still be accepted before success is heard.
        KyzhLib.init(game, "1001", "5f2b9c7e41d8a036", "", true, true, listener);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> heard[0] != null);
        assertEquals("success", heard[0]);
    }
}
