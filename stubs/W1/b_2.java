// Stand-in for Play Core's review service connection: holds the context.
package W1;

import android.content.Context;

public class b_2 {
    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }
}
