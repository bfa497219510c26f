/*
 * Handles the confirm button of the level dialog. Without a chosen level, it reopens the dialog
 * and asks the user to pick one. With a level, it shows the progress bar, stores the level tag
 * under the key_level preference, puts a Firestore instance on the splash screen, and reads one
 * document. PaymentCheckListener handles the result of that read. The fields hold the screen,
 * views, ids and phone that PaymentCheckListener reads back from this owner.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.ui2.ActivityHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class LevelDialogListener implements MaterialDialog.SingleButtonCallback {

	public final Context context;
	public final ActivityHelper prefs;
	public final SplashScreen splashScreen;
	public final ProgressBar progressBar;
	public final String bookId, planId, userId, phone;

	public LevelDialogListener(SplashScreen s, ProgressBar p, Context c, String pid, String bid,
	                           String uid, String ph, ActivityHelper h) {
		splashScreen = s;
		progressBar = p;
		context = c;
		bookId = pid;
		planId = bid;
		userId = uid;
		phone = ph;
		prefs = h;
	}

	@Override public void onClick(MaterialDialog dialog, DialogAction which) {
		int selectedLevel = SplashScreen.getSelectedLevel(splashScreen);
		// -1 counts as no selection, so the dialog is shown again instead of going on.
		if (selectedLevel == -1) {
			SplashScreen.showLevelDialogFor(splashScreen, context, progressBar);
			Toast.makeText(context, "Which level are you?", Toast.LENGTH_SHORT).show();
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			ActivityHelper helper = new ActivityHelper(context);
			helper.putString(splashScreen.getString(R.string.key_level), SplashScreen.getTag(splashScreen));
			FirebaseFirestore refLocal = FirebaseFirestore.getInstance();
			// The instance is stored on the splash screen before it is used, because both the read
			// below and PaymentCheckListener get it back through getDatabaseRef.
			SplashScreen.setDatabaseRef(splashScreen, refLocal);

			// The document read is collection bookId, document planId, using the values the
			// constructor assigned to those fields.
			DocumentReference branch = SplashScreen.getDatabaseRef(splashScreen)
					.collection(bookId).document(planId);
			Task<DocumentSnapshot> task = branch.get();
			task.addOnCompleteListener(new PaymentCheckListener(this));
		}
	}
}
