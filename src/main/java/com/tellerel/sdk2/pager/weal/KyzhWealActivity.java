/*
 * Shows Nav pages in one Activity and keeps the visited pages in a stack. start turns the Nav into
 * JSON for the Intent; onCreate decodes it and pushes it through show. show either loads the url
 * in the WebView or shows the content text. Back, from the button or the system key, pops the
 * current page and shows the one before it, and finishes the Activity when only one page is left.
 */
package com.tellerel.sdk2.pager.weal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 福利页：标题为导航名，有链接时显示网页，否则显示内容文字；后压入的页可返回上一页
 */
public class KyzhWealActivity extends Activity {
    /**
     * Page stack, oldest first; the last entry is the one on screen.
     */
    private final ArrayList<Nav> pages = new ArrayList<>();
    private View backView;
    private TextView titleText;
    private TextView contentText;
    private WebView webView;

    public static void start(Context context, Nav nav) {
        Intent intent = new Intent(context, KyzhWealActivity.class).putExtra("nav", new Gson().toJson(nav));
        // Starting from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_weal"));
        backView = findViewById(CPResourceUtil.getId("ivBack"));
        titleText = findViewById(CPResourceUtil.getId("tvTitle"));
        contentText = findViewById(CPResourceUtil.getId("tvContent"));
        webView = findViewById(CPResourceUtil.getId("webview"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        show(new Gson().fromJson(getIntent().getStringExtra("nav"), Nav.class));
    }

    /**
     * 压入一页并显示
     */
    public void show(Nav nav) {
        pages.add(nav);
        // The back arrow shows only when the page allows it and there is a page beneath, so the
        // first page never shows it.
        ViewUtils.setVisibility(nav.getBack() && pages.size() > 1, backView);
        titleText.setText(nav.getName());
        // A null or empty url selects text mode, and the WebView is hidden.
        boolean web = !TextUtils.isEmpty(nav.getUrl());
        ViewUtils.setVisibility(web, webView);
        ViewUtils.setVisibility(!web, contentText);
        if (web) {
            webView.loadUrl(nav.getUrl());
        } else {
            contentText.setText(nav.getContent());
        }
    }

    @Override
    public void onBackPressed() {
        if (pages.size() > 1) {
            // With pages A, B, C on the stack, this step and the next leave A, B, with B on
            // screen.
            pages.remove(pages.size() - 1);
            // show 会再压入上一页
            show(pages.remove(pages.size() - 1));
        } else {
            // On the last page, back closes the Activity.
            finish();
        }
    }
}
