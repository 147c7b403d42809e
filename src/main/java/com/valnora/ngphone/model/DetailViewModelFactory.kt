/*
 * Builds a DetailViewModel for one album id and feed.
 */
package com.valnora.ngphone.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DetailViewModelFactory(
    private val pictureId: String,
    private val isSimplified: Boolean
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, and the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DetailViewModel(pictureId, isSimplified) as T
}
