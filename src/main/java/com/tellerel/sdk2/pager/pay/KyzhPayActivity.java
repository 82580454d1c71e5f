/*
 * Shows an order's amount and number from the PayBean extra and sends the order through
 * ServerApi.pay when the pay button is tapped. Both outcomes close the page first and then forward
 * the data string or the error text to the PayListener held by KyzhManager.
 */
package com.tellerel.sdk2.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellerel.sdk2.ServerApi;
import com.tellerel.sdk2.beans.PayBean;
import com.tellerel.sdk2.init.KyzhManager;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * 支付页：显示订单，支付结果交给 KyzhManager 保存的监听
 */
public class KyzhPayActivity extends Activity {

    /**
     * The PayBean travels as a Serializable extra under "pay" and is read back in onCreate.
     */
    public static void start(Activity activity, PayBean bean) {
        activity.startActivity(new Intent(activity, KyzhPayActivity.class).putExtra("pay", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_pay"));
        // Read once and captured by the click handler, so each tap sends a new pay request with
        // the same fields.
        final PayBean bean = (PayBean) getIntent().getSerializableExtra("pay");
        ((TextView) findViewById(CPResourceUtil.getId("tvMoney"))).setText("金额：" + bean.money + " 元");
        ((TextView) findViewById(CPResourceUtil.getId("tvOrder"))).setText("订单号：" + bean.orderid);
        findViewById(CPResourceUtil.getId("btnPay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerApi.pay(bean, new RequestListener<String>() {
                    @Override
                    public void error(String msg) {
                        // finish comes before the listener call, so the game hears the result
                        // while this page is closing.
                        finish();
                        KyzhManager.getInstance().getPayListener().error(msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        finish();
                        KyzhManager.getInstance().getPayListener().success(result);
                    }
                });
            }
        });
    }
}
