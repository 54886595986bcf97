/*
 * Thin static wrapper that forwards a permission check to PermissionChecker and returns its int
 * result unchanged.
 */
package com.qz.trader.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {

    /**
     * Determine whether you have been granted a particular permission.
     *
     * @param context        上下文
     * @param permissionName 权限
     * @return the result of {@link PermissionChecker#checkSelfPermission}
     */
    public static int checkSelfPermission(Context context, @NonNull String permissionName) {
        // Callers compare the result with PermissionChecker's granted and denied constants rather
        // than getting a boolean.
        return PermissionChecker.checkSelfPermission(context, permissionName);
    }
}
