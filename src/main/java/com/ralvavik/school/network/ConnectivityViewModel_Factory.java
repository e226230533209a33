/*
 * Supplies ConnectivityViewModel instances to Dagger, each built around a ConnectivityObserver
 * taken from the injected provider when get() runs. create() wraps the provider, and newInstance()
 * takes a resolved observer and calls the constructor directly.
 */
package com.ralvavik.school.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityViewModel_Factory implements Factory<ConnectivityViewModel> {
  private final Provider<ConnectivityObserver> observerProvider;

  public ConnectivityViewModel_Factory(Provider<ConnectivityObserver> observerProvider) {
    this.observerProvider = observerProvider;
  }

  @Override
  public ConnectivityViewModel get() {
    // The observer is resolved on each call, not when the factory is built.
    return newInstance(observerProvider.get());
  }

  public static ConnectivityViewModel_Factory create(
      Provider<ConnectivityObserver> observerProvider) {
    return new ConnectivityViewModel_Factory(observerProvider);
  }

  public static ConnectivityViewModel newInstance(ConnectivityObserver observer) {
    return new ConnectivityViewModel(observer);
  }
}
