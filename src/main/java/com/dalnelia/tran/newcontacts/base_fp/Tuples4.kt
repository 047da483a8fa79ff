/*
 * Groups four values into one value; equality compares all four fields.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class Tuples4<T1, T2, T3, T4> (val t1 : T1, val t2 : T2, val t3 : T3, val t4: T4)
