/*
 * A function object that passes each SearchDirection it receives, unchanged, to the view model's
 * onDirectionChange.
 */
package com.example

import com.example.data.repository.SearchDirection
import com.example.ui.viewmodel.YakthungViewModel

private class DirectionChange(private val viewModel: YakthungViewModel) : (SearchDirection) -> Unit {
    override fun invoke(direction: SearchDirection) {
        viewModel.onDirectionChange(direction)
    }
}
