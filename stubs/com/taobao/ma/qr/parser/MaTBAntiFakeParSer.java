/*
 * Stand-in for the code-scan library's MaTBAntiFakeParSer: it parses the library's own TB_ANTI_FAKE code kind, which zxing has
 * no decoder for, so it accepts no code here (other parsers handle what zxing decodes).
 */
package com.taobao.ma.qr.parser;

import com.google.zxing.Result;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaResultParser;

public class MaTBAntiFakeParSer extends MaResultParser {
    @Override
    public MaResult parse(Result result) {
        return null;
    }
}
