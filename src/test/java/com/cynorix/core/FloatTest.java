/*
 * Covers the floating ball after login: its panel's nav and settings lists, what each row opens,
 * the nav adapter chosen per style, and the switches that hide or block the ball. Rows are reached
 * through AppTest's panel, row and tap helpers, with NAVS and SETTINGS as the panel child indexes
 * of the two lists. The content frame's child count shows what is up: 1 is the game alone, 2 adds
 * the ball, and the open panel is child 2.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tellerel.sdk2.BallBannerAdapter;
import com.tellerel.sdk2.IconOnlyAdapter;
import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.TitleIconAdapter;
import com.tellerel.sdk2.init.KyzhManager;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The floating ball, its navs and settings. */
public class FloatTest extends AppTest {
    /**
     * Child indexes of the panel's two lists, as passed to row and tap.
     */
    static final int NAVS = 0, SETTINGS = 1;

    @Test
    public void styleZeroNavOpensWealPageAndWebNavTheBrowser() {
        ViewGroup panel = panel(loggedIn("hana"));
        View nav = row(panel, NAVS, 0);
        // Waits until the nav's banner image has downloaded, since the row is built before its
        // bitmap arrives.
        waitFor(() -> ((ImageView) nav.findViewById(R.id.ivBG)).getDrawable() != null);
        nav.performClick();
        KyzhWealActivity weal = started(KyzhWealActivity.class);
        assertEquals("每日福利", text(view(weal, "tvTitle")));
        // A default-style nav starts the welfare page, which loads the nav's url from the server
        // into its X5 view.
        assertEquals(server.base + "/weal", ((com.tencent.smtt.sdk.WebView) view(weal, "webview")).getUrl());

        tap(panel, NAVS, 3);
        // The nav at index 3 goes to the system browser, so the next started intent carries its
        // url as data.
        assertEquals("http://www.game-portal.example/", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void postedNavPushesPageAndBackReturns() {
        // Settings row 2 opens the welfare page, which shows the logged-in account.
        tap(panel(loggedIn("ivan")), SETTINGS, 2);
        KyzhWealActivity weal = started(KyzhWealActivity.class);
        assertEquals("手机号/密码", text(view(weal, "tvTitle")));
        assertEquals("ivan", text(view(weal, "tvContent")));

        // Style 3 and a reopened ball give a panel on the welfare activity itself; NavUtils then
        // shows the tapped nav as a new page there instead of starting another activity.
        SdkConfig.configData.style = 3;
        KyzhManager.getInstance().openFloatingView();
        tap(panel(weal), NAVS, 1);
        assertEquals("礼包", text(view(weal, "tvTitle")));
        assertEquals("新手礼包码：NEW2026", text(view(weal, "tvContent")));
        // Back returns to the previous page, and on the first page the back arrow is hidden.
        view(weal, "ivBack").performClick();
        assertEquals("手机号/密码", text(view(weal, "tvTitle")));
        assertEquals(View.GONE, view(weal, "ivBack").getVisibility());
    }

    @Test
    public void switchingSubAccountReloadsTheGame() {
        QQActivity game = loggedIn("judy");
        String portal = game.webview.getUrl();
        server.addSmall("judy", "judy-2");
        // Blanking the page first lets the final check prove the game reloaded its portal url
        // after the switch.
        web(game.webview).loadUrl("about:blank");
        tap(panel(game), SETTINGS, 3);
        // Picks the second sub-account, the one the server was just given.
        pick(started(KyzhLoginActivity.class), 1);
        assertEquals("judy-2", SdkConfig.smallListData.name);
        assertEquals(portal, game.webview.getUrl());
    }

    @Test
    public void switchRowsChangeSettings() {
        ViewGroup panel = panel(loggedIn("kate"));
        // Turning off the ball switch saves false and shows a hint that shaking the device opens
        // the ball again.
        row(panel, SETTINGS, 0).findViewById(R.id.sw).performClick();
        assertFalse(SPUtils.getFloatShow());
        assertEquals("摇一摇即可打开悬浮球", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row(panel, SETTINGS, 1).findViewById(R.id.sw).performClick();
        assertFalse(SPUtils.getSPAutoLogin());
    }

    @Test
    public void logOutRowClearsSession() {
        QQActivity game = loggedIn("leo");
        boolean[] heard = new boolean[1];
        KyzhManager.getInstance().setChangeAmountListener(() -> heard[0] = true);
        // Settings row 4 logs out: it calls the change-amount listener, clears the session and
        // removes ball and panel.
        tap(panel(game), SETTINGS, 4);
        assertTrue(heard[0]);
        assertEquals("", SdkConfig.userToken);
        assertNull(SdkConfig.smallListData);
        assertEquals(1, content(game).getChildCount());
    }

    @Test
    public void panelStyles() {
        QQActivity game = loggedIn("mia");
        Class<?>[] adapters = {BallBannerAdapter.class, TitleIconAdapter.class, IconOnlyAdapter.class};
        // Styles 1 to 3 map to the adapters at index style minus 1; the extra ball click at the
        // end of each round comes before the next round's panel call.
        for (int style = 1; style <= 3; style++) {
            SdkConfig.configData.style = style;
            AbsListView navs = (AbsListView) panel(game).getChildAt(NAVS);
            assertEquals(adapters[style - 1], navs.getAdapter().getClass());
            content(game).getChildAt(1).performClick();
        }
    }

    @Test
    public void ballGates() {
        // With the ball switched off in preferences, logging in adds no ball.
        SPUtils.setFloatShow(false);
        QQActivity game = loggedIn("nina");
        assertEquals(1, content(game).getChildCount());
        // While the float is inactive, openFloatingView adds nothing.
        SdkConfig.setFloatActive(false);
        KyzhManager.getInstance().openFloatingView();
        assertEquals(1, content(game).getChildCount());
        SdkConfig.setFloatActive(true);
        // With clicks disabled the ball shows, but tapping it opens no panel, so the count stays
        // at 2.
        SdkConfig.setFloatCanClick(false);
        KyzhManager.getInstance().openFloatingView();
        content(game).getChildAt(1).performClick();
        assertEquals(2, content(game).getChildCount());
        SdkConfig.setFloatCanClick(true);
        // closeFloatingView removes the ball again, leaving only the game.
        KyzhManager.getInstance().closeFloatingView();
        assertEquals(1, content(game).getChildCount());
    }
}
