/*
 * A view that only holds a tab's text, icon and custom layout id in package-visible fields and
 * adds no drawing of its own.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class TabItem extends View {
    CharSequence mText;
    Drawable mIcon;
    int mCustomLayout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
