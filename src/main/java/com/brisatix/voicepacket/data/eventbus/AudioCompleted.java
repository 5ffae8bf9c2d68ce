package com.brisatix.voicepacket.data.eventbus;

/**
 * Description:音频播放完成标识
 */
public class AudioCompleted {
}
