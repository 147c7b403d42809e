package com.valnora.ngphone

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Type parameter T is unused; the collector only reacts to Int emissions.
 */
class DetailContentCollector<T>(
    private val isBottomVisibleDelegate: MutableState<Boolean>
) : FlowCollector<Int> {
    // Any emitted value shows the bottom bar again
    override suspend fun emit(value: Int) {
        // The emitted value itself is ignored.
        isBottomVisibleDelegate.value = true
    }
}
