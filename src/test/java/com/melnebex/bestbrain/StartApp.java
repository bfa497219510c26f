/*
 * Builds SplashScreen from a launcher intent with the seed properties set, drains the main looper,
 * then captures the result. The window is drawn into a bitmap the size of the decor view, each
 * dialog still showing is drawn centred over a translucent dark wash, and visible non-empty texts
 * are gathered depth first, each dialog's texts after a --- dialog line.
 */
package com.melnebex.bestbrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnebex.bestbrain.splash_screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part of a start: Robolectric stands in for the device. It feeds the stand-ins from
 * stubs/seed, starts SplashScreen as the launcher does (the application first), runs the main
 * looper, and leaves target/start/screen.png and target/start/screen.txt (the visible texts).
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both properties are set before the activity is built, so they are in place from the
        // first start code on.
        System.setProperty("firestore.seed", new File("stubs/seed/firestore.json").getAbsolutePath());
        System.setProperty("storage.root", new File("stubs/seed/storage").getAbsolutePath());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                // Alpha 120 of 255 darkens everything drawn so far; a 900x600 dialog on a
                // 1080x1920 decor is then drawn from (90, 660).
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                // save and restore keep the translation from adding up across several dialogs.
                canvas.save();
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
                texts.append("--- dialog\n");
                collect(dialogView, texts);
            }
        }
        File out = new File("target/start");
        out.mkdirs();
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden or gone views are skipped together with their children, so the text lists only
        // what shows on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
