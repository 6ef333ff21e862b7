/*
 * Defines the event types passed through the app's notification channel: a base Event class and
 * nested subclasses. Some subclasses are empty, so the type alone tells listeners what happened;
 * others carry public fields set in the constructor for listeners to read.
 */
package com.telderex.baoguan.util.notify;

import android.content.Intent;

public class Event {

    public static class RedPointEvent extends Event{
        public boolean isShowFriend;

        public RedPointEvent(boolean isShowFriend) {
            this.isShowFriend = isShowFriend;
        }
    }

    public static class PushClickEvent extends Event{
        public Intent intent;
        /**
         * The constructor does not set this field, so it starts false; any holder of the event can
         * change it later.
         */
        public boolean isComsume;

        public PushClickEvent(Intent intent) {
            // Only the intent is taken at construction; the event just carries it to listeners.
            this.intent = intent;
        }
    }

    public static class BuySuccessEvent extends Event{

    }

    public static class CloseBuyActivityEvent extends Event{

    }

    public static class WechatPaySuccessEvent extends Event{

    }

    public static class UploadHeadSuccessEvent extends Event{
        public String url;

        public UploadHeadSuccessEvent(String url) {
            this.url = url;
        }
    }

    public static class EditInfoSuccessEvent extends Event{
        public String name;
        public String company;
        public String title;

        public EditInfoSuccessEvent(String name, String company, String title) {
            this.name = name;
            this.company = company;
            this.title = title;
        }
    }

    public static class BecomeSuccessEvent extends Event{

    }

    public static class LoginSuccessEvent extends Event{

    }

    public static class LoginEvent extends Event{
        public String code;

        public LoginEvent(String code) {
            this.code = code;
        }
    }
}
