/*
 * Builds PrefetchViewModel objects for the dependency graph from two stored providers. The
 * constructor only keeps the providers. Each get() resolves both providers and passes the values
 * to newInstance, which calls the PrefetchViewModel constructor directly. create() is a static way
 * to wrap providers, and newInstance() can be called with objects that are already built.
 */
package com.ralvavik.school.core.prefetch;

import com.ralvavik.school.network.ConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PrefetchViewModel_Factory implements Factory<PrefetchViewModel> {
  private final Provider<TabPrefetcher> prefetcherProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public PrefetchViewModel_Factory(Provider<TabPrefetcher> prefetcherProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.prefetcherProvider = prefetcherProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public PrefetchViewModel get() {
    // The prefetcher provider is resolved before the connectivity provider, and every call returns
    // a new PrefetchViewModel.
    return newInstance(prefetcherProvider.get(), connectivityProvider.get());
  }

  public static PrefetchViewModel_Factory create(Provider<TabPrefetcher> prefetcherProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    return new PrefetchViewModel_Factory(prefetcherProvider, connectivityProvider);
  }

  public static PrefetchViewModel newInstance(TabPrefetcher prefetcher,
      ConnectivityObserver connectivity) {
    return new PrefetchViewModel(prefetcher, connectivity);
  }
}
