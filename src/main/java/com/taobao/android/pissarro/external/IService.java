package com.taobao.android.pissarro.external;

/**
 * The picker service: camera, album, either, and editing one picture. Results come through the
 * Callback. onDestory releases what the service holds.
 */
public interface IService {

    void openCamera(Config config, Callback callback);

    void openAlbum(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);

    void editPicture(Config config, String path, Callback callback);

    void onDestory();
}
