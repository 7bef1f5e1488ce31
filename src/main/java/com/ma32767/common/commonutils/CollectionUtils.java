/*
 * Null-safe emptiness check, so callers need not test for null before calling isEmpty.
 */
package com.ma32767.common.commonutils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection collection){
        return collection==null||collection.isEmpty();
    }
}
