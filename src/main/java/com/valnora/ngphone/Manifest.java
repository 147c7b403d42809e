/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.valnora.ngphone;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.valnora.ngphone.permission.MIPUSH_RECEIVE";
    }
}
