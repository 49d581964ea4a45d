/*
 * One callback, onFinish, taking no arguments.
 */
package com.dorvafen.api;

public interface ISearchListener {
    void onFinish();
}
