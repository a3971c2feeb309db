/*
 * A WindVane JavaScript bridge plugin, registered as "Upload", that lets a web page pick images
 * and either upload them to OSS or receive them as Base64 text. execute routes action names to
 * private handlers. uploadImg and chooseImgBase64 store the page callback in mCallback and open
 * PicDialogActivity, and onActivityResult then answers that callback, choosing the flow by request
 * code. Every upload monitor started here is kept in monitors and shares one listener that posts
 * "oss.uploader" events to the page; onDestroy detaches and cancels them. queryImgState,
 * identifyCompleted and deleteImg look up images by OSS URL in the uploader database to report
 * state, update or delete records, and clear the monitor cache.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.motu.tbrest.utils.MD5Utils;
import com.tmall.mmaster2.activity.PicDialogActivity;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDao;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.mbase.db.record.PicRecordDao;
import com.tmall.mmaster2.mbase.db.record.PicRecordDatabase;
import com.tmall.mmaster2.mbase.db.record.PicRecordEntity;
import com.tmall.mmaster2.mbase.uploader.OSSMonitorCache;
import com.tmall.mmaster2.mbase.uploader.OSSUploader;
import com.tmall.mmaster2.mbase.uploader.OSSUploaderMonitor;
import com.tmall.mmaster2.mbase.utils.ImageStreamProcess;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mCallback holds only the most recent picker callback, so a second picker call made before the
 * first result arrives replaces the callback that will be answered.
 */
public class QgUpload extends QingeWVApiPlugin {
  private static final String TAG = "QgUpload";

  /**
   * Pages reach these actions under the name "Upload", not the class name, and only after this has
   * been called.
   */
  public static void register() {
    WVPluginManager.registerPlugin("Upload", QgUpload.class, true);
  }

