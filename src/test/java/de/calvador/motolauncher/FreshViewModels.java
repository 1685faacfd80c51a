package de.calvador.motolauncher;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for all test classes, so AndroidX's cached
 * AndroidViewModelFactory would hand later tests' view models the first test's Application.
 * A device has one Application per process; this drops the cache before each test.
 */
final class FreshViewModels {
    static void reset() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
