/* Stand-in for Pexode's built-in formats, with the SDK level from which the system decoder reads each. */
package com.taobao.pexode.mimetype;

public final class DefaultMimeTypes {
    public static final MimeType JPEG = new MimeType("JPEG", 1);
    public static final MimeType PNG = new MimeType("PNG", 1);
    public static final MimeType WEBP = new MimeType("WEBP", 14);
    public static final MimeType WEBP_A = new MimeType("WEBP_A", 18);
    public static final MimeType HEIF = new MimeType("HEIF", 28);

    private DefaultMimeTypes() {
    }
}
