/*
 * Shows one dictionary entry in a modal bottom sheet that holds no state of its own: the entry and
 * the AudioPlaybackState come in, and every tap goes out through a callback. The play buttons
 * light up by comparing their fixed key with audioState.activeKey, so they only switch on if the
 * caller plays under exactly that key. The "detail_" prefix keeps them apart from the same entry's
 * row in a list behind the sheet, so only the button that was tapped shows as playing.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.audio.AudioPlaybackState
import com.example.data.local.DictionaryEntryEntity
import com.example.ui.screens.FavoriteButton
import com.example.ui.screens.PlayButton
import com.example.ui.theme.limbuFontFamily

/**
 * The whole entry in a bottom sheet, with its play buttons keyed as YakthungApp plays them
 * ("detail_li_<id>", "detail_ne_<id>"), the slow-mode toggle and the favourite toggle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WordDetailSheet(
    entry: DictionaryEntryEntity,
    audioState: AudioPlaybackState,
    onDismiss: () -> Unit,
    onPlayLimbu: () -> Unit,
    onPlayNepali: () -> Unit,
    onToggleSpeed: () -> Unit,
    onToggleFavorite: () -> Unit
) {
    // skipPartiallyExpanded opens the sheet fully instead of stopping at half height; swiping it
    // down or tapping the scrim calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        modifier = Modifier.testTag("word_detail")
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The Sirijanga headword needs limbuFontFamily to render; the lines below use the
            // theme's default font.
            Text(entry.limbu, fontFamily = limbuFontFamily, style = MaterialTheme.typography.displayMedium)
            Text(entry.limbuRoman, style = MaterialTheme.typography.titleLarge)
            Text(entry.limbuDeva, style = MaterialTheme.typography.titleMedium)
            Text(entry.englishPos, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
            Text(entry.englishDef, style = MaterialTheme.typography.bodyLarge)
            Text(entry.nepali, style = MaterialTheme.typography.bodyLarge)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The key is only used here for the on/off comparison, since the lambda drops it;
                // for entry id 42 the caller must play under "detail_li_42" for this icon to
                // switch on.
                PlayButton("detail_li_${entry.id}", audioState, R.string.cd_play_limbu) { onPlayLimbu() }
                PlayButton("detail_ne_${entry.id}", audioState, R.string.cd_play_nepali) { onPlayNepali() }
                // Shows audioState.isSlowMode; the manager reads the rate when it starts an
                // utterance, so a toggle changes the next play, not the one in progress.
                FilterChip(
                    selected = audioState.isSlowMode,
                    onClick = onToggleSpeed,
                    label = { Text(stringResource(R.string.detail_slow)) },
                    modifier = Modifier.testTag("detail_slow")
                )
                // A fixed tag without the id is enough because the sheet shows one entry at a
                // time.
                FavoriteButton(entry.isFavorite, "detail_star") { onToggleFavorite() }
                // The weighted spacer takes the leftover width, pushing Close to the end of the
                // row.
                Spacer(Modifier.weight(1f))
                TextButton(onClick = onDismiss, modifier = Modifier.testTag("detail_close")) {
                    Text(stringResource(R.string.detail_close))
                }
            }
        }
    }
}
