/*
 * Shared string keys, action names, clip types and parameter names for clip and source maps, plus
 * enums that pair each option with an explicit int or String code. The enums expose their codes
 * through getValue() or value(), which can differ from ordinal().
 */
package com.alibaba.marvel;

/**
 * 引擎用到的常量
 */
public class Const {
  //  视频源文件组中的属性
  public static final String KEY_TYPE = "type";
  public static final String KEY_START_TIME_US = "startTimeUs";
  public static final String KEY_DURATION_US = "durationUs";
  public static final String KEY_TIME_POINT_US = "timePointUs";
  public static final String KEY_CLIP_TYPE = "clipType";
  public static final String KEY_PLAY_STOP_TIME_US = "playStopTimeUs";
  public static final String KEY_PLAY_START_TIME_US = "playStartTimeUs";
  public static final String KEY_TRACK_ID = "trackId";
  public static final String KEY_STOP_TIME_US = "stopTimeUs";
  public static final String KEY_CLIP_ID = "clipId";
  public static final String KEY_ACTION_TYPE = "actionType";
  public static final String KEY_PATH = "path";
  public static final String KEY_MODE = "mode";
  public static final String KEY_VOLUME = "volume";
  public static final String KEY_SPEED = "speed";
  public static final String KEY_PARAM_WIDTH = "param_width";
  public static final String KEY_PARAM_HEIGHT = "param_height";

  public static final String ACTION_ADD_CLIP = "addClip";
  public static final String ACTION_MOVE_CLIP = "moveClip";
  public static final String ACTION_SPLIT_CLIP = "splitClip";
  public static final String ACTION_CHANGE_VOLUME = "changeVolume";
  public static final String ACTION_CHANGE_SPEED = "changeSpeed";
  public static final String ACTION_MODIFY_ATTR = "modifyClipAttr";
  public static final String ACTION_MODIFY_CLIP = "modifyClip";
  public static final String ACTION_CHANGE_PLAY_TIME = "changePlayTime";
  public static final String ACTION_CHANGE_SOURCE_TIME = "changeSourceTime";
  /**
   * kClipId is "clip_id" while KEY_CLIP_ID is "clipId", so they are two different map keys and
   * cannot be used in place of each other.
   */
  public static final String kClipId = "clip_id";
  public static final String CLIP_TYPE_MAIN = "main";
  public static final String CLIP_TYPE_MAGIC = "magic";
  public static final String CLIP_TYPE_STICKER = "sticker";
  public static final String CLIP_TYPE_MUSIC = "music";
  public static final String CLIP_TYPE_TRANSITION = "transition";
  public static final String CLIP_TYPE_CUSTOMIZE = "customize";
  public static final String CLIP_TYPE_LOOKUP = "lookup";
  /**
   * This holds the same string as CLIP_TYPE_LOOKUP, so a string switch cannot list both as
   * separate cases.
   */
  public static final String CLIP_ATTR_LOOKUP = "lookup";
  public static final String KEY_LOOK_UP_INTENSITY = "lookup_intensity";
  public static final String KEY_SOURCE_TYPE = "source_type";
  public static final String KEY_SUB_TYPE = "tex_type";
  public static final String KEY_RES_VERSION = "tex_version";
  public static final String KEY_RES_REMOTE = "tex_remote_id";
  public static final String KEY_CONFIG_BACKGROUND = "config_background";
  public static final String KEY_OUTPUT_PATH = "output_path";
  public static final String kParamPosX = "PosX";
  public static final String kParamPosY = "PosY";
  public static final String kParamScale = "Scale";
  public static final String kParamRotate = "Rotate";
  public static final String ORANGE_NAMESPACE = "marvel_android";
  public static final String ORANGE_KEY_HW_ENCODE = "hw_encode";

  public static final String ORANGE_KEY_HEVC_WHITELIST_PHONES = "hevc_whitelist";

  /**
   * The codes currently equal the ordinals (0 to 3), but reading getValue() keeps them stable if
   * the constants are reordered.
   */
  public enum ClipLoopType {
    kAdaptiveLength(0),
    kDisappear(1),
    kLoop(2),
    kFreeze(3),
    ;
    int value;

    ClipLoopType(int v) {
      value = v;
    }

    public int getValue() {
      return value;
    }
  }


  /**
   * The codes are offset from the ordinals: Constant has ordinal 0 but value -1, and NormalShift
   * has ordinal 1 but value 0, so always pass getValue().
   */
  public enum PhasevocoderMode {
    Constant(-1),
    //普通变调模式
    NormalShift(0),
    //变性别模式
    GenderChange(1),
    //保持元音
    FormantPreserve(2),
    VocoderRosenberg(3),
    VocoderChord(4),
    //普通变速模式
    NormalStretch(5),
    //机器人
    Robotic(6),
    Whisper(7),
    ;
    private int value;

    PhasevocoderMode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Each code is the ordinal plus one; SeekStart, for example, has ordinal 1 and value() 2.
   */
  public enum SeekFlag {
    //seek优化时调用，使用循环来seek
    SeekGoing(1),
    //seek优化时调用的开始标识
    SeekStart(2),
    //seek优化时调用的结束标识
    SeekEnd(3),;

    int flag;

    SeekFlag(int flag) {
      this.flag = flag;
    }

    public int value() {
      return flag;
    }
  }

  /**
   * toString() returns the stored string, so ClipBase prints as "ClipInfo" in concatenation while
   * name() still returns "ClipBase"; valueOf("ClipInfo") would fail.
   */
  public enum MapType {
    //大events对应的的导出属性
    ClipBase("ClipInfo"),
    //小events对应的的导出属性
    ClipAttr("ClipAttr"),;
    String type;

    MapType(String type) {
      this.type = type;
    }

    public String value() {
      return type;
    }

    @Override
    public String toString() {
      return type;
    }
  }
}
