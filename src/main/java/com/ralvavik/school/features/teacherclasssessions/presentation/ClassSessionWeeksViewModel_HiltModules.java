/*
 * Groups two nested dependency-injection modules for ClassSessionWeeksViewModel: BindsModule
 * declares it as a ViewModel, and KeyModule's provide always returns true. Private constructors
 * keep all three classes from being instantiated.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import androidx.lifecycle.ViewModel;

public final class ClassSessionWeeksViewModel_HiltModules {

    public static abstract class BindsModule {
        public abstract ViewModel binds(ClassSessionWeeksViewModel vm);

        private BindsModule() {
        }
    }

    public static final class KeyModule {
        public static boolean provide() {
            return true;
        }

        private KeyModule() {
        }
    }

    private ClassSessionWeeksViewModel_HiltModules() {
    }
}
