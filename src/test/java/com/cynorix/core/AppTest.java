package com.cynorix.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.stub.KyzhServer;
import com.tellerel.sdk2.FloatWindow;
import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.utils.dialog.GongGaoDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does, against the server stand-in on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static KyzhServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = KyzhServer.start();
        System.setProperty("kyzh.server", server.base);
        System.setProperty("kyzh.qun.host", server.base);
    }

    /** The SDK keeps its session in statics, which outlive one test in Robolectric. */
    @Before
    public void newProcess() {
        SdkConfig.sdkInited = false;
        SdkConfig.configData = null;
        SdkConfig.smallListData = null;
        SdkConfig.userToken = null;
        SdkConfig.gameId = null;
        FloatWindow.hide(0);
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Launches the app's launcher activity, as Android's launcher does. */
    static QQActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(QQActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; server answers come from worker threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates the next activity that the app started, once it has started one of this type. */
    static <T extends Activity> T started(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) fail("started " + next[0]);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the latest toast; utilcode's toasts carry it in their own view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) return text(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Starts the game, dismisses the day's first notice and returns the login screen. */
    static KyzhLoginActivity startToLogin(QQActivity[] game) {
        boolean notice = GongGaoDialog.isTodayFirstStartApp(app(), false);
        game[0] = launch();
        if (notice) dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return started(KyzhLoginActivity.class);
    }

    static void submit(KyzhLoginActivity login, String account, String password) {
        ((EditText) view(login, "etAccount")).setText(account);
        ((EditText) view(login, "etPassword")).setText(password);
        view(login, "btnLogin").performClick();
    }

    /** Picks the sub-account at this place in the list once it shows. */
    static void pick(KyzhLoginActivity login, int position) {
        ListView list = view(login, "lvSmall");
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        list.performItemClick(null, position, position);
    }

    /** Logs in from the game screen with a new account and returns the game screen. */
    static QQActivity loggedIn(String account) {
        QQActivity[] game = new QQActivity[1];
        KyzhLoginActivity login = startToLogin(game);
        submit(login, account, "pw-" + account);
        pick(login, 0);
        return game[0];
    }

    static android.webkit.WebView web(com.tencent.smtt.sdk.WebView x5) {
        return (android.webkit.WebView) x5.getChildAt(0);
    }

    /** The page follows a link: the web view asks its client, as on a device. */
    static boolean follow(com.tencent.smtt.sdk.WebView x5, String url) {
        return shadowOf(web(x5)).getWebViewClient().shouldOverrideUrlLoading(web(x5), new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the floating ball and returns its panel: the navs, then the settings. */
    static ViewGroup panel(Activity activity) {
        content(activity).getChildAt(1).performClick();
        return (ViewGroup) content(activity).getChildAt(2);
    }

    /** Taps a row of one of the panel's lists. */
    static void tap(ViewGroup panel, int list, int position) {
        row(panel, list, position).performClick();
    }

    static View row(ViewGroup panel, int list, int position) {
        AbsListView view = (AbsListView) panel.getChildAt(list);
        return view.getAdapter().getView(position, null, view);
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
