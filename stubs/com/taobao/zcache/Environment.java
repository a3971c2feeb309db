/*
 * Stand-in for the web resource cache's environments (online: Release, pre-release: Debug, test: Daily).
 */
package com.taobao.zcache;

public enum Environment {
    Release, Debug, Daily
}
