/*
 * Stand-in for fastjson's parser features. The JSON stand-in always keeps the field order of the text,
 * so OrderedField is accepted and needs no extra work.
 */
package com.alibaba.fastjson.parser;

public enum Feature {
    OrderedField
}
