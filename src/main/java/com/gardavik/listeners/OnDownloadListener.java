/*
 * onStart carries a message and onFailure an error text, while onComplete carries nothing.
 */
package com.gardavik.listeners;

/**
 * Hears a file download (HttpDownloadRequest): its start, progress in percent, end and failure.
 */
public interface OnDownloadListener {

    void onStart(String message);

    void onProgress(long progress);

    void onComplete();

    void onFailure(String errorMessage);
}
