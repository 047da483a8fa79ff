/*
 * An empty final class with no fields, methods or constructors.
 */
package com.dalnelia.tran.newcontacts;

@SuppressWarnings("unchecked")
public final class App_ComponentTreeDeps {
}
