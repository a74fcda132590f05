// Stands in for an obfuscated view/image binder library: the request of an image load.
package a.a.d;

public class b_2 {
}
