/*
 * Two separate modes share the class: the store constructor serves get, and the delegate
 * constructor only carries an object, leaving store and factory null. get builds a new androidx
 * ViewModelProvider on each call, but the store keeps one instance per class, so repeated calls
 * return the same ViewModel.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Gives a store's one ViewModel of a class, made by the factory on first request; the drawer toggle
 * uses one to carry its activity's ToolbarDelegate as {@code delegate}.
 */
public final class ViewModelProvider {
    public final Object delegate;
    private final ViewModelStore store;
    private final ViewModelFactory factory;

    public ViewModelProvider(ViewModelStore store, ViewModelFactory factory, CreationExtras extras) {
        this.store = store;
        this.factory = factory;
        this.delegate = null;
    }

    public ViewModelProvider(Object delegate) {
        this.store = null;
        this.factory = null;
        this.delegate = delegate;
    }

    /**
     * Needs a store, so it works only on instances made with the first constructor.
     */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        return new androidx.lifecycle.ViewModelProvider(store, factory).get(modelClass);
    }
}