  /**
   * The two request codes tell onActivityResult which picker flow a result belongs to; any other
   * code is passed to the superclass.
   */
  private static final int REQUEST_UPLOAD_IMG = 4867;
  private static final int REQUEST_CHOOSE_IMG = 4868;
  private WVCallBackContext mCallback = null;
  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    if (action.equals("uploadImg")) {
      uploadImg(genParamsJSONObject(params), callback);
      return true;
    } else if (action.equals("retry")) {
      retry(genParamsJSONObject(params), callback);
      return true;
    } else if (action.equals("queryImgState")) {
      queryImgState(genParamsJSONObject(params), callback);
      return true;
    } else if (action.equals("identifyCompleted")) {
      identifyCompleted(genParamsJSONObject(params), callback);
      return true;
    } else if (action.equals("deleteImg")) {
      deleteImg(genParamsJSONObject(params), callback);
      return true;
    } else if (action.equals("chooseImgBase64")){
      chooseImgBase64(genParamsJSONObject(params), callback);
      return true;
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    ArrayList<OSSUploaderMonitor> monitor;
    WVResult result;

    // The picker reports its outcome in the "code" extra. Any code that contains PERMISSION_DENIED
    // goes to setPermissionDenied, and an unrecognised code is passed back with a prefix, so
    // "TIMEOUT" becomes "HY_TIMEOUT".
    if (requestCode == REQUEST_UPLOAD_IMG) {
      result = new WVResult();
      // With no result data, setResultEmpty reports IMG_EMPTY, but only if a callback is stored.
      if (data == null) {
        setResultEmpty(result);
        return;
      }
      String code = data.getStringExtra("code");
      String[] urls = data.getStringArrayExtra("urls");
      int maxSize = data.getIntExtra("maxSize",0);
      if (mCallback == null) {
        return;
      }

      if (code.contains("PERMISSION_DENIED")) {
        setPermissionDenied(mCallback, code);
        return;
      }
      if (code.equals("CANCEL")) {
        result.setResult("HY_CANCELED_BY_USER");
        mCallback.error(result);
      } else if (code.equals("UPLOAD_FAILED")) {
        result.addData("msg", "图片上传失败");
        result.setResult("HY_UPLOAD_FAILED");
        mCallback.error(result);
      } else if (code.equals("SUCCESS")) {
        if (urls == null) {
          setResultEmpty(result);
        } else {
          // The page is answered as soon as the monitors are created, with their OSS URLs. The
          // initial state of each is then posted as an event so the page can follow progress by
          // ossurl.
          monitor = doBatchImageUpload(urls, maxSize);
          JSONArray array = convertMonitorArrToJsonArr(monitor);
          result.addData("imgs", array);
          // "url" carries the first image's OSS URL for callers that select a single image; it is
          // null when the array is empty.
          result.addData("url", getFirst(array));
          if (mCallback != null) {
            mCallback.success(result);
          }
          batchNotifyUploadChanged(monitor);
        }
      } else {
        result.setResult("HY_" + code);
        mCallback.error(result);
      }
    } else if (requestCode == REQUEST_CHOOSE_IMG) {
      result = new WVResult();
      if (data == null) {
        setResultEmpty(result);
        return;
      }
      String code = data.getStringExtra("code");
      String[] urls = data.getStringArrayExtra("urls");
      int maxSize = data.getIntExtra("maxSize", 0);
      if (mCallback == null) {
        return;
      }

      if (code.contains("PERMISSION_DENIED")) {
        setPermissionDenied(mCallback, code);
        return;
      }
      if (code.equals("CANCEL")) {
        result.setResult("HY_CANCELED_BY_USER");
        mCallback.error(result);
      } else if (code.equals("UPLOAD_FAILED")) {
        result.addData("msg", "图片上传失败");
        result.setResult("HY_UPLOAD_FAILED");
        mCallback.error(result);
      } else if (code.equals("SUCCESS")) {
        if (urls == null) {
          setResultEmpty(result);
        } else {
          // An exception here is only logged, and success is still sent, possibly without "url".
          try {
            result.addData("imgs", genImgJsonArray(urls));
            Uri uri = Uri.parse(urls[0]);
            String urlBase64 = convertPhoto2String(uri);
            result.addData("url", urlBase64);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (mCallback != null) {
            mCallback.success(result);
          }
        }
      } else {
        result.setResult("HY_" + code);
        mCallback.error(result);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Produces one object per monitor, in order, with "url" set to the monitor's OSS URL. If put
   * fails, an empty object is still appended, so positions stay aligned with the monitors.
   */
  private JSONArray convertMonitorArrToJsonArr(List<OSSUploaderMonitor> monitors) {
    JSONArray array = new JSONArray();
    for (OSSUploaderMonitor monitor : monitors) {
      JSONObject object = new JSONObject();
      try {
        object.put("url", monitor.getOssUrl());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      array.put(object);
    }
    return array;
  }

  //外部调用方一次上传一张图片，此方法可获得第一张照片ossurl
  private String getFirst(JSONArray imgArr) {
    // A null or empty array yields null, and so does a first element with no "url" key, because
    // getString throws and the exception is caught.
    if (imgArr != null && imgArr.length() > 0) {
      JSONObject obj = null;
      try {
        obj = imgArr.getJSONObject(0);
        if (obj != null) {
          return obj.getString("url");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
  @WindVaneInterface
  private void uploadImg(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      View view = activity.getWindow().peekDecorView();
      if (view != null) {
        InputMethodManager inputmanger = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
    mCallback = callback;
    Intent intent = new Intent(mContext, PicDialogActivity.class);
    intent.putExtra("hideCameraPick", TextUtils.equals("picture", paramsObject.getString("mode")));
    intent.putExtra("hideGalleryPick", TextUtils.equals("camera", paramsObject.getString("mode")));
    intent.putExtra("square", paramsObject.containsKey("square") ?
            paramsObject.getBoolean("square"):false);
    intent.putExtra("multipleSelection", paramsObject.containsKey("multipleSelection") ?
            paramsObject.getBoolean("multipleSelection"):false);
    int maxSelect = 9;
    try {
      if (paramsObject.containsKey("maxSelect")) {
        maxSelect = paramsObject.getIntValue("maxSelect");
      }
    }catch (Exception e){
    }
    intent.putExtra("maxSelect", maxSelect);
    intent.putExtra("check", paramsObject.containsKey("check") ?
            paramsObject.getBoolean("check"):false);
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      activity.startActivityForResult(intent, REQUEST_UPLOAD_IMG);
    }
  }

  @WindVaneInterface
  private void retry(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    String ossUrl = paramsObject.getString("ossurl");
    ArrayList<OSSUploaderMonitor> monitor = reTryImageUpload(ossUrl, 0);
    JSONArray array = convertMonitorArrToJsonArr(monitor);
    WVResult result  = new WVResult();
    result.addData("imgs", array);
    result.addData("url", getFirst(array));
    callback.success(result);
    batchNotifyUploadChanged(monitor);
  }

  @WindVaneInterface
  private void queryImgState(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    if (paramsObject != null) {
      callback.success();
      com.alibaba.fastjson.JSONArray array = paramsObject.getJSONArray("imgs");
      if (array != null && array.size() > 0) {
        PicUploaderDao uploaderDao = PicUploaderDatabase.getInstance(AppInfo.getApplication())
                .getPicUploaderDao();
        for (int i = 0; i < array.size(); ++i) {
          String ossurl = array.getString(i);
          PicUploaderEntity pic = uploaderDao.getPic(ossurl);
          int state;
          String originUri = null;
          if (pic != null) {
            state = pic.state;
            // 1: upload completed
            if (state == 1) {
              originUri = pic.url;
            }
            notifyUploadChanged(ossurl, originUri, state);
          } else if (!ossurl.contains("msf-file")) {
            // 2: upload failed
            notifyUploadChanged(ossurl, null, 2);
          }
        }
      }
    } else {
      callback.error();
    }
  }

  @WindVaneInterface
  private void identifyCompleted(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    if (paramsObject != null) {
      com.alibaba.fastjson.JSONArray array = paramsObject.getJSONArray("imgs");
      if (array != null && array.size() > 0) {
        PicRecordDao recordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();
        PicUploaderDao uploaderDao = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao();
        for (int i = 0; i < array.size(); ++i) {
          PicUploaderEntity pic = uploaderDao.getOnlinePic(array.getString(i));
          if (pic != null) {
            String originUri = pic.originUri;
            Uri uri = Uri.parse(originUri);
            // 更新数据库对应文件的状态
            try {
              String filePath = BaseUtils.Uri2Path(AppInfo.getApplication(), uri);
              if (!TextUtils.isEmpty(filePath)) {
                // The record key is the MD5 hex of the path text, not of the file's contents, so
                // it matches only records stored under the same path string.
                String md5 = MD5Utils.getMd5Hex(filePath.getBytes());
                PicRecordEntity recordPic = recordDao.getPic(md5);
                if (recordPic != null) {
                  recordPic.state = 1;
                  recordDao.updatePic(recordPic);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            // 删除图片对应文件
            if(uri.toString().contains("com.tmall.mmaster2")){
              ImgUtils.deleteUri(mContext, uri);
            }
            // 根据ossUrl删除缓存
            String ossUrl = pic.ossUrl;
            OSSMonitorCache.instance().remove(ossUrl);
          }
        }
      }
      callback.success();
    } else {
      callback.error();
    }
  }

  @WindVaneInterface
  private void deleteImg(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    if (paramsObject != null) {
      com.alibaba.fastjson.JSONArray array = paramsObject.getJSONArray("imgs");
      if (array != null && array.size() > 0) {
        PicUploaderDao uploaderDao = PicUploaderDatabase.getInstance(AppInfo.getApplication())
                .getPicUploaderDao();
        PicRecordDao recordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();
        for (int i = 0; i < array.size(); ++i) {
          PicUploaderEntity pic = uploaderDao.getOnlinePic(array.getString(i));
          if (pic != null) {
            String originUri = pic.originUri;
            Uri uri = Uri.parse(originUri);
            // 删除数据库中对应文件的记录
            try {
              String filePath = BaseUtils.Uri2Path(AppInfo.getApplication(), uri);
              if (!TextUtils.isEmpty(filePath)) {
                String md5 = MD5Utils.getMd5Hex(filePath.getBytes());
                PicRecordEntity recordPic = recordDao.getPic(md5);
                if (recordPic != null) {
                  recordDao.delete(recordPic);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      callback.success();
    } else {
      callback.error();
    }
  }

  /**
   * Does nothing when no callback is stored, so the page gets no reply in that case.
   */
  private void setResultEmpty(WVResult result) {
    if (mCallback != null) {
      result.addData("msg", "IMG_EMPTY");
      mCallback.error(result);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyUploadTask();
  }

  /**
   * Each listener is detached before cancel, so these monitors stop reaching this plugin's
   * listener. The list is then emptied.
   */
  private void destroyUploadTask() {
    for (OSSUploaderMonitor monitor : monitors) {
      monitor.setUploaderListener(null);
      monitor.cancel();
    }
    monitors.clear();
  }

  /**
   * Returns a one-element list and also adds the monitor to this.monitors, so onDestroy can cancel
   * it.
   */
  private ArrayList<OSSUploaderMonitor> reTryImageUpload(String ossUrl, int maxSize) {
    String fileName = OSSMonitorCache.instance().getFileNameByOssUrl(ossUrl);
    String uriStr = OSSMonitorCache.instance().getLocalUrlByOssUrl(ossUrl);
    ArrayList<OSSUploaderMonitor> monitors = new ArrayList<>();
    Uri uri = Uri.parse(uriStr);
    OSSUploaderMonitor monitor = OSSUploader.instance().upload(uri, fileName, ossUrl, new ImageStreamProcess(uri, maxSize));
    monitor.setUploaderListener(imagesUploaderListener);
    monitors.add(monitor);
    this.monitors.addAll(monitors);
    return monitors;
  }

  /**
   * One monitor per URI, in input order. File name and OSS URL are passed as null, unlike
   * reTryImageUpload, which reuses the cached ones.
   */
  private ArrayList<OSSUploaderMonitor> doBatchImageUpload(String[] urls, int maxSize) {
    ArrayList<OSSUploaderMonitor> monitors = new ArrayList<>();
    for (String str : urls) {
      Uri uri = Uri.parse(str);
      OSSUploaderMonitor monitor = OSSUploader.instance().upload(uri, null, null, new ImageStreamProcess(uri, maxSize));
      monitor.setUploaderListener(imagesUploaderListener);
      monitors.add(monitor);
    }
    this.monitors.addAll(monitors);
    return monitors;
  }

  /**
   * Every monitor started by this plugin. Entries are removed only by destroyUploadTask, not when
   * an upload finishes.
   */
  private final ArrayList<OSSUploaderMonitor> monitors = new ArrayList<>();
  /**
   * All three callbacks send the monitor's current state. The event name passed in is not written
   * into the payload.
   */
  private final OSSUploaderMonitor.IUploaderListener imagesUploaderListener = new OSSUploaderMonitor.IUploaderListener() {
    @Override
    public void onProgress(OSSUploaderMonitor ossUploaderMonitor) {
      notifyUploadChanged(ossUploaderMonitor, "oss.uploader.progress");

    }

    @Override
    public void onSuccess(OSSUploaderMonitor ossUploaderMonitor) {
      notifyUploadChanged(ossUploaderMonitor, "oss.uploader.success");
    }

    @Override
    public void onFail(OSSUploaderMonitor ossUploaderMonitor) {
      notifyUploadChanged(ossUploaderMonitor, "oss.uploader.fail");
    }
  };

  /**
   * Idle counts as uploading. A payload looks like
   * {"ossurl":…,"progress":40,"status":"uploading"}, with "url" added only when the monitor has a
   * non-empty url. Every event goes under the single name "oss.uploader".
   */
  private void notifyUploadChanged(OSSUploaderMonitor monitor, String event) {
    String status;

    if (monitor.isInProgress() || monitor.isIdle()) {
      status = "uploading";
    } else if(monitor.isSuccess()) {
      status = "success";
    } else {
      status = "fail";
    }

    com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
    obj.put("ossurl",monitor.getOssUrl());
    obj.put("progress", monitor.getProgress());
    obj.put("status", status);
    if (!TextUtils.isEmpty(monitor.getUrl())) {
      obj.put("url", monitor.getUrl());
    }
    WVStandardEventCenter.postNotificationToJS(mWebView, "oss.uploader", obj.toString());
  }

  // state: 0 uploading, 1 completed, otherwise failed
  private void notifyUploadChanged(String ossUrl, String originUri, int state) {
    String status;
    int process;
    // For an upload still in progress, the cached monitor gets this plugin's listener again, so
    // later progress reaches this page. If the cache no longer holds it, the image is reported as
    // fail with progress 0.
    if (state == 0) {
      OSSUploaderMonitor monitor =  OSSMonitorCache.instance().getOSSUploaderMonitor(ossUrl);
      if (monitor != null) {
        process = monitor.getProgress();
        monitor.setUploaderListener(imagesUploaderListener);
        status = "uploading";
      } else {
        process = 0;
        status = "fail";
      }
    } else {
      // State 1 gives success with progress 100; any other non-zero state, for example 2, gives
      // fail with progress 0.
      if (state == 1) {
        status = "success";
      } else {
        status = "fail";
      }

      if(state == 1){
        process = 100;
      } else {
        process = 0;
      }
    }

    com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
    obj.put("ossurl", ossUrl);
    obj.put("progress", process);
    obj.put("status", status);
    if (!TextUtils.isEmpty(originUri)) {
      obj.put("url", originUri);
    }

    WVStandardEventCenter.postNotificationToJS(mWebView, "oss.uploader", obj.toString());
  }

  /**
   * Posts the current state of each monitor once; a null or empty list posts nothing.
   */
  private void batchNotifyUploadChanged(ArrayList<OSSUploaderMonitor> monitor) {
    if (monitor != null && monitor.size() > 0) {
      for (OSSUploaderMonitor ossUploaderMonitor : monitor) {
        notifyUploadChanged(ossUploaderMonitor, null);
      }
    }
  }

  @WindVaneInterface
  private void chooseImgBase64(com.alibaba.fastjson.JSONObject paramsObject, WVCallBackContext callback) {
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      View view = activity.getWindow().peekDecorView();
      if (view != null) {
        InputMethodManager inputmanger = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
    mCallback = callback;
    Intent intent = new Intent(mContext, PicDialogActivity.class);
    intent.putExtra("hideCameraPick", TextUtils.equals("picture", paramsObject.getString("mode")));
    intent.putExtra("hideGalleryPick", TextUtils.equals("camera", paramsObject.getString("mode")));
    intent.putExtra("square", paramsObject.containsKey("square") ?
            paramsObject.getBoolean("square"):false);
    intent.putExtra("multipleSelection", paramsObject.containsKey("multipleSelection") ?
            paramsObject.getBoolean("multipleSelection"):false);
    int maxSelect = 9;
    try {
      if (paramsObject.containsKey("maxSelect")) {
        maxSelect = paramsObject.getIntValue("maxSelect");
      }
    } catch (Exception e){

    }
    intent.putExtra("maxSelect", maxSelect);
    intent.putExtra("check", paramsObject.containsKey("check") ?
            paramsObject.getBoolean("check"):false);
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      activity.startActivityForResult(intent, REQUEST_CHOOSE_IMG);
    }
  }

  /**
   * If an image fails to encode, an empty object is still appended, so the array keeps one entry
   * per input URL.
   */
  private JSONArray genImgJsonArray(String[] urls) {
    JSONArray array = new JSONArray();
    String urlBase64;
    for (String str:urls) {
      JSONObject obj = new JSONObject();
      try {
        urlBase64 = convertPhoto2String(Uri.parse(str));
        obj.put("url", urlBase64);
      } catch (Exception e) {
      }
      array.put(obj);
    }
    return array;
  }

  /**
   * Opens the URI through the application's ContentResolver, passes the stream to
   * ImgUtils.compressStream with 0 as the last argument, and Base64-encodes the bytes with DEFAULT
   * flags, which insert line breaks. Returns null when no stream is opened; the stream is closed
   * even when compression throws.
   */
  private String convertPhoto2String(Uri fileUri) throws Exception{
    InputStream in = AppInfo.getApplication().getContentResolver().openInputStream(fileUri);
    String imgBase64 = null;
    if (in != null) {
      try {
        ByteArrayOutputStream bitmapstream = ImgUtils.compressStream(fileUri, in, 0);
        byte[] bitmapBytes = bitmapstream.toByteArray();
        imgBase64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
      } finally {
        in.close();
      }
    }
    return imgBase64;
  }
}
