// Stand-in for the configuration class of the download library that
// CustomApplicationClass.initPipeline sets up (unidentified, not served here; the names are the
// ones the app's code uses). It only holds the one switch the app sets.
package c.f;

public class c_2 {

    public final boolean databaseEnabled;

    c_2(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    /** A new builder. */
    public static a_2 a() {
        return new a_2();
    }

    /** Builder of the configuration. */
    public static class a_2 {

        private boolean databaseEnabled;

        /** Sets the switch (the library's database of downloads). */
        public a_2 a(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        /** Builds the configuration. */
        public c_2 a() {
            return new c_2(databaseEnabled);
        }
    }
}
