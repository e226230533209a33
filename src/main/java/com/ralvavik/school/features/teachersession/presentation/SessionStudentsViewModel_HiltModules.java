package com.ralvavik.school.features.teachersession.presentation;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for {@link SessionStudentsViewModel}: the key module marks the
 * view model as present, the binds module binds it as a {@link ViewModel}.
 */
public final class SessionStudentsViewModel_HiltModules {
    /**
     * Private constructors keep these holders from ever being instantiated.
     */
    private SessionStudentsViewModel_HiltModules() {}

    public static final class KeyModule {
        private KeyModule() {}

        /**
         * Always returns true; the value only marks the view model as present.
         */
        public static boolean provide() {
            return true;
        }
    }

    public abstract static class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(SessionStudentsViewModel vm);
    }
}
