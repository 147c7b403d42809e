/*
 * Declares the album page request: album is inserted unescaped, and page fills the number before
 * .html.
 */
package unnamed

import com.valnora.ngphone.model.AlbumResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    @GET("{album}p{page}.html")
    suspend fun getAlbums(
        @Path(value = "album", encoded = true) album: String,
        @Path("page") page: String
    ): AlbumResponse
}
