/*
 * Builds DriverRepository objects for Dagger from three dependencies: the driver API, the profile
 * feature's FileUploadApi and a ListCache. get draws once from each provider per call and forwards
 * the results to newInstance. The repository therefore shares whatever cache and API instances
 * those providers return.
 */
package com.ralvavik.school.features.drivers.data;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.profile.data.remote.FileUploadApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverRepository_Factory implements Factory<DriverRepository> {
  private final Provider<DriverApi> apiProvider;

  private final Provider<FileUploadApi> uploadApiProvider;

  private final Provider<ListCache> cacheProvider;

  public DriverRepository_Factory(Provider<DriverApi> apiProvider,
      Provider<FileUploadApi> uploadApiProvider, Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.uploadApiProvider = uploadApiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DriverRepository get() {
    // The arguments go in the order api, uploadApi, cache, which matches the constructor. The two
    // API types differ, so swapping those providers would not compile.
    return newInstance(apiProvider.get(), uploadApiProvider.get(), cacheProvider.get());
  }

  public static DriverRepository_Factory create(Provider<DriverApi> apiProvider,
      Provider<FileUploadApi> uploadApiProvider, Provider<ListCache> cacheProvider) {
    return new DriverRepository_Factory(apiProvider, uploadApiProvider, cacheProvider);
  }

  public static DriverRepository newInstance(DriverApi api, FileUploadApi uploadApi,
      ListCache cache) {
    return new DriverRepository(api, uploadApi, cache);
  }
}
