package app.splash;

import android.view.View;

import c.h.a.b.l.c_2;
import c.h.a.b.l.g_2;
import c.h.c.h.j_2;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

/**
 * Handles the result of reading the book/plan node chosen in the level dialog. A present node
 * starts the book load, and an absent one queries the user's record under the level tag.
 */
public class PaymentCheckListener implements c_2<j_2> {

	public final LevelDialogListener owner;

	public PaymentCheckListener(LevelDialogListener levelDialogListener) {
		owner = levelDialogListener;
	}

	@Override
	public void a(g_2<j_2> task) {
		if (task.d()) {
			j_2 snapshot = task.b();
			// A node that exists loads books only when the connection check passes, but the
			// progress bar is hidden either way.
			if (snapshot.a()) {
				if (SplashScreen.checkConnectionFor(owner.splashScreen, owner.context)) {
					owner.splashScreen.loadBooks(owner.context, owner.progressBar);
				}
				if (owner.progressBar != null) {
					owner.progressBar.setVisibility(View.GONE);
				}
			} else {
				g_2<j_2> branch = SplashScreen.getDatabaseRef(owner.splashScreen)
						.a(owner.userId).a(SplashScreen.getTag(owner.splashScreen)).a();
				branch.a(new PastQuestionsResultListener(this));
			}
		} else {
			if (owner.progressBar != null) {
				owner.progressBar.setVisibility(View.GONE);
			}
			SplashScreen.openSubjectsFor(owner.splashScreen, owner.context, owner.progressBar);
		}
	}
}
