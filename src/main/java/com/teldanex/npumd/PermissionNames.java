/*
 * Holds one permission name constant, grouped under the nested JPushPermission class.
 */
package com.teldanex.npumd;

public final class PermissionNames {

    public static final class JPushPermission {
        public static final String MESSAGE_PERMISSION =  "com.teldanex.npumd.permission.JPUSH_MESSAGE";
    }

}
