// Stands in for support-v4's RoundedBitmapDrawableFactory (added after 19.1.0).
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        // res is ignored here; support-v4 takes the target density from it.
        return new RoundedBitmapDrawable(bitmap);
    }
}
