/*
 * Groups three values into one value with generated equality and destructuring.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class Tuples3<T1, T2, T3> (val t1 : T1, val t2 : T2, val t3 : T3)
