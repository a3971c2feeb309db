/*
 * Stand-in for the video SDK's document node (a track of a project); TrackGroup holds them.
 */
package com.taobao.tixel.dom.v1;

public class Track {
}
