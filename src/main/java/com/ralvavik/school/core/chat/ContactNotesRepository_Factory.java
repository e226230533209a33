/*
 * Dagger factory that builds a ContactNotesRepository from a ContactNoteApi. get fetches the API
 * from its provider each time, and newInstance accepts it directly.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactNotesRepository_Factory implements Factory<ContactNotesRepository> {
  private final Provider<ContactNoteApi> apiProvider;

  public ContactNotesRepository_Factory(Provider<ContactNoteApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ContactNotesRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ContactNotesRepository_Factory create(Provider<ContactNoteApi> apiProvider) {
    return new ContactNotesRepository_Factory(apiProvider);
  }

  public static ContactNotesRepository newInstance(ContactNoteApi api) {
    return new ContactNotesRepository(api);
  }
}
