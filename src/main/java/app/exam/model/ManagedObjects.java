package app.exam.model;

import app.exam.model.internal.ProxyObject;

/**
 * Checks on objects that may be managed by a realm.
 */
public final class ManagedObjects {

    /**
     * An unmanaged object is always valid; a managed one while its realm is open and its row is
     * set.
     */
    public static boolean isValid(Object object) {
        // Objects that are not proxies skip every check.
        if (object instanceof ProxyObject) {
            ProxyState<?> proxyState = ((ProxyObject) object).getProxyState();
            // Unlike checkIfValid, this does not compare threads.
            return proxyState != null && proxyState.row != null && proxyState.realm != null && !proxyState.realm.closed;
        }
        return true;
    }
}
