/* Stand-in for the title bar's show/hide animations; NULL shows or hides at once. */
package com.alibaba.triver.kit.api.model;

public enum NavigatorBarAnimType {
    NULL
}
