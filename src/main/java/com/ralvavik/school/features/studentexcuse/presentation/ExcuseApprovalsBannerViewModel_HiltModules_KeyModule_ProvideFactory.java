/*
 * Turns KeyModule.provide() into a Factory of Boolean, with one shared instance created on demand.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import dagger.internal.Factory;

public final class ExcuseApprovalsBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExcuseApprovalsBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised by the JVM on first access, so create() always returns the
    // same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExcuseApprovalsBannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ExcuseApprovalsBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExcuseApprovalsBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
