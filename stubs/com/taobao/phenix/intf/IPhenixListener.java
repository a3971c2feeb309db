/* Stand-in for a Phenix result listener; the return value tells whether it consumed the event. */
package com.taobao.phenix.intf;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
