// Stand-in for the entry class of the download library that CustomApplicationClass.initPipeline
// starts (unidentified, not served here; the names are the ones the app's code uses). It only
// keeps the application context and the configuration it is given.
package c.f;

import android.content.Context;

public class a_2 {

    public static Context context;
    public static c_2 config;

    /** Starts the library for the application with the configuration. */
    public static void a(Context ctx, c_2 configuration) {
        context = ctx;
        config = configuration;
    }
}
