/*
 * Holds the ProgressWheel attribute array and the position of each attribute within it, for
 * reading styled attributes. The fourteen index constants cover 0 through 13 once each, matching
 * the array's length. For example, ProgressWheel_pwText = 11 selects the twelfth entry.
 */
package progress.demo;

/**
 * Styleable attribute indices of the ProgressWheel view.
 */
public final class ProgressWheelAttrs {
    public static final int ProgressWheel_pwDelayMillis = 6;
    public static final int ProgressWheel_pwSpinSpeed = 10;
    public static final int ProgressWheel_pwBarLength = 1;
    public static final int ProgressWheel_pwContourSize = 5;
    public static final int ProgressWheel_pwRadius = 7;
    public static final int ProgressWheel_pwContourColor = 4;
    public static final int ProgressWheel_pwCircleColor = 3;
    public static final int ProgressWheel_pwText = 11;
    public static final int ProgressWheel_pwBarWidth = 2;
    public static final int ProgressWheel_pwTextColor = 12;
    public static final int ProgressWheel_pwBarColor = 0;
    public static final int ProgressWheel_pwRimWidth = 9;
    public static final int ProgressWheel_pwRimColor = 8;
    public static final int ProgressWheel_pwTextSize = 13;
    /**
     * Order matters here: reordering entries without changing the indices would make each constant
     * read a different attribute.
     */
    public static final int[] ProgressWheel = {
            2130969011, 2130969012, 2130969013, 2130969014,
            2130969015, 2130969016, 2130969017, 2130969018,
            2130969019, 2130969020, 2130969021, 2130969022,
            2130969023, 2130969024
    };
}
