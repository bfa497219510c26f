package app.exam.model.internal;

import app.exam.model.ProxyState;

/**
 * A managed model object: it binds itself to the row being built on this thread and gives its
 * state.
 */
public interface ProxyObject {
    void injectContext();

    /**
     * ManagedObjects.isValid reads this to judge the object.
     */
    ProxyState<?> getProxyState();
}
