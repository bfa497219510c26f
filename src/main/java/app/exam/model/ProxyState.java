package app.exam.model;

import io.realm.internal.Row;

import java.util.List;

/**
 * The realm and row a managed object reads and writes, and whether it is still being built.
 */
public final class ProxyState<E> {
    public final E model;
    /**
     * Realm and row stay null until the object is bound, and isValid reports false while either is
     * null.
     */
    public BaseRealm realm;
    public Row row;
    public boolean acceptDefaultValue;
    /**
     * True until the proxy's constructor has run; writes made meanwhile are field initialisers.
     */
    public boolean underConstruction = true;
    public List<String> excludeFields;

    public ProxyState(E model) {
        this.model = model;
    }

    /**
     * Stores the list as given, without a copy.
     */
    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }
}
