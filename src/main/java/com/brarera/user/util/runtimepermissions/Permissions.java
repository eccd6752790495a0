/*
 * Enumerates three permission states: granted, denied and not found.
 */
package com.brarera.user.util.runtimepermissions;

/**
 * description ：权限类型
 */

enum Permissions {
    GRANTED, DENIED, NOT_FOUND;
}
