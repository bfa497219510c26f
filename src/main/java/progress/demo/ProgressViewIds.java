/*
 * Groups fixed int view identifiers for the progress-wheel layouts as compile-time constants;
 * every value differs, so no two views share an id.
 */
package progress.demo;

/**
 * View ids used by the progress wheel layouts.
 */
public final class ProgressViewIds {
    public static final int progressBarTwo = 2131296508;
    public static final int btn_spin = 2131296309;
    public static final int RelativeLayout01 = 2131296260;
    public static final int progressImage = 2131296509;
    public static final int btn_increment = 2131296307;
    public static final int progressAmount = 2131296507;
    public static final int textView = 2131296612;
    public static final int btn_random = 2131296308;
    public static final int tv_progressText = 2131296643;
}
