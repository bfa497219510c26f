/*
 * Takes a name and id pair, passes a subject built from them to ActivityHelper.saveSubject and
 * starts the splash screen's book sync. It then either downloads that one book or, for id "109",
 * saves three more subjects, adds their ids to the screen's id list and schedules LoadBooksAction
 * after a delay. The screen, context and progress bar are kept only to be handed on to those
 * calls.
 */
package app.splash;

import android.content.Context;
import android.widget.ProgressBar;

import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

public class SplashCallback implements StringPairCallback {
    public final SplashScreen screen;
    public final ProgressBar progressBar;
    public final Context context;

    public SplashCallback(SplashScreen screen, Context context, ProgressBar progressBar) {
        this.screen = screen;
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public void onValues(String name, String id) {
        ActivityHelper helper;
        helper = new ActivityHelper(context);
        // id must be a decimal integer string; otherwise parseInt throws before anything is
        // synced.
        helper.saveSubject(helper.createSubject(name, id), Integer.parseInt(id));
        screen.syncBooks(context, progressBar, null, null, helper);
        // For "109" the id list gets 109, 110 and 111, and syncBooks has already run before they
        // are added.
        if (id.equals("109")) {
            helper.saveSubject(helper.createSubject("Pretech", "109"), 109);
            helper.saveSubject(helper.createSubject("Home Econs","110"), 110);
            helper.saveSubject(helper.createSubject("Visual Arts", "111"), 111);
            SplashScreen.getSubjectIds(screen).add(Long.valueOf("109"));
            SplashScreen.getSubjectIds(screen).add(Long.valueOf("110"));
            SplashScreen.getSubjectIds(screen).add(Long.valueOf("111"));

            helper = new ActivityHelper(context);
            helper.runDelayed(2000, new LoadBooksAction(this));
        } else {
            screen.downloadBook(context, id, name, helper);
        }
    }

}
