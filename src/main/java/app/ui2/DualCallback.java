package app.ui2;

/**
 * A pair of actions, one for each of two dialog buttons.
 */
public interface DualCallback {
     void first();
     void second();
}
