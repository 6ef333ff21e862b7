// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (text part of a share).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
