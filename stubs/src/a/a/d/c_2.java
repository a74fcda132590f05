// Stands in for an obfuscated view/image binder library: the callback of an image load.
package a.a.d;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class c_2 {

    /** Called on the main thread with the loaded bitmap (null when the load failed); by default sets it. */
    public void a(String url, ImageView view, Bitmap bitmap, b_2 request) {
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
