/*
 * A function object that passes each PosFilter straight to the view model's onPosFilterChange.
 */
package com.example

import com.example.data.repository.PosFilter
import com.example.ui.viewmodel.YakthungViewModel

private class PosFilterChange(private val viewModel: YakthungViewModel) : (PosFilter) -> Unit {
    override fun invoke(filter: PosFilter) {
        viewModel.onPosFilterChange(filter)
    }
}
