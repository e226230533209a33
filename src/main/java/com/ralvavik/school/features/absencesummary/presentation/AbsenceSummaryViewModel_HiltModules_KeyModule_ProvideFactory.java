/*
 * Gives Dagger the KeyModule's constant true entry for AbsenceSummaryViewModel. The factory keeps
 * no state, so create hands out one shared instance held in a nested holder class, whose static
 * field the JVM initialises on the holder's first access.
 */
package com.ralvavik.school.features.absencesummary.presentation;

import dagger.internal.Factory;

public final class AbsenceSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AbsenceSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AbsenceSummaryViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AbsenceSummaryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AbsenceSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AbsenceSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
