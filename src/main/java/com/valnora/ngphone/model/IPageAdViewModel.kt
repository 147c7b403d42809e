/*
 * Both values are read-only flows. The request runs in viewModelScope, so it ends with the model.
 */
package com.valnora.ngphone.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valnora.ngphone.network.IPageAdApiService
import com.valnora.ngphone.network.IPageAdRetrofitClient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the first ad of jiekou/endpage/ad1.html once, and counts the detail pages closed.
 * ad stays null when the load fails.
 */
class IPageAdViewModel : ViewModel() {
    /**
     * Also null while loading, and when the ad list is empty.
     */
    private val _ad = MutableStateFlow<Ad?>(null)
    val ad: StateFlow<Ad?> = _ad.asStateFlow()

    private val _viewCount = MutableStateFlow(0)
    val viewCount: StateFlow<Int> = _viewCount.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // A service is created from the shared Retrofit instance for this one request.
                val apiService = IPageAdRetrofitClient.retrofit.create(IPageAdApiService::class.java)
                _ad.value = apiService.fetchIPageAds().ad.firstOrNull()
            } catch (e: Exception) {
                // The failure is only printed; nothing retries.
                println("Error: ${e.message}")
            }
        }
    }

    fun incrementViewCount() {
        // Each call adds one to the current value and emits the new count.
        _viewCount.value++
    }
}
