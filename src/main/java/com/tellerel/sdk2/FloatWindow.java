/*
 * Shows a round orange "福利" ball inside the given Activity's content frame, centred on the left
 * edge, and opens or closes a side panel beside it on each tap. The ball and panel live in two
 * static fields shared by show, hide and the click handler, so only one ball exists across all
 * Activities, and show first calls hide to detach any earlier pair. The panel stacks a navigation
 * list, laid out by the server's style value, above a settings list. Navigation messages from
 * EventBus are decoded as Nav and opened from whichever Activity is on top when they arrive.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.ActivityUitls;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.eventbus.EventBus;

/**
 * 悬浮球：放在当前 Activity 的窗口里（无需悬浮窗权限），点击展开导航与设置面板
 */
public class FloatWindow {
    /**
     * Currently attached ball and panel, null when not shown; a null panel is also the closed
     * state that the click handler checks.
     */
    private static TextView ball;
    private static View panel;

    /**
     * 导航与设置项经 EventBus 发来的页面
     */
    private static final EventBus.Subscriber subscriber = new EventBus.Subscriber() {
        @Override
        public void onEvent(String msg) {
            NavUtils.jumpTo(ActivityUitls.getTopActivity(), new Gson().fromJson(msg, Nav.class));
        }
    };

    public static void show(final Activity activity) {
        // Returns when the config disables the ball or there is no Activity; a ball that is
        // already shown stays where it is.
        if (!SdkConfig.getFloatActive() || activity == null) {
            return;
        }
        // Detaches any ball and panel still attached to an earlier Activity before the static
        // fields are reassigned.
        hide(0);
        EventBus.getInstance().register(subscriber);
        // The ball is 48 dp square, e.g. 144 px at density 3.0. The same size becomes the panel's
        // left margin, so the panel opens just right of the ball.
        final int size = dp(activity, 48);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#E65100"));
        ball = new TextView(activity);
        ball.setBackground(shape);
        ball.setText("福利");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While clicking is disabled in the config, taps are ignored and the ball stays
                // visible.
                if (!SdkConfig.getFloatCanClick()) {
                    return;
                }
                if (panel != null) {
                    remove(panel);
                    panel = null;
                } else {
                    panel = createPanel(activity);
                    // The panel is 280 dp wide and full height, shifted right by the ball size so
                    // it does not cover the ball.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(activity, 280), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = size;
                    content(activity).addView(panel, params);
                }
            }
        });
        content(activity).addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * 移除悬浮球与面板，type 保留
     */
    public static void hide(int type) {
        remove(panel);
        remove(ball);
        panel = null;
        ball = null;
    }

    /**
     * 导航按配置的样式显示（1 横幅，2 标题加图标，3 仅图标），下方为设置列表
     */
    private static View createPanel(Activity activity) {
        // Reads configData directly, so loadConfig must have stored it before the panel opens.
        // Style 3 gives a four-column icon grid and 2 the title-and-icon list; any other value,
        // including 0, falls back to the banner list.
        Config.Data config = SdkConfig.configData;
        AbsListView navView;
        if (config.style == 3) {
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            IconOnlyAdapter adapter = new IconOnlyAdapter(activity);
            adapter.setGridView(grid);
            grid.setAdapter(adapter);
            adapter.setNavs(config.navs);
            navView = grid;
        } else if (config.style == 2) {
            TitleIconAdapter adapter = new TitleIconAdapter(activity, 0);
            navView = new ListView(activity);
            navView.setAdapter(adapter);
            adapter.setNavs(config.navs);
        } else {
            BallBannerAdapter adapter = new BallBannerAdapter(activity, 0);
            navView = new ListView(activity);
            navView.setAdapter(adapter);
            adapter.setNavs(config.navs);
        }
        SwitchAdapter switchAdapter = new SwitchAdapter(activity);
        // The settings adapter is given the account saved by SPUtils.
        switchAdapter.setAccount(SPUtils.getAccount());
        ListView settings = new ListView(activity);
        settings.setAdapter(switchAdapter);
        switchAdapter.setNavs(config.settings);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Height 0 with weight 1 on both lists splits the panel height evenly between navigation
        // and settings.
        layout.addView(navView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(settings, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Does nothing for a null or detached view, so hide can run even when nothing was ever shown.
     */
    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int dp(Activity activity, int dp) {
        // The cast truncates toward zero: 48 dp at density 2.625 gives 126 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }
}
