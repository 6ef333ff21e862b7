// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (image part of a share).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public void setImageObject(Bitmap bitmap) {
    }
}
