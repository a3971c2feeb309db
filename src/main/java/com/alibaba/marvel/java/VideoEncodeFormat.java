/*
 * The video codec an export asks for; CodecUtils and HardwareEncodeConfigParser choose the
 * encoder (hardware H265, hardware H264 or software H264) from it.
 */
package com.alibaba.marvel.java;

public enum VideoEncodeFormat {
  H264,
  H265
}
