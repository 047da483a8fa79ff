/*
 * Creates SearchViewModel instances for Dagger from three dependencies: a SearchRepository, an
 * ApplicationRepo and a UserSettingRepository. The factory stores one provider for each, and every
 * get() call pulls a value from each provider and passes them, in that order, to newInstance,
 * which calls the constructor.
 */
package com.dalnelia.tran.newcontacts.screens.search;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.search.SearchRepository;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<UserSettingRepository> userSettingRepoProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
  }

  @Override
  public SearchViewModel get() {
    // Java evaluates the arguments left to right, so the search repository is resolved first, then
    // the application repo, then the settings repository; this order follows the constructor's
    // parameter list.
    return newInstance(searchRepositoryProvider.get(), applicationRepoProvider.get(), userSettingRepoProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    // Only wraps the three providers; nothing is resolved until get() is called.
    return new SearchViewModel_Factory(searchRepositoryProvider, applicationRepoProvider, userSettingRepoProvider);
  }

  public static SearchViewModel newInstance(SearchRepository searchRepository,
      ApplicationRepo applicationRepo, UserSettingRepository userSettingRepo) {
    return new SearchViewModel(searchRepository, applicationRepo, userSettingRepo);
  }
}
