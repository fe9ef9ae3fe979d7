package com.lannoto.video.listener;

/**
 * What a LannoToVideo tells the app: ready to show, shown, clicked, reward earned, closed, or
 * failed. adType names the network that served the video.
 */
public interface LannoToVideoListener {

    void onVideoReadyed();

    void onVideoClick(String adType);

    void onVideoClose();

    void onVideoShowSuccess();

    void onVideoFail();

    void onVideoReward(String adType);
}
