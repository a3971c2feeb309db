/* Stand-in: marks a title bar that supports a transparent title (getTransparentTitle). */
package com.alibaba.triver.kit.api.widget;

public interface ITransparentTitleView {
    String getTransparentTitle();
}
