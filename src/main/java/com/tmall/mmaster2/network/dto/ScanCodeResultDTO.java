package com.tmall.mmaster2.network.dto;

import java.io.Serializable;

/**
 * Reply of the worker register-code request sent after a scan; its callers only look at
 * whether the request succeeded.
 */
public class ScanCodeResultDTO implements Serializable {
}
