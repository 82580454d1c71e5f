/*
 * Carries the order fields the game passes to startPay, all as strings. It is Serializable so
 * KyzhPayActivity can receive it as an Intent extra, and ServerApi.pay copies each field into its
 * own request parameter.
 */
package com.tellerel.sdk2.beans;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String orderid;
    public String serverid;
    public String money;
    public String charid;
    public String extinfo;

    public PayBean(String orderid, String serverid, String money, String charid, String extinfo) {
        this.orderid = orderid;
        this.serverid = serverid;
        this.money = money;
        this.charid = charid;
        this.extinfo = extinfo;
    }

    @Override
    public String toString() {
        // Prints the fields exactly as given, e.g. money "6.00" appears as money=6.00.
        return "PayBean{orderid=" + orderid + ", serverid=" + serverid + ", money=" + money + ", charid=" + charid + ", extinfo=" + extinfo + "}";
    }
}
