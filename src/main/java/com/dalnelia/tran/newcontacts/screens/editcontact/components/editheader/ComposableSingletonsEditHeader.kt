package com.dalnelia.tran.newcontacts.screens.editcontact.components.editheader

import androidx.compose.runtime.Composable
import com.dalnelia.tran.newcontacts.components.CloseIcon

/**
 * Holds the close icon content used by the edit header.
 */
internal object `ComposableSingletons$EditHeaderKt` {

    /**
     * Created once in this object, so every use gets the same lambda instance.
     */
    val lambda1: @Composable () -> Unit = {
        CloseIcon()
    }

}
