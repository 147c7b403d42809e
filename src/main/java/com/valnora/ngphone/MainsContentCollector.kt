/*
 * A flow collector that, for each true value it receives, asks AlbumViewModel to load albums with
 * the jianti flag. It skips this when the isLoading value captured at construction is true.
 */
package com.valnora.ngphone

import kotlinx.coroutines.flow.FlowCollector

import unnamed.AlbumViewModel

internal class MainsContentCollector(private val isLoading: Boolean,
                            private val viewModel: AlbumViewModel,
                            private val jianti: Boolean): FlowCollector<Boolean> {

    // 收到 true 且当前未在加载时加载更多数据
    override suspend fun emit(value: Boolean) {

        // isLoading is fixed when the collector is built, so a new collector is needed to see a
        // changed loading state.
        if (value && !isLoading) {
            viewModel.loadAlbums(jianti)
        }
    }


}
