/*
 * Gives HomeActivity its activity-level Dagger component, injects it and routes ViewModel creation
 * through Hilt. Both constructors register a context-available listener, so inject runs inside
 * ComponentActivity.onCreate, before code a subclass writes after super.onCreate. inject reaches
 * the component through componentManager, which builds the ActivityComponentManager lazily under a
 * lock. onCreate then fetches the SavedStateHandleHolder, and onDestroy clears it.
 */
package com.dalnelia.tran.newcontacts;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of HomeActivity, in the shape Hilt generates for an @AndroidEntryPoint activity: the activity
 * component is created on first use, HomeActivity is injected once its context is available, and ViewModels come
 * from Hilt's factory.
 */
public abstract class Hilt_HomeActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so the double-checked creation in componentManager publishes a fully built manager to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_HomeActivity() {
    super();
    addOnContextAvailableListener(context -> inject());
  }

  Hilt_HomeActivity(int contentLayoutId) {
    super(contentLayoutId);
    addOnContextAvailableListener(context -> inject());
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is fetched only when the application carries a component; otherwise it stays null
    // and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no extras yet, so it is given the activity's default ViewModel
      // creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Protected so a subclass can supply another manager; componentManager calls it at most once.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes inject idempotent, so the activity is injected at most once.
    if (!injected) {
      injected = true;
      ((HomeActivity_GeneratedInjector) this.generatedComponent()).injectHomeActivity(UnsafeCasts.<HomeActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt ViewModels are built from the activity component, with the
    // AppCompat factory as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
