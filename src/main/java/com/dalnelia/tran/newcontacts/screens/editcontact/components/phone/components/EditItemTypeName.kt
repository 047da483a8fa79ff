/*
 * Maps a type pair to its string part, dropping the Int code.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal val editItemTypeName: (Pair<String, Int>) -> String = {
    it.first
}
