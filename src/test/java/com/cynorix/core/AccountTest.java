/*
 * Drives the SDK's account calls as a game would, under Robolectric against the local KyzhServer:
 * role upload, notice id, logout and the user agreement. Each test launches or logs in through
 * AppTest helpers, makes a KyzhManager call, and runs the main looper until a listener writes into
 * heard. Results are checked through the callbacks and through server or stored-preference state.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.beans.RoleBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhManager;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;

/** Role upload, notice id, logout and the user agreement, as a game calls them. */
public class AccountTest extends AppTest {
    /**
     * One-slot array so the anonymous listeners can record the last result; JUnit makes a new test
     * instance per test, so it starts null each time.
     */
    final String[] heard = new String[1];
    /**
     * Role-upload callbacks: success records the word success, and error records the message it
     * was given.
     */
    final GuestLoginListener roleListener = new GuestLoginListener() {
        public void success() {
            heard[0] = "success";
        }

        public void error(String msg) {
            heard[0] = msg;
        }
    };
    /**
     * Agreement callbacks record agree and refuse as fixed words that the tests compare.
     */
    final InitListener pactListener = new InitListener() {
        public void success() {
            heard[0] = "agreed";
        }

        public void error() {
            heard[0] = "refused";
        }
    };

    @Test
    public void roleUploadReachesServer() {
        loggedIn("olga");
        KyzhManager.getInstance().onKyzhUpRole(new RoleBean("r1", "Olga", "10", "s1", "一区"), roleListener);
        waitFor(() -> heard[0] != null);
        assertEquals("success", heard[0]);
        // The server files roles under the chosen sub-account's uid and the current token, so
        // finding the role there shows the upload carried the live session.
        assertEquals("Olga", server.roles.get(SdkConfig.smallListData.uid + ":" + SdkConfig.userToken).get("role_name"));
    }

    @Test
    public void noticeIdIsTheServersCurrentNotice() {
        launch();
        KyzhManager.getInstance().onKyzhnoticeID(new NoticeListener() {
            public void success(String id) {
                heard[0] = "id " + id;
            }

            public void error(String msg) {
                heard[0] = msg;
            }
        });
        waitFor(() -> heard[0] != null);
        // The id passed to success must equal the notice id the server currently holds.
        assertEquals("id " + server.noticeId, heard[0]);
    }

    @Test
    public void logoutClearsSessionAndNextLoginShowsForm() {
        QQActivity game = loggedIn("pete");
        SPUtils.setFloatShow(false);
        SPUtils.setSPAutoLogin(false);
        // The logout callback fires synchronously, so heard is checked without waiting.
        KyzhManager.getInstance().onKyzhLogout(() -> heard[0] = "out");
        assertEquals("out", heard[0]);
        // After logout the token reads as an empty string while the sub-account is null.
        assertEquals("", SdkConfig.userToken);
        assertNull(SdkConfig.smallListData);
        // Both switches were turned off just above, so reading true shows logout wiped the stored
        // preferences back to their defaults.
        assertTrue(SPUtils.getFloatShow() && SPUtils.getSPAutoLogin());
        // Only the game's own view is left in the content frame, so the floating ball was removed.
        assertEquals(1, content(game).getChildCount());

        // With the stored account and token gone, starting login shows the form instead of logging
        // in automatically.
        KyzhLib.startLogin(null);
        assertEquals(View.VISIBLE, view(started(KyzhLoginActivity.class), "llForm").getVisibility());
    }

    @Test
    public void agreementAgreed() {
        launch();
        KyzhManager.getInstance().onKyzhShowPact(pactListener);
        AlertDialog pact = dialog();
        assertEquals("用户协议", shadowOf(pact).getTitle().toString());
        pact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> heard[0] != null);
        assertEquals("agreed", heard[0]);
    }

    @Test
    public void refusals() {
        QQActivity[] game = new QQActivity[1];
        startToLogin(game);
        KyzhManager.getInstance().onKyzhUpRole(new RoleBean("r1", "Olga", "10", "s1", "一区"), roleListener);
        // Before a sub-account is picked, role upload is refused synchronously with a toast, so no
        // waiting is needed.
        assertEquals("没有选择小号", toast());

        // Resets the SDK statics, so the same test can log in again as if the app had just
        // started.
        newProcess();
        loggedIn("quinn");
        // A role with an empty id is turned away, and the reason reaches the listener's error.
        KyzhManager.getInstance().onKyzhUpRole(new RoleBean("", "Quinn", "1", "s1", "一区"), roleListener);
        waitFor(() -> heard[0] != null);
        assertEquals("角色信息不完整", heard[0]);

        // Cleared so the wait below sees only the agreement's answer.
        heard[0] = null;
        KyzhManager.getInstance().onKyzhShowPact(pactListener);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> heard[0] != null);
        assertEquals("refused", heard[0]);
    }
}
