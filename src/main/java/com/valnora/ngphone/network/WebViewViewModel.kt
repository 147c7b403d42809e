/*
 * Keeps the last WebView state Bundle in a StateFlow; saveState publishes it from viewModelScope,
 * and restoreState reads the current value, which is null before any save.
 */
package com.valnora.ngphone.network

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WebViewViewModel : ViewModel() {
    private val _webViewState = MutableStateFlow<Bundle?>(null)
    val webViewState: StateFlow<Bundle?> = _webViewState

    fun saveState(state: Bundle) {
        viewModelScope.launch {
            _webViewState.emit(state)
        }
    }

    fun restoreState(): Bundle? = _webViewState.value
}
