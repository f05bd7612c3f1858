/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package dev.zca.mybookmarks;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dev.zca.mybookmarks.permission.C2D_MESSAGE";
    }
}
