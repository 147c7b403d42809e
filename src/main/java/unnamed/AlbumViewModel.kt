/*
 * Loads album lists page by page through the Retrofit service into a StateFlow, and picks the CN
 * or TW path from the jianti flag. loadAlbums appends the next page, and on failure it falls back
 * to the cached first page. refreshAlbums starts again from page 1. Both methods share currentPage
 * and the isLoading guard, so a call made while another is running is dropped.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnora.ngphone.AppConfig
import com.valnora.ngphone.model.Album
import com.valnora.ngphone.utils.SharedPreferencesHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlbumViewModel(private val context: Context) : ViewModel() {
    private val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isError = MutableStateFlow(false)
    val isError: StateFlow<Boolean> = _isError.asStateFlow()

    /**
     * Next page to request. It starts at 1 and advances only after a non-empty response, so after
     * pages 1 and 2 load it is 3.
     */
    private var currentPage = 1

    fun loadAlbums(jianti: Boolean) {
        // The cache is read before the request, so the fallback uses what was saved before this
        // call.
        val cache = SharedPreferencesHelper.getCache(context)
        if (_isLoading.value) {
            return
        }

        _isLoading.value = true
        _isError.value = false

        viewModelScope.launch {
            try {
                val album = if (jianti) AppConfig.album_Url_CN else AppConfig.album_Url_TW
                try {

                    val response = RetrofitClient.apiService.getAlbums(album, currentPage.toString())
                    // An empty page leaves the list and currentPage unchanged, so a later call
                    // asks for the same page again.
                    if (response.album.isNotEmpty()) {
                        if (currentPage == 1) {
                            _albums.value = response.album
                            // Only page 1 is cached; appended pages are never saved.
                            SharedPreferencesHelper.saveCache(context, _albums.value)
                        } else {
                            _albums.value += response.album
                        }
                        currentPage++
                    } else {
                        println("No more data available")
                    }
                } catch (e: Exception) {
                    println("Error: ${e.message}")
                    // A failure shows the cached first page in place of any pages already loaded,
                    // so the next load asks for page 2. The error flag is set only when no
                    // cache exists.
                    if (cache != null) {
                        _albums.value = cache
                        currentPage = 2
                        println("加载失败，使用缓存数据")
                    } else {
                        _isError.value = true
                        println("无网络连接，且无缓存数据")
                    }
                }
            } finally {
                // Runs on success and on failure, so the guard reopens for the next call.
                _isLoading.value = false
            }
        }
    }

    fun refreshAlbums(jianti: Boolean) {
        if (_isLoading.value) {
            return
        }

        _isLoading.value = true
        _isError.value = false

        viewModelScope.launch {
            try {
                val album = if (jianti) AppConfig.album_Url_CN else AppConfig.album_Url_TW

                try {
                    currentPage = 1
                    val response = RetrofitClient.apiService.getAlbums(album, currentPage.toString())
                    // Unlike loadAlbums, an empty first page clears the list here and still moves
                    // on to page 2. A failure keeps the current list and has no cache fallback.
                    _albums.value = response.album
                    SharedPreferencesHelper.saveCache(context, _albums.value)
                    currentPage++
                } catch (e: Exception) {
                    println("Error: ${e.message}")
                    _isError.value = true
                }
            } finally {
                _isLoading.value = false
            }
        }
    }
}
