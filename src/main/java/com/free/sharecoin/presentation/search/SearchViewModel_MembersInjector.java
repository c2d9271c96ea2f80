/*
 * Injects a SearchViewModel's dependencies for Dagger by asking each stored Provider for a value
 * and assigning it to the instance's fields. The logout use case, declared through the base view
 * model, is set first via BaseViewModel_MembersInjector, then the search use case.
 */
package com.free.sharecoin.presentation.search;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.search.SearchUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  public SearchViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
  }

  public static MembersInjector<SearchViewModel> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    return new SearchViewModel_MembersInjector(logoutUseCaseProvider, searchUseCaseProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    // Each call to injectMembers asks the providers again, so injecting twice may hand the view
    // model different use case objects, depending on how the providers are bound.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectSearchUseCase(instance, searchUseCaseProvider.get());
  }

  public static void injectSearchUseCase(SearchViewModel instance, SearchUseCase searchUseCase) {
    instance.searchUseCase = searchUseCase;
  }
}
