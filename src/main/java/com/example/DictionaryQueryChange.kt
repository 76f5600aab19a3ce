/*
 * A function object that forwards each query string to the view model's onDictionaryQueryChange.
 */
package com.example

import com.example.ui.viewmodel.YakthungViewModel

private class DictionaryQueryChange(private val viewModel: YakthungViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onDictionaryQueryChange(query)
    }
}
