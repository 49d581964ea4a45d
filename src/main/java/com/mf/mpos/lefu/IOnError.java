/*
 * Shared numbered-error callback that several listener interfaces here extend.
 */
package com.mf.mpos.lefu;

public interface IOnError {
    void onError(int code, String message);
}
