/*
 * Gson target for the sub-account reply: small_list holds each sub-account's uid and display name.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 账号下的小号列表
 */
public class SmallBean {
    public static class Data {
        public ArrayList<Small_list> small_list;

        public static class Small_list {
            public String uid;
            public String name;
        }
    }
}
