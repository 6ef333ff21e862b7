/*
 * Process-wide Observable singleton that observers register with and unregister from. notify hands
 * any event object to every observer: immediately when called on the main thread, otherwise posted
 * to the main Looper. It also holds one pending push-click event for later pickup.
 */
package com.telderex.baoguan.util.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * 事件分发，观察者总在主线程收到事件
 */
public class NotifyUtil extends Observable {
    private static NotifyUtil instance = new NotifyUtil();
    /**
     * 应用未启动时点击的推送，MainActivity 启动后处理
     */
    private Event.PushClickEvent event;

    private NotifyUtil() {
    }

    public static NotifyUtil getInstance() {
        return instance;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unRegister(Observer observer) {
        deleteObserver(observer);
    }

    public void notify(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // setChanged has to precede each notifyObservers call, or Observable skips the
            // notification.
            setChanged();
            notifyObservers(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setChanged();
                    notifyObservers(event);
                }
            });
        }
    }

    public Event.PushClickEvent getEvent() {
        return event;
    }

    public void setEvent(Event.PushClickEvent event) {
        this.event = event;
    }
}
