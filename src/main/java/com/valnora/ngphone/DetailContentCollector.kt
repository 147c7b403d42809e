package com.valnora.ngphone

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

class DetailContentCollector(
    private val isBottomVisible: MutableState<Boolean>
) : FlowCollector<Int> {
    // Any emitted value shows the bottom bar again
    override suspend fun emit(value: Int) {
        // The emitted value itself is ignored.
        isBottomVisible.value = true
    }
}
