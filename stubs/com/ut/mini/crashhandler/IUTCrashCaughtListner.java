/*
 * Stand-in for the UT SDK's crash listener interface (the app supplies none).
 */
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
