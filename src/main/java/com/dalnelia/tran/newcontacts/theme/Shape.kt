/*
 * Defines a Material Shapes set whose small, medium and large components get corners rounded by 4,
 * 8 and 16 dp.
 */
package com.dalnelia.tran.newcontacts.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

public val Shapes: Shapes = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp))
