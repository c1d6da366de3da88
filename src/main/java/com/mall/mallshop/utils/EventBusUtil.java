/*
 * Wraps the default EventBus. Registration is skipped when the subscriber is already registered,
 * because EventBus throws on a second registration.
 */
package com.mall.mallshop.utils;

import com.mall.mallshop.bean.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
