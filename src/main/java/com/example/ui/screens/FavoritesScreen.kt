/*
 * Lists the favourite entries in a LazyColumn under a search field, all driven by
 * FavoritesScreenState; the screen forwards query edits, taps and play requests and keeps no data
 * itself. Rows reuse DictionaryEntryRow with the "fav" prefix and no star. A single empty check
 * chooses between a message for no favourites at all and one for a query with no matches.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.audio.AudioPlaybackState
import com.example.data.local.DictionaryEntryEntity
import com.example.ui.state.FavoritesScreenState

/**
 * The favourite entries, narrowed by their own search field; a favourite is unmarked from its
 * detail sheet.
 */
@Composable
fun FavoritesScreen(
    uiState: FavoritesScreenState,
    audioState: AudioPlaybackState,
    onQueryChange: (String) -> Unit,
    onPlayLimbu: (String, DictionaryEntryEntity) -> Unit,
    onPlayNepali: (String, DictionaryEntryEntity) -> Unit,
    onEntrySelect: (DictionaryEntryEntity) -> Unit
) {
    // The search field is a list item, so it scrolls away with the favourites rather than staying
    // pinned.
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("favorites_list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            // Unlike the dictionary field it has no clear or mic button, and its hint is built
            // here without the Limbu font; only the leading icon is shared.
            OutlinedTextField(
                value = uiState.query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().testTag("favorites_search"),
                placeholder = { Text(stringResource(R.string.fav_search_hint)) },
                leadingIcon = SearchFieldContent.searchLeadingIcon,
                singleLine = true,
                shape = RoundedCornerShape(28.dp)
            )
        }
        // One check covers both empty cases; the query decides which message shows.
        if (uiState.entries.isEmpty()) {
            item {
                // A query of only spaces counts as blank, so it shows the no-favourites message
                // rather than a no-matches line with an empty term.
                Text(
                    text = if (uiState.query.isBlank()) stringResource(R.string.fav_empty)
                    else stringResource(R.string.fav_no_matches, uiState.query.trim()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // Keys are entry ids and must be unique; for id 3 the play keys are "fav_li_3" and
        // "fav_ne_3", and null for onToggleFavorite hides the star.
        items(uiState.entries, key = { it.id }) { entry ->
            DictionaryEntryRow(entry, audioState, "fav", onEntrySelect, onPlayLimbu, onPlayNepali, onToggleFavorite = null)
        }
    }
}
