/*
 * Receives a payment result as a map of string keys and values.
 */
package com.ma32767.common.alipay;

import java.util.Map;

public interface PayCallback {
    public void payResult(Map<String,String> map);
}
