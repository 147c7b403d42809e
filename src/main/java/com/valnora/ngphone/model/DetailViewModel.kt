/*
 * Exposes an album's pictures, a loading flag and the last error as read-only state flows for a
 * screen to collect. Every load uses the album id and feed choice given at construction. On
 * failure the model keeps whatever list it had before.
 */
package com.valnora.ngphone.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valnora.ngphone.AppConfig
import com.valnora.ngphone.network.PictureRetrofitClient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the pictures of one album, from the simplified (CN) or traditional (TW) feed. Loads on
 * creation; loadPictures() loads again, e.g. for Retry.
 */
class DetailViewModel(
    private val pictureId: String,
    private val isSimplified: Boolean
) : ViewModel() {
    private val _pictures = MutableStateFlow<List<Picture>>(emptyList())
    val pictures: StateFlow<List<Picture>> = _pictures.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        loadPictures()
    }

    fun loadPictures() {
        // Set before launching, so a retry shows the spinner and hides the old error at once.
        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                val picture = if (isSimplified) AppConfig.picture_Url_CN else AppConfig.picture_Url_TW
                _pictures.value = PictureRetrofitClient.pictureApiService.getPictures(picture, pictureId).picture
            } catch (e: Exception) {
                // The error text is the exception's class name and message.
                _error.value = e.toString()
            } finally {
                // Runs on success and on failure alike.
                _isLoading.value = false
            }
        }
    }
}
