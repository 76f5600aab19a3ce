/*
 * The same forwarding as SelectEntry: any entry, or null, goes unchanged to the view model's
 * selectEntry.
 */
package com.example

import com.example.data.local.DictionaryEntryEntity
import com.example.ui.viewmodel.YakthungViewModel

private class SelectEntryAgain(private val viewModel: YakthungViewModel) : (DictionaryEntryEntity?) -> Unit {
    override fun invoke(entry: DictionaryEntryEntity?) {
        viewModel.selectEntry(entry)
    }
}
