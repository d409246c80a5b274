// Stand-in for androidx.exifinterface's ExifInterface, which Glide reads an image's orientation with and which no
// registry here serves: it hands on to the platform's android.media.ExifInterface, with only the members Glide calls.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
