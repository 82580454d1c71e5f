/*
 * Checks paying, both from the game page's JavaScript bridge and through KyzhLib.startPay, against
 * the local test server. That server answers a pay call with an unpaid error unless its paid flag
 * is set. The shared listener writes each callback's text into heard[0], and the second test waits
 * on that value.
 */
package com.cynorix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;

import org.junit.Test;

/** Pay from the game page. */
public class PayTest extends AppTest {
    /**
     * Holds only the latest callback text. success adds "paid " in front of the result, so a
     * result of A3 reads "paid A3", while error stores the message unchanged.
     */
    final String[] heard = new String[1];
    final PayListener listener = new PayListener() {
        public void success(String result) {
            heard[0] = "paid " + result;
        }

        public void error(String err) {
            heard[0] = err;
        }
    };

    @Test
    public void pageOrderOpensPayScreenAndUnpaidIsToasted() {
        QQActivity game = loggedIn("carol");
        QQActivity.JsObject page = (QQActivity.JsObject) shadowOf(web(game.webview)).getJavascriptInterface("android");
        page.createOrder("{\"orderid\":\"A1\",\"serverid\":\"s1\",\"money\":\"6\",\"charid\":\"c1\",\"extinfo\":\"x\"}");
        KyzhPayActivity pay = started(KyzhPayActivity.class);
        assertEquals("金额：6 元", text(view(pay, "tvMoney")));
        view(pay, "btnPay").performClick();

        // The server builds its unpaid error as 订单 + order id + 未支付, so this toast shows that the
        // billing answer for order A1 reached the screen.
        waitFor(() -> "订单A1未支付".equals(toast()));

        follow(game.webview, "http://other.example/");
        page.createOrder("{\"orderid\":\"B1\",\"serverid\":\"s1\",\"money\":\"6\",\"charid\":\"c1\",\"extinfo\":\"x\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void notLoggedInAndPaid() {
        QQActivity[] game = new QQActivity[1];
        startToLogin(game);
        KyzhLib.startPay(game[0], "A2", "s1", "6", "c1", "", listener);
        assertEquals("您暂未登录,请先登录", heard[0]);
        assertNull(shadowOf(app()).getNextStartedActivity());

        newProcess();
        game[0] = loggedIn("dave");
        server.paid = true;
        try {
            KyzhLib.startPay(game[0], "A3", "s1", "6", "c1", "", listener);
            view(started(KyzhPayActivity.class), "btnPay").performClick();
            waitFor(() -> "paid A3".equals(heard[0]));
        } finally {
            // Resets the server flag even when the wait fails, so later tests again get unpaid
            // answers.
            server.paid = false;
        }
    }
}
