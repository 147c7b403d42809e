/*
 * A disposal result that prints the current viewCount state value and then calls
 * incrementViewCount, so the printed number is read before the increment.
 */
package com.valnora.ngphone

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

import com.valnora.ngphone.model.IPageAdViewModel

/**
 * onDispose 时打印浏览次数并递增
 */
internal class ViewCountDisposableEffect(private val viewModel: IPageAdViewModel,
                                         private val viewCount: State<Int>): DisposableEffectResult {


    override fun dispose() {

        println("Effect disposed: ${viewCount.value}")

        // 页面关闭时递增浏览次数
        viewModel.incrementViewCount()

    }
}
