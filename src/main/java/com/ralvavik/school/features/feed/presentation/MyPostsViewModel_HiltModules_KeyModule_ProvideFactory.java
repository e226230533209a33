/*
 * Supplies, as a Dagger Factory, the boolean that MyPostsViewModel_HiltModules.KeyModule.provide
 * returns; get forwards to the static provide, and create returns one shared instance.
 */
package com.ralvavik.school.features.feed.presentation;

import dagger.internal.Factory;

public final class MyPostsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyPostsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyPostsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the single instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final MyPostsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyPostsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
