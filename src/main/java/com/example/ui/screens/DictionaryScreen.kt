/*
 * Builds the dictionary tab as one LazyColumn: header items for the search field, direction chips,
 * part-of-speech chips and seed status, then an optional word of the day, a no-results line and
 * one card per entry. Everything shown comes from DictionaryScreenState and AudioPlaybackState,
 * and each edit or tap is passed back through a callback, so the screen holds no data of its own.
 * The row, play and favourite composables here are internal and are reused by the favourites
 * screen and the word detail sheet, with a key prefix per place so that the same entry's play
 * buttons on different surfaces never share a key.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarOutline
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.audio.AudioPlaybackState
import com.example.data.local.DictionaryEntryEntity
import com.example.data.local.SeedState
import com.example.data.repository.PosFilter
import com.example.data.repository.SearchDirection
import com.example.ui.state.DictionaryScreenState
import com.example.ui.theme.limbuFontFamily

/**
 * Search field, direction and part-of-speech chips, seed status, word of the day (while the query
 * is blank) and the matching entries.
 */
@Composable
fun DictionaryScreen(
    uiState: DictionaryScreenState,
    audioState: AudioPlaybackState,
    onQueryChange: (String) -> Unit,
    onDirectionChange: (SearchDirection) -> Unit,
    onClearSearch: () -> Unit,
    onEntrySelect: (DictionaryEntryEntity) -> Unit,
    onVoiceInputClick: () -> Unit,
    onToggleFavorite: (DictionaryEntryEntity) -> Unit,
    onPlayLimbu: (String, DictionaryEntryEntity) -> Unit,
    onPlayNepali: (String, DictionaryEntryEntity) -> Unit,
    onFilterSelect: (PosFilter) -> Unit
) {
    // The headers are list items, so they scroll away with the results rather than staying pinned.
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("dictionary_list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            // The hint and icons are shared lambdas from SearchFieldContent; only the trailing Row
            // is built here.
            OutlinedTextField(
                value = uiState.query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().testTag("dictionary_search"),
                placeholder = SearchFieldContent.searchHintText,
                leadingIcon = SearchFieldContent.searchLeadingIcon,
                trailingIcon = {
                    Row {
                        // isNotEmpty, unlike the isBlank checks below: a query of " " shows the
                        // clear button, but also still shows the word of the day and no no-results
                        // line.
                        if (uiState.query.isNotEmpty()) {
                            IconButton(
                                onClick = onClearSearch,
                                modifier = Modifier.testTag("clear_search"),
                                content = SearchFieldContent.clearSearchIcon
                            )
                        }
                        // The mic button is shown whatever the query; it only reports the tap.
                        IconButton(
                            onClick = onVoiceInputClick,
                            modifier = Modifier.testTag("voice_search"),
                            content = SearchFieldContent.voiceInputIcon
                        )
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(28.dp)
            )
        }
        item {
            // With prefix "direction", chip tags read like "direction_AUTO".
            ChipRow(SearchDirection.entries, uiState.direction, onDirectionChange, "direction") {
                // No else branch, so a new SearchDirection value fails to compile until it gets a
                // label here.
                when (it) {
                    SearchDirection.AUTO -> R.string.direction_auto
                    SearchDirection.NEPALI_TO_LIMBU -> R.string.direction_nepali_to_limbu
                    SearchDirection.LIMBU_TO_NEPALI -> R.string.direction_limbu_to_nepali
                }
            }
        }
        item {
            // Same pattern for part of speech, with tags like "pos_NOUN"; PosFilter values also
            // need a label here.
            ChipRow(PosFilter.entries, uiState.posFilter, onFilterSelect, "pos") {
                when (it) {
                    PosFilter.ALL -> R.string.pos_all
                    PosFilter.NOUN -> R.string.pos_noun
                    PosFilter.VERB -> R.string.pos_verb
                    PosFilter.ADJECTIVE -> R.string.pos_adjective
                    PosFilter.ADVERB -> R.string.pos_adverb
                }
            }
        }
        item {
            // Seeding and Error take priority; every other SeedState, including any added later,
            // falls into else and shows the total offline count.
            when (val seed = uiState.seedState) {
                is SeedState.Seeding -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The loaded count is formatted into the string resource and updates as
                    // seeding reports progress.
                    Text(stringResource(R.string.seed_progress, seed.entriesLoaded))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                is SeedState.Error -> Text(
                    text = stringResource(R.string.seed_error, seed.message),
                    color = MaterialTheme.colorScheme.error
                )
                else -> Text(
                    text = stringResource(R.string.dict_total_count, uiState.totalOfflineCount),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        val wordOfTheDay = uiState.wordOfTheDay
        // Shown only while the query is blank, so typing only spaces keeps it visible.
        if (uiState.query.isBlank() && wordOfTheDay != null) {
            // A fixed key keeps this item's identity stable as the search results below it change.
            item(key = "word_of_the_day") {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(R.string.word_of_the_day),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                    // The "wotd" prefix separates its play keys from the same entry in the
                    // results, so for id 7 "wotd_li_7" and "list_li_7" light up independently.
                    DictionaryEntryRow(wordOfTheDay, audioState, "wotd", onEntrySelect, onPlayLimbu, onPlayNepali, onToggleFavorite)
                }
            }
        }
        // Needs a non-blank query and no entries; a blank query with no entries shows nothing
        // here. The query is trimmed before it is put into the message.
        if (uiState.query.isNotBlank() && uiState.entries.isEmpty()) {
            item {
                Text(
                    text = stringResource(R.string.dict_no_results, uiState.query.trim()),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // Entries are keyed by id, so ids must be unique in the list; LazyColumn rejects a key
        // used twice.
        items(uiState.entries, key = { it.id }) { entry ->
            DictionaryEntryRow(entry, audioState, "list", onEntrySelect, onPlayLimbu, onPlayNepali, onToggleFavorite)
        }
    }
}

/**
 * Chip row for any enum: a value is selected when it equals selected, and the row scrolls sideways
 * instead of wrapping when the chips are wider than the screen.
 */
@Composable
private fun <T : Enum<T>> ChipRow(
    values: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
    tagPrefix: String,
    labelRes: (T) -> Int
) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Tags are "<tagPrefix>_<enum name>", so renaming an enum constant changes its test tag.
        values.forEach { value ->
            FilterChip(
                selected = value == selected,
                onClick = { onSelect(value) },
                label = { Text(stringResource(labelRes(value))) },
                modifier = Modifier.testTag("${tagPrefix}_${value.name}")
            )
        }
    }
}

/**
 * One entry: Limbu in Sirijanga, its Roman and Devanagari readings, part of speech, English and
 * Nepali, with play buttons keyed "<keyPrefix>_li_<id>" and "<keyPrefix>_ne_<id>" (each shown as
 * on while audioState.activeKey is its key) and, where [onToggleFavorite] is given, a star.
 */
@Composable
internal fun DictionaryEntryRow(
    entry: DictionaryEntryEntity,
    audioState: AudioPlaybackState,
    keyPrefix: String,
    onEntrySelect: (DictionaryEntryEntity) -> Unit,
    onPlayLimbu: (String, DictionaryEntryEntity) -> Unit,
    onPlayNepali: (String, DictionaryEntryEntity) -> Unit,
    onToggleFavorite: ((DictionaryEntryEntity) -> Unit)?
) {
    // The whole card opens the entry; the play and star buttons inside handle their own taps and
    // do not trigger it.
    Card(
        onClick = { onEntrySelect(entry) },
        modifier = Modifier.fillMaxWidth().testTag("${keyPrefix}_entry_${entry.id}")
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text whatever width the buttons leave, so long definitions wrap
            // instead of pushing the buttons off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(entry.limbu, fontFamily = limbuFontFamily, style = MaterialTheme.typography.headlineSmall)
                // Roman reading, Devanagari reading and part of speech share one line, separated
                // by middle dots.
                Text(
                    text = "${entry.limbuRoman} · ${entry.limbuDeva} · ${entry.englishPos}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(entry.englishDef, style = MaterialTheme.typography.bodyLarge)
                Text(entry.nepali, style = MaterialTheme.typography.bodyLarge)
            }
            // PlayButton passes its key back, so for id 7 in the results onPlayLimbu gets
            // "list_li_7" plus the entry, and must play under that key for the icon to switch on.
            PlayButton("${keyPrefix}_li_${entry.id}", audioState, R.string.cd_play_limbu) { onPlayLimbu(it, entry) }
            PlayButton("${keyPrefix}_ne_${entry.id}", audioState, R.string.cd_play_nepali) { onPlayNepali(it, entry) }
            // The star appears only when a callback is given; the favourites screen passes null.
            if (onToggleFavorite != null) {
                FavoriteButton(entry.isFavorite, "${keyPrefix}_star_${entry.id}") { onToggleFavorite(entry) }
            }
        }
    }
}

/** On while [key] is the item playing; tapping plays it (again). */
@Composable
internal fun PlayButton(key: String, audioState: AudioPlaybackState, descriptionRes: Int, onPlay: (String) -> Unit) {
    // activeKey holds one key, so at most one play button on screen is on at a time; it turns off
    // when the manager clears the key after the utterance finishes or fails.
    val playing = audioState.activeKey == key
    // The new checked value is ignored: tapping a button that is on calls onPlay again, and the
    // manager's QUEUE_FLUSH restarts the same text rather than stopping it.
    IconToggleButton(checked = playing, onCheckedChange = { onPlay(key) }, modifier = Modifier.testTag(key)) {
        Icon(
            imageVector = if (playing) Icons.Rounded.GraphicEq else Icons.Rounded.VolumeUp,
            contentDescription = stringResource(descriptionRes)
        )
    }
}

/**
 * Shows isFavorite as given; the star changes only after the caller updates the entry and it comes
 * back in.
 */
@Composable
internal fun FavoriteButton(isFavorite: Boolean, tag: String, onToggle: () -> Unit) {
    // Like PlayButton, the checked value is ignored and only the tap is reported, so flipping the
    // flag is up to onToggle's owner.
    IconToggleButton(checked = isFavorite, onCheckedChange = { onToggle() }, modifier = Modifier.testTag(tag)) {
        // The content description is the same in both states; screen readers tell favourite from
        // not through the toggle's checked state.
        Icon(
            imageVector = if (isFavorite) Icons.Rounded.Star else Icons.Rounded.StarOutline,
            contentDescription = stringResource(R.string.cd_favorite),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
