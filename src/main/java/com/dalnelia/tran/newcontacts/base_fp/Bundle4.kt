package com.dalnelia.tran.newcontacts.base_fp

/**
 * Same four-field tuple as Tuples4.
 */
typealias Bundle4<T1, T2, T3, T4> = Tuples4<T1, T2, T3, T4>
