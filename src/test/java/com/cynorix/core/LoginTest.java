/*
 * Checks login with sub-accounts. A new account picks its first sub-account and the game loads its
 * portal with the session token, and that token never reaches the log. An empty password and a
 * wrong password keep the user on the form. Auto-login signs in without the form, and a second
 * sub-account on the server can be picked from the list.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Login with sub-accounts and auto-login. */
public class LoginTest extends AppTest {

    @Test
    public void loginPicksSubAccountAndLoadsPortalWithToken() {
        QQActivity game = loggedIn("alice");
        assertEquals("alice的小号", SdkConfig.smallListData.name);
        // The portal url ends with the session token as its token parameter.
        assertEquals("http://www.game-portal.example/?ct=h5login&owen=1&gid=155&member=1&t232=5&appid=1001&token=" + SdkConfig.userToken,
                web(game.webview).getUrl());
        assertNotNull(content(game).getChildAt(1));

        android.webkit.WebView page = web(game.webview);
        // Drives the page's client through a start and a finish, then checks that no log line
        // contains the token.
        shadowOf(page).getWebViewClient().onPageStarted(page, page.getUrl(), null);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(SdkConfig.userToken));
        }
    }

    @Test
    public void refusalsAndAutoLogin() {
        // Auto-login is off, so the first start shows the form.
        SPUtils.setSPAutoLogin(false);
        QQActivity[] game = new QQActivity[1];
        KyzhLoginActivity login = startToLogin(game);
        // An empty password is refused at once with a toast.
        submit(login, "bob", "");
        assertEquals("请输入账号和密码", toast());
        submit(login, "bob", "right");
        pick(login, 0);

        // After a restart, a wrong password leaves the form visible and picks no sub-account.
        newProcess();
        login = startToLogin(game);
        submit(login, "bob", "wrong");
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals(View.VISIBLE, view(login, "llForm").getVisibility());
        assertNull(SdkConfig.smallListData);

        // With auto-login on, the stored account signs in without the form and takes its first
        // sub-account.
        SPUtils.setSPAutoLogin(true);
        newProcess();
        login = startToLogin(game);
        waitFor(() -> SdkConfig.smallListData != null);
        assertEquals("bob的小号", SdkConfig.smallListData.name);
        assertEquals(View.GONE, view(login, "llForm").getVisibility());

        // With a second sub-account on the server the list is shown again, and picking row 1
        // selects the new one.
        server.addSmall("bob", "bob-2");
        newProcess();
        pick(startToLogin(game), 1);
        assertEquals("bob-2", SdkConfig.smallListData.name);
    }
}
