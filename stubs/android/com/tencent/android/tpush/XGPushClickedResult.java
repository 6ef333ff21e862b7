// Stand-in for Tencent XG push SDK (com.tencent.android.tpush): a tapped notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;
    private final String title;
    private final String content;

    public XGPushClickedResult(String customContent, String title, String content) {
        this.customContent = customContent;
        this.title = title;
        this.content = content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
