/*
 * Runs the login screen: an account and password form, then a list of the sub-accounts under that
 * login. onCreate picks one of three paths. A switch request lists sub-accounts for the current
 * SdkConfig.userToken, auto-login with a saved token lists those for that token, and otherwise the
 * form is shown. Choosing a sub-account goes through choose, which stores the token and
 * sub-account in SdkConfig, closes the page, reports to the matching KyzhManager listener and may
 * show the float ball.
 */
package com.tellerel.sdk2.pager.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tellerel.sdk2.FloatWindow;
import com.tellerel.sdk2.SdkConfig;
import com.tellerel.sdk2.ServerApi;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.init.KyzhManager;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.ActivityUitls;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 登录页：账号密码登录（开启自动登录时用上次的登录），再选择小号
 */
public class KyzhLoginActivity extends Activity {
    private View form;
    private EditText accountEdit;
    private EditText passwordEdit;
    private ListView smallList;
    /**
     * Holds the token whose sub-account list has loaded. It is set only in the list callback, so
     * choose always reports the token the list came from.
     */
    private String token;
    /**
     * True when opened through switchSmall; it routes the result to the switch listener instead of
     * the login listener.
     */
    private boolean switchSmall;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KyzhLoginActivity.class));
    }

    /**
     * 切换小号：直接显示当前账号的小号列表
     */
    public static void switchSmall(Activity activity) {
        activity.startActivity(new Intent(activity, KyzhLoginActivity.class).putExtra("switch", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        form = findViewById(CPResourceUtil.getId("llForm"));
        accountEdit = findViewById(CPResourceUtil.getId("etAccount"));
        passwordEdit = findViewById(CPResourceUtil.getId("etPassword"));
        smallList = findViewById(CPResourceUtil.getId("lvSmall"));
        findViewById(CPResourceUtil.getId("btnLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Switch mode reuses the current session token and never picks automatically, even when
        // there is only one sub-account.
        switchSmall = getIntent().getBooleanExtra("switch", false);
        if (switchSmall) {
            loadSmall(SdkConfig.userToken, false);
        } else if (SPUtils.getSPAutoLogin() && !TextUtils.isEmpty(SPUtils.getToken())) {
            loadSmall(SPUtils.getToken(), true);
        } else {
            ViewUtils.setVisibility(true, form);
        }
    }

    private void login() {
        final String account = accountEdit.getText().toString().trim();
        // The password is not trimmed, unlike the account, so surrounding spaces are sent as
        // typed.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showL(this, "请输入账号和密码");
            return;
        }
        ServerApi.login(account, password, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                ToastUtils.showL(KyzhLoginActivity.this, msg);
            }

            @Override
            public void onSuccess(String loginToken) {
                // The account and new token are stored through SPUtils before the sub-account
                // request starts.
                SPUtils.setLogin(account, loginToken);
                loadSmall(loginToken, false);
            }
        });
    }

    /**
     * 自动登录且只有一个小号时直接选择，否则列出小号
     */
    private void loadSmall(final String loginToken, final boolean auto) {
        ServerApi.smallList(loginToken, new RequestListener<SmallBean.Data>() {
            @Override
            public void error(String msg) {
                ToastUtils.showL(KyzhLoginActivity.this, msg);
                // A failed list request falls back to the form, on the auto-login and switch paths
                // as well.
                ViewUtils.setVisibility(true, form);
            }

            @Override
            public void onSuccess(final SmallBean.Data data) {
                token = loginToken;
                // Only auto-login with exactly one sub-account skips the list. With zero, or two
                // or more, or after a manual login or a switch, the list is shown, and an empty
                // list shows no rows.
                if (auto && data.small_list.size() == 1) {
                    choose(data.small_list.get(0));
                    return;
                }
                // Names keep the server's order, so a clicked position indexes the same entry in
                // small_list.
                ArrayList<String> names = new ArrayList<>();
                for (SmallBean.Data.Small_list small : data.small_list) {
                    names.add(small.name);
                }
                smallList.setAdapter(new ArrayAdapter<>(KyzhLoginActivity.this, android.R.layout.simple_list_item_1, names));
                smallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        choose(data.small_list.get(position));
                    }
                });
                // Hides the form and shows the list in its place.
                ViewUtils.setVisibility(false, form);
                ViewUtils.setVisibility(true, smallList);
            }
        });
    }

    private void choose(SmallBean.Data.Small_list small) {
        // Written before the callback, so the listener and any later pay or role report see the
        // chosen token and uid.
        SdkConfig.userToken = token;
        SdkConfig.smallListData = small;
        // finish runs before the callback. This Activity then counts as finishing, which
        // getTopActivity skips.
        finish();
        AccountListener listener = switchSmall ? KyzhManager.getInstance().switchSmallListener : KyzhManager.getInstance().accountListener;
        if (listener != null) {
            listener.success(token, small.uid);
        }
        // Because this Activity is finishing, the ball goes onto the Activity beneath it, e.g. the
        // game's screen.
        if (SPUtils.getFloatShow()) {
            FloatWindow.show(ActivityUitls.getTopActivity());
        }
    }
}
