/*
 * Lets native code stop the video player activity, and lets Java report play and stop events back
 * to native code; play itself does nothing.
 */
package com.ixbetro.shell;

import com.ixbetro.shell.videoPlayer.VideoPlayerActivity;

/**
 * 动画
 * 停止动画并关闭播放窗口，以及播放状态通知
 */
public class IxbetroVideo {
	
	/**
	 * 播放（空实现）
	 * @param filePath 待播放的视频文件
	 */
	public static void play(String filePath){
	}
	
	/**
	 * 停止播放
	 */
	public static void stop(){
		// Does nothing when no player activity instance exists. Otherwise playback stops before
		// the activity finishes.
		if(VideoPlayerActivity.getInst() != null){
			VideoPlayerActivity.getInst().getPlayer().stop();
			VideoPlayerActivity.getInst().finish();
		}
	}
	
	/**
	 * 开始播放通知
	 * java对应的c++方法
	 */
	private static native void native_onPlay();
	/**
	 * 停止播放通知
	 * java对应的c++方法
	 */
	private static native void native_onStop();
	
	public static void onPlay(){
		native_onPlay();
	}
	
	public static void onStop(){
		native_onStop();
	}
	
}
