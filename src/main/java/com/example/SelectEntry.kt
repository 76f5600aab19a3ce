/*
 * Forwards an entry, or null, to selectEntry; dismissing the detail sheet is what passes null.
 */
package com.example

import com.example.data.local.DictionaryEntryEntity
import com.example.ui.viewmodel.YakthungViewModel

private class SelectEntry(private val viewModel: YakthungViewModel) : (DictionaryEntryEntity?) -> Unit {
    override fun invoke(entry: DictionaryEntryEntity?) {
        viewModel.selectEntry(entry)
    }
}
