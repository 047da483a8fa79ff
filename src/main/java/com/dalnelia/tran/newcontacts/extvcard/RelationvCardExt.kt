/*
 * Reads relations from the X-ABLABEL and X-ABRELATEDNAMES extended properties of an ezvcard VCard.
 * It turns each relation into custom-type Relation ContentValues keyed by a hash id.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.Data
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard

fun VCard.readRelations() : List<Pair<String, ContentValues>> {
    val relateLabels = this.getExtendedProperties("X-ABLABEL")
        .map {
            Pair(it.group, it.value)
        }

    val (groupedNames, ungroupedNames) = this.getExtendedProperties("X-ABRELATEDNAMES").partition { it.group != null }
    val relateNames = groupedNames.map {
        Pair(it.group, it.value)
    }

    // Labels come before names in the concatenation, so in each group it[0] is the label and it[1]
    // the name. For example, item1.X-ABLABEL:sister with item1.X-ABRELATEDNAMES:Ann gives (sister,
    // Ann). A group holding only one of the two is dropped.
    return (relateLabels + relateNames).groupBy {
        it.first
    }
        .values.filter { it.size > 1 }
        .map {
            Pair(it[0].second, it[1].second)
        }
        // A name without a group has no X-ABLABEL to pair with: its TYPE, if any, is its label.
        .plus(ungroupedNames.map {
            Pair(it.getParameters("TYPE").firstOrNull()?.lowercase() ?: "", it.value)
        })
        .map {
            it.readRelate()
        }
}

fun Pair<String, String>.readRelate() : Pair<String, ContentValues> {
    /**
     * first: relate type
     * second: relate name
     */
    val type = first
    val name = second

    val values = ContentValues()
    Util.putNoneNull(values, Data.MIMETYPE, Relation.CONTENT_ITEM_TYPE)
    Util.putNoneNull(values, Relation.DATA, name)
    values.put(Relation.TYPE, Relation.TYPE_CUSTOM)
    Util.putNoneNull(values, Relation.LABEL, Util.cleanTxt(type))
    // The hash covers only the name and TYPE_CUSTOM. A changed label alone therefore keeps the
    // same hash and leaves the stored row untouched in updateRelation.
    return Pair(Util.generateHashId(name, Relation.TYPE_CUSTOM.toString(), null), values)

}
