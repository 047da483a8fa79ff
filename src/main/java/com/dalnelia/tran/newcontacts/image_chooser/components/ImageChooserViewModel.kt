/*
 * Loads recent images once when created and publishes them, or the failure, through a read-only
 * state flow. The UI sends crop requests through onEvent, which only records the chosen URI in
 * that same state. isLoading starts true and is cleared by either outcome of the load.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.image_chooser.ImageChooserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ImageChooserViewModel @Inject constructor(
    val applicationRepo: ApplicationRepo,
    private val imageChooserRepository: ImageChooserRepository
) : ViewModel() {
    /**
     * Only this class writes the state, and uiState hands the same flow out typed as StateFlow.
     */
    private val _uiState = MutableStateFlow(DataUIState())
    val uiState: StateFlow<DataUIState>
        get() = _uiState

    init {
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher, and the result is handled back on
            // viewModelScope's dispatcher.
            val ap = withContext(Dispatchers.IO) {
                imageChooserRepository.getRecentImages()
            }
            // Both branches clear isLoading, so loading ends on failure too; on error, images
            // stays the default empty list.
            when(ap){
                is MySuccess-> _uiState.update { it.copy(images = ap.value, isLoading = false) }
                is MyError -> _uiState.update { it.copy(hasError = ap.error, isLoading = false) }
            }
        }
    }

    fun onEvent(event: ChooseImageEvent) {
        when (event) {
            is ChooseImageEvent.CropImageUri -> {
                viewModelScope.launch {
                    // update applies the copy atomically, so it cannot overwrite the initial
                    // load's result, and a later crop event replaces an earlier URI.
                    _uiState.update { it.copy(cropImageBitmap = event.imageUri) }
                }
            }
        }
    }
}
