/*
 * Receives playback, buffering, error and connection events from the audio client, with progress
 * and buffering given as fractions.
 */
package com.cyvotia.app347272.media.audio;

public interface AudioPlaybackListener
{
    void onStarted();
    void onPaused();
    void onResumed();
    void onCompleted();
    void onProgress(float percent);
    void onBufferUpdate(float percent);
    void onPrepared();
    void onError(String errorMessage);
    void onConnected();
}
