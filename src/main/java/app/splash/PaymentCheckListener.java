/*
 * Handles the Firestore read that LevelDialogListener starts. If the document exists, the books
 * are loaded when a connection is available, and the progress bar is hidden. If it does not exist,
 * a second read of the userId collection at the level-tag document is passed to
 * PastQuestionsResultListener. If the read itself fails, the bar is hidden and the subjects screen
 * opens.
 */
package app.splash;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class PaymentCheckListener implements OnCompleteListener<DocumentSnapshot> {

	public final LevelDialogListener owner;

	public PaymentCheckListener(LevelDialogListener levelDialogListener) {
		owner = levelDialogListener;
	}

	@Override
	public void onComplete(Task<DocumentSnapshot> task) {
		if (task.isSuccessful()) {
			DocumentSnapshot snapshot = task.getResult();
			if (snapshot.exists()) {
				if (SplashScreen.checkConnectionFor(owner.splashScreen, owner.context)) {
					owner.splashScreen.loadBooks(owner.context, owner.progressBar);
				}
				// The bar is hidden even when the connection check fails and nothing is loaded.
				if (owner.progressBar != null) {
					owner.progressBar.setVisibility(View.GONE);
				}
			} else {
				// The level tag saved by LevelDialogListener doubles as the document id of this
				// second read.
				Task<DocumentSnapshot> branch = SplashScreen.getDatabaseRef(owner.splashScreen)
						.collection(owner.userId).document(SplashScreen.getTag(owner.splashScreen)).get();
				branch.addOnCompleteListener(new PastQuestionsResultListener(this));
			}
		} else {
			if (owner.progressBar != null) {
				owner.progressBar.setVisibility(View.GONE);
			}
			SplashScreen.openSubjectsFor(owner.splashScreen, owner.context, owner.progressBar);
		}
	}
}
