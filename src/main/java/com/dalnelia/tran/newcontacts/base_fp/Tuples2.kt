/*
 * Holds two values as one immutable pair; both type parameters are covariant.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class Tuples2<out T1, out T2> (val t1 : T1, val t2 : T2)
