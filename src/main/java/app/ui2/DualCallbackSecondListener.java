package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Routes a dialog button to the second action of a DualCallback.
 */
public class DualCallbackSecondListener implements h_2.j_2 {
public final DualCallback dualCallback;

     public DualCallbackSecondListener(ActivityHelper activity, DualCallback dualCallback) {
        this.dualCallback = dualCallback;
    }

    @Override public void a(h_2 dialog, b_2 which) {
        dualCallback.second();
    }
}
