/*
 * Delegates to androidx SavedStateViewModelFactory, which gives each ViewModel a SavedStateHandle
 * seeded from defaultArgs and passes application to AndroidViewModel constructors.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.savedstate.SavedStateRegistryOwner;

/** Makes a screen's ViewModels, AndroidViewModels included, with the launching intent's extras. */
public final class ViewModelFactory implements Factory {
    private final SavedStateViewModelFactory factory;

    public ViewModelFactory(Application application, SavedStateRegistryOwner owner, Bundle defaultArgs) {
        factory = new SavedStateViewModelFactory(application, owner, defaultArgs);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Uses SavedStateViewModelFactory's keyed create, with the class's canonical name as the
        // key.
        return factory.create(modelClass.getCanonicalName(), modelClass);
    }
}
