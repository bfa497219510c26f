package app.common.core;

import com.melnebex.bestbrain.R;

/**
 * The attribute sets of the text views that take a font name from layout XML; index 0 of each is
 * the fontName attribute.
 */
public final class Styleables {
    /**
     * These fields hold the same array objects as R.styleable, not copies.
     */
    public static final int[] InstructionTextView = R.styleable.InstructionTextView;
    public static final int[] OptionsTextView = R.styleable.OptionsTextView;
    public static final int[] QuestionTextView = R.styleable.QuestionTextView;
}
