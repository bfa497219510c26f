/*
 * Moves focus to the dialog's input field and asks the input method service, taken from the
 * builder's context, to show the soft keyboard for that field. Focus is requested first so that
 * the keyboard attaches to the focused field.
 */
package c.a.a.d;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Focuses the dialog's input field and shows the soft keyboard for it.
 */
public final class ShowKeyboardRunnable implements Runnable {
  public final MaterialDialog dialog;
  public final MaterialDialog.Builder builder;

  @Override
  public void run() {
    dialog.getInputEditText().requestFocus();
    InputMethodManager imm
        = (InputMethodManager) builder.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // If the service lookup returns null, the focus change still happens but no keyboard is
    // requested.
    if (imm != null) {
      // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system may
      // decline to show the keyboard.
      imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public ShowKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
    this.dialog = dialog;
    this.builder = builder;
  }
}
