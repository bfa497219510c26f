package progress.demo;

/**
 * Layout ids used by the progress wheel.
 */
public final class ProgressLayoutIds {
    public static final int progress_spinner = 2131492982;
    public static final int progress_wheel_activity = 2131492983;
}
