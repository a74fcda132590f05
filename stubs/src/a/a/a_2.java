// Stands in for an obfuscated view/image binder library: the binder over one root view.
package a.a;

import android.view.View;

public class a_2 extends b_2<a_2> {

    public a_2(View root) {
        super(root);
    }
}
