/*
 * Callback whose invoke does nothing; the database error alert uses it as a no-op.
 */
package app.splash;

import app.ui2.Callback;

public class EmptyCallback implements Callback {
	public EmptyCallback(DatabaseErrorListener databaseErrorListener) {
	}

	@Override public void invoke() {

	}
}
