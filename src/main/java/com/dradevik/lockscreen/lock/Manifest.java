/*
 * Holds the permission string required of senders to the notification listener's receiver.
 */
package com.dradevik.lockscreen.lock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dradevik.lockscreen.lock.permission.C2D_MESSAGE";
    }
}
