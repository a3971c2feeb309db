/* Stand-in for the host's title bar of "tool" frame apps. The stand-in container builds no bar of its own, so no instance exists; callers only test for it. */
package com.alibaba.triver.kit.widget;

import com.alibaba.triver.kit.api.widget.ITitleBar;

public abstract class ToolTitleBar implements ITitleBar {
}
