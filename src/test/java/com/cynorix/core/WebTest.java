/*
 * Checks how the game's web view handles links and group chat against the local test server. A
 * portal group-list link opens a popup page for the matched group, and plain http links load with
 * the portal root as Referer. Other schemes go to the system as a view intent, and back steps
 * through page history before a two-press exit. Group chat is refused without a game id and when
 * the server has no group for it.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.tellerel.sdk2.utils.QunChatHelper;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Web routing and group chat. */
public class WebTest extends AppTest {

    @Test
    public void groupLinkOpensTheGroupOfThePagesGame() {
        QQActivity game = loggedIn("frank");
        assertTrue(follow(game.webview, "http://www.game-portal.example/?ct=qun&ac=list"));
        // An AlertDialog may also be showing, so the wait is for the newest dialog that is not
        // one; its content view holds the group page as its first child.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog popup = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        // 8801 is what the server's group table gives for gid 155, the gid in the config's 交流群
        // link.
        assertEquals(server.base + "/?ct=qun&ac=info&id=8801&app=1", page.getUrl());
    }

    @Test
    public void linksOtherSchemesAndBack() throws InterruptedException {
        QQActivity game = loggedIn("grace");
        ShadowWebView web = shadowOf(web(game.webview));
        assertTrue(follow(game.webview, "http://www.game-portal.example/news"));
        assertEquals("http://www.game-portal.example/news", web.getLastLoadedUrl());
        assertEquals("http://www.game-portal.example/", web.getLastAdditionalHttpHeaders().get("Referer"));

        follow(game.webview, "weixin://dl/chat");
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://dl/chat", intent.getDataString());

        // Two history entries let the first back press go back a page instead of counting toward
        // exit.
        web.pushEntryToHistory("http://www.game-portal.example/");
        web.pushEntryToHistory("http://www.game-portal.example/news");
        game.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        Thread.sleep(1600); // the first press within 1.5 s of the start already exits
        game.onBackPressed();
        assertEquals("再按一次退出游戏", toast());
        assertTrue(!game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void groupChatRefusals() {
        QQActivity game = launch();
        QunChatHelper.open(game);
        waitFor(() -> "未获取到游戏ID，请先进入游戏".equals(toast()));

        // 999 has no entry in the server's group table, so get_qun_by_game answers code 0, which
        // the test expects to be shown as 未找到对应群聊.
        QunChatHelper.captureGidFromUrl("http://www.game-portal.example/?gid=999");
        QunChatHelper.open(game);
        waitFor(() -> "未找到对应群聊".equals(toast()));
    }
}
