/*
 * Stand-in for the video SDK's player interface (what its player callbacks hand back): whether it
 * plays and the size of the picture. The tixel SimpleMediaPlayer stand-in implements it; it sits
 * here beside that stand-in so that stubs/ compiles on its own.
 */
package com.taobao.taopai.media;

public interface MediaPlayer2 {

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();
}
