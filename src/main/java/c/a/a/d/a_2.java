package c.a.a.d;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import c.a.a.h_2;

/**
 * Focuses the dialog's input field and shows the soft keyboard for it.
 */
public final class a_2 implements Runnable {
  public final h_2 a;
  public final h_2.a_2 b;

  @Override
  public void run() {
    // Focus is requested before asking for the keyboard so the input method has a focused view to
    // attach to.
    a.s.requestFocus();
    InputMethodManager imm
        = (InputMethodManager) b.a
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // getSystemService may return null; the keyboard is then simply not shown.
    if (imm != null) {
      imm.showSoftInput(a.s, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public a_2(h_2 dialog, h_2.a_2 builder) {
    this.a = dialog;
    this.b = builder;
  }
}
