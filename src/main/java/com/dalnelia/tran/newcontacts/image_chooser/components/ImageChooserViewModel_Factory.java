/*
 * Builds ImageChooserViewModel instances from an ApplicationRepo and an ImageChooserRepository
 * supplied by providers. The create method wraps the two providers once. Each call to get then
 * pulls current values from both providers and passes them to newInstance, which does the
 * construction and can also be called directly with objects already in hand.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.image_chooser.ImageChooserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageChooserViewModel_Factory implements Factory<ImageChooserViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ImageChooserRepository> imageChooserRepositoryProvider;

  public ImageChooserViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ImageChooserRepository> imageChooserRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.imageChooserRepositoryProvider = imageChooserRepositoryProvider;
  }

  @Override
  public ImageChooserViewModel get() {
    // Both providers are queried on every call, so whether two view models share a repository
    // depends on how those repositories are bound, not on this factory.
    return newInstance(applicationRepoProvider.get(), imageChooserRepositoryProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static ImageChooserViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ImageChooserRepository> imageChooserRepositoryProvider) {
    return new ImageChooserViewModel_Factory(applicationRepoProvider, imageChooserRepositoryProvider);
  }

  public static ImageChooserViewModel newInstance(ApplicationRepo applicationRepo,
      ImageChooserRepository imageChooserRepository) {
    return new ImageChooserViewModel(applicationRepo, imageChooserRepository);
  }
}
