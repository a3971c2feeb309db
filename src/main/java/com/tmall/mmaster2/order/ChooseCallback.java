/*
 * Receives a chosen result together with the id of the table it came from.
 */
package com.tmall.mmaster2.order;

public interface ChooseCallback {
    void myXuanZeResult(Object result, int tableId);
}
