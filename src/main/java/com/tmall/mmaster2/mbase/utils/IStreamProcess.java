package com.tmall.mmaster2.mbase.utils;

import java.io.InputStream;

/**
 * Turns a source stream into the bytes to upload; null when it can't.
 */
public interface IStreamProcess {
    byte[] process(InputStream inputStream);
}
