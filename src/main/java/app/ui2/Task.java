/*
 * A unit of work with no arguments and no result, run through TaskRunnable.
 */
package app.ui2;

public interface Task {
     void execute();
}
