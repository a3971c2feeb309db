/*
 * Stand-in for the file uploader's result of one upload task: the URL of the uploaded file.
 */
package com.uploader.export;

public interface ITaskResult {

    String getFileUrl();
}
