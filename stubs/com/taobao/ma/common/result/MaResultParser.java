/*
 * Stand-in for the code-scan library's result parser base: turns a code zxing decoded into a MaResult of
 * the kind this parser knows, or null.
 */
package com.taobao.ma.common.result;

import com.google.zxing.Result;

public abstract class MaResultParser {
    public abstract MaResult parse(Result result);
}
