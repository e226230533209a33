/*
 * Supplies KeyModule's value through the Provider interface. create hands back one shared factory,
 * and get boxes the result of provide, which delegates to KeyModule.provide and so always yields
 * true.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import dagger.internal.Provider;

public final class ClassSessionWeeksViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {

    /**
     * The JVM initializes INSTANCE only when InstanceHolder is first touched, which create does,
     * and class initialization runs once.
     */
    public static final class InstanceHolder {
        private static final ClassSessionWeeksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassSessionWeeksViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }

    public static ClassSessionWeeksViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ClassSessionWeeksViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
