/*
 * Obtains FirebaseAnalytics for the graph. get() resolves the Application provider and passes the
 * result to AppModule's provideFirebaseAnalytics, and the static helper turns a null return into
 * an exception.
 */
package com.dalnelia.tran.newcontacts.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  /**
   * Resolved inside get() only, never in the constructor.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideFirebaseAnalyticsFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(applicationProvider.get());
  }

  public static AppModule_ProvideFirebaseAnalyticsFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideFirebaseAnalyticsFactory(applicationProvider);
  }

  /**
   * Callable without a factory; throws NullPointerException through checkNotNullFromProvides when
   * the module yields null.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseAnalytics(application));
  }
}
