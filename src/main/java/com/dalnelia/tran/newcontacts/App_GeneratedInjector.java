/*
 * A one-method contract for injecting App; SingletonC in App_HiltComponents implements it.
 */
package com.dalnelia.tran.newcontacts;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
