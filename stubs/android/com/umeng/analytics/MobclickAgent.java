// Stand-in for Umeng analytics (com.umeng.analytics): page and session calls are only kept in memory,
// nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static boolean sActivityDurationTrack = true;
    private static EScenarioType sScenarioType = EScenarioType.E_UM_NORMAL;
    private static String sCurrentPage;
    private static int sResumed;

    public static void openActivityDurationTrack(boolean open) {
        sActivityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    public static void onPageStart(String page) {
        sCurrentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(sCurrentPage)) {
            sCurrentPage = null;
        }
    }

    public static void onResume(Context context) {
        sResumed++;
    }

    public static void onPause(Context context) {
        sResumed--;
    }
}
