/*
 * Works like ToggleEntryFavorite: each non-null entry goes straight to the view model's
 * toggleEntryFavorite.
 */
package com.example

import com.example.data.local.DictionaryEntryEntity
import com.example.ui.viewmodel.YakthungViewModel

private class ToggleEntryFavoriteAgain(private val viewModel: YakthungViewModel) : (DictionaryEntryEntity) -> Unit {
    override fun invoke(entry: DictionaryEntryEntity) {
        viewModel.toggleEntryFavorite(entry)
    }
}
