/*
 * A one-method contract for injecting HomeActivity; ActivityC in App_HiltComponents implements it.
 */
package com.dalnelia.tran.newcontacts;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
