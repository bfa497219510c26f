/*
 * Starts the orals activity's audio player when run. Any exception is printed as a stack trace and
 * not rethrown.
 */
package app.exam.objective;

import com.melnebex.bestbrain.objectives.OralsActivity;

public class OralsStarter implements Runnable {
	public final OralsActivity activity;

	public OralsStarter(OralsActivity oralsActivity) {
		this.activity = oralsActivity;
	}

	@Override
	public void run() {
		try {
			OralsActivity.getAudioPlayer(activity).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
