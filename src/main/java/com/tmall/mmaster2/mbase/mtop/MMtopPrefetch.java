/*
 * Declares an empty public class with no fields or methods.
 */
package com.tmall.mmaster2.mbase.mtop;

public class MMtopPrefetch {
}
