/* Stand-in for an image format Pexode knows: a name and the Android SDK level from which BitmapFactory decodes it. */
package com.taobao.pexode.mimetype;

public class MimeType {
    private final String mName;
    private final int mMinSdk;

    public MimeType(String name, int minSdk) {
        mName = name;
        mMinSdk = minSdk;
    }

    public String getName() {
        return mName;
    }

    public int getMinSdk() {
        return mMinSdk;
    }

    @Override
    public String toString() {
        return mName;
    }
}
