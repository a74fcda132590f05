// Stands in for an obfuscated view/image binder library: the request of an image load.
package a.a.d;

public class b_2 {

    private final String url;

    public b_2(String url) {
        this.url = url;
    }

    /** The image address asked for. */
    public String a() {
        return url;
    }
}
