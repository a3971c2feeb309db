/*
 * Stand-in for the file uploader's statistics hook; no statistics are sent anywhere.
 */
package com.uploader.portal;

public class UploaderStatisticsImpl {
}
