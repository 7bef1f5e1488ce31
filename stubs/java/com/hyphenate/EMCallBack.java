// Stand-in for the Hyphenate chat SDK (com.hyphenate), which no registry serves: result callback.
package com.hyphenate;

/** Result of an asynchronous chat operation (login, logout, sending a message). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
