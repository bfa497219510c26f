package app.ui2;

import c.a.a.b_2;
import c.a.a.h_2;

/**
 * Routes a dialog button to the first action of a DualCallback.
 */
public class DualCallbackFirstListener implements h_2.j_2 {
	public final DualCallback dualCallback;
	
    public DualCallbackFirstListener(ActivityHelper activity, DualCallback dualCallback) {
		this.dualCallback = dualCallback;
	}

	@Override public void a(h_2 dialog, b_2 which) {
		dualCallback.first();
	}
}
