/*
 * Callback reporting whether an operation succeeded, with a message string.
 */
package com.rensalia.sdsendfile.AD;

public interface OnBasicListener {
    void result(boolean success, String msg);
}
