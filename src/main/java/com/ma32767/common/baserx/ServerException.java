/*
 * Checked exception carrying a server message and error code, which RxSubscriber inspects.
 */
package com.ma32767.common.baserx;

public class ServerException extends Exception{

    public String errorCode;

    public ServerException(String msg,String errorCode) {
        super(msg);
        this.errorCode=errorCode;
    }

}
