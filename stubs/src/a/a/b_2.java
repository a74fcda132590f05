// Stands in for an obfuscated view/image binder library (a small working replacement): b(id) picks a
// view under the root, the a(...) calls set its text or load its image.
package a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2<T extends b_2<T>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private View view;

    protected b_2(View root) {
        this.root = root;
        this.view = root;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Picks the view with this id under the root (null when there is none). */
    public T b(int id) {
        view = root == null ? null : root.findViewById(id);
        return self();
    }

    /** Sets the text of the picked view. */
    public T a(String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    /** Clears the picked view's image or text. */
    public T a() {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof TextView) {
            ((TextView) view).setText("");
        }
        return self();
    }

    /** Loads the image at url into the picked ImageView; the two switches (caching) are ignored here. */
    public T a(String url, boolean memoryCache, boolean fileCache) {
        return a(url, memoryCache, fileCache, 0, 0, null);
    }

    /**
     * Loads the image at url off the main thread and hands it to the callback on the main thread (without a
     * callback it is set on the view). The switches and the two numbers are options this stand-in ignores.
     */
    public T a(final String url, boolean memoryCache, boolean fileCache, int option1, int option2, final a.a.d.c_2 callback) {
        if (!(view instanceof ImageView)) {
            return self();
        }
        final ImageView image = (ImageView) view;
        if (url == null || url.isEmpty()) {
            image.setImageDrawable(null);
            return self();
        }
        new Thread(() -> {
            final Bitmap bitmap = fetch(url);
            MAIN.post(() -> {
                if (callback != null) {
                    callback.a(url, image, bitmap, new a.a.d.b_2());
                } else if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                }
            });
        }).start();
        return self();
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
