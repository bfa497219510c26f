package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Adapts a dialog button click to a plain Callback; the activity argument is ignored.
 */
public class CallbackOnClickListener implements h_2.j_2{
    public final Callback callback;
    public CallbackOnClickListener(ActivityHelper activity, Callback callback) {
        this.callback=callback;
    }
    @Override public void a(h_2 dialog, b_2 which) {
       this.callback.invoke();
    }

}
