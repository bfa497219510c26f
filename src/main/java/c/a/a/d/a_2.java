package c.a.a.d;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Focuses the dialog's input field and shows the soft keyboard for it.
 */
public final class a_2 implements Runnable {
  public final MaterialDialog a;
  public final MaterialDialog.Builder b;

  @Override
  public void run() {
    // Focus is requested before asking for the keyboard so the input method has a focused view to
    // attach to.
    a.getInputEditText().requestFocus();
    InputMethodManager imm
        = (InputMethodManager) b.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // getSystemService may return null; the keyboard is then simply not shown.
    if (imm != null) {
      imm.showSoftInput(a.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public a_2(MaterialDialog dialog, MaterialDialog.Builder builder) {
    this.a = dialog;
    this.b = builder;
  }
}
