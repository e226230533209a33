/*
 * Creates PaymentLockViewModel for Dagger from a single AuthRepository provider. A new repository
 * reference is requested from the provider on each get() call.
 */
package com.ralvavik.school.features.appaccess.presentation;

import com.ralvavik.school.features.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentLockViewModel_Factory implements Factory<PaymentLockViewModel> {
  private final Provider<AuthRepository> authProvider;

  public PaymentLockViewModel_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public PaymentLockViewModel get() {
    return newInstance(authProvider.get());
  }

  public static PaymentLockViewModel_Factory create(Provider<AuthRepository> authProvider) {
    return new PaymentLockViewModel_Factory(authProvider);
  }

  /**
   * Calls the constructor directly when the AuthRepository is already in hand, bypassing the
   * provider.
   */
  public static PaymentLockViewModel newInstance(AuthRepository auth) {
    return new PaymentLockViewModel(auth);
  }
}
