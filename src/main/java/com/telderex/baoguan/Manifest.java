/*
 * Holds the name string of the app's custom push-receive permission.
 */
package com.telderex.baoguan;

public final class Manifest {
    public final static class permission {
        public static final String MIPUSH_RECEIVE = "com.telderex.baoguan.permission.MIPUSH_RECEIVE";
    }
}
