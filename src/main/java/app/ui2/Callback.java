/*
 * A single action with no arguments, handed to dialogs and listeners to run later.
 */
package app.ui2;

public interface Callback {
     void invoke();
}
