/*
 * Passes each non-null entry to the view model's toggleEntryFavorite and keeps no state of its
 * own.
 */
package com.example

import com.example.data.local.DictionaryEntryEntity
import com.example.ui.viewmodel.YakthungViewModel

private class ToggleEntryFavorite(private val viewModel: YakthungViewModel) : (DictionaryEntryEntity) -> Unit {
    override fun invoke(entry: DictionaryEntryEntity) {
        viewModel.toggleEntryFavorite(entry)
    }
}
