/*
 * Receives a reward video's error code and message, its close, its reward and its skip.
 */
package com.dalverex.Jp.Listeners;

public interface RewardVideoCallback {
    void VideoError(String code, String msg);

    void adClose();

    void RewardArrived();

    void SkippedVideo();
}
