/*
 * Wraps a Task as a Runnable so that it can be posted or scheduled; the helper argument is unused.
 */
package app.ui2;

public class TaskRunnable implements Runnable {
    public final Task task;
    public TaskRunnable(ActivityHelper helper, Task task){
        this.task=task;

    }
    @Override public void run() {
        this.task.execute();
    }
}
