/*
 * Process-wide publish and subscribe for string messages: register adds a subscriber once, and
 * post calls each registered subscriber in registration order on the posting thread.
 */
package com.tellerel.sdk2.utils.eventbus;

import java.util.ArrayList;

/**
 * 进程内消息：post 的内容依次交给已注册的订阅者
 */
public class EventBus {
    public interface Subscriber {
        void onEvent(String msg);
    }

    private static final EventBus instance = new EventBus();
    private final ArrayList<Subscriber> subscribers = new ArrayList<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void post(String msg) {
        // Iterating a copy lets a subscriber register another during delivery without a
        // ConcurrentModificationException; one added that way receives only later posts.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) subscriber.onEvent(msg);
    }
}
