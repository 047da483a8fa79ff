/*
 * Builds ImageChooserRepositoryImp objects for Dagger by pulling an ImageProvider from an injected
 * Provider and passing it to the repository's constructor.
 */
package com.dalnelia.tran.newcontacts.repository.image_chooser;

import com.dalnelia.tran.newcontacts.providers.ImageProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageChooserRepositoryImp_Factory implements Factory<ImageChooserRepositoryImp> {
  private final Provider<ImageProvider> imageProvider;

  public ImageChooserRepositoryImp_Factory(Provider<ImageProvider> imageProvider) {
    this.imageProvider = imageProvider;
  }

  @Override
  public ImageChooserRepositoryImp get() {
    // Each call asks the provider again, so whether repositories share one ImageProvider depends
    // on how that provider is scoped, not on this factory.
    return newInstance(imageProvider.get());
  }

  public static ImageChooserRepositoryImp_Factory create(Provider<ImageProvider> imageProvider) {
    return new ImageChooserRepositoryImp_Factory(imageProvider);
  }

  public static ImageChooserRepositoryImp newInstance(ImageProvider imageProvider) {
    return new ImageChooserRepositoryImp(imageProvider);
  }
}
