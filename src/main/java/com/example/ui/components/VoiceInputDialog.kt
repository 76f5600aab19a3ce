/*
 * Draws a voice search session as a Material 3 alert dialog that keeps no state of its own. The
 * caller passes the current VoiceInputState and the chosen VoiceLanguage, and every chip, retry,
 * cancel or outside tap is only reported back through a callback, so whatever happens next, such
 * as a new recognition run, is up to the caller. Idle and Listening share one body with a spinner,
 * so the dialog looks the same before the first recognizer callback as while it listens.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.voice.VoiceInputState
import com.example.data.voice.VoiceLanguage

/**
 * Dialog shown while a voice search runs.
 *
 * The chips switch recognition language, the body follows [voiceState], and "Try again" appears
 * only after an error. A [VoiceInputState.Result] is not closed here; the caller reacts to it.
 */
@Composable
fun VoiceInputDialog(
    voiceState: VoiceInputState,
    language: VoiceLanguage,
    onLanguageSelect: (VoiceLanguage) -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    // A back press or a tap outside the dialog calls the same onDismiss as the Cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("voice_dialog"),
        title = { Text(text = stringResource(id = R.string.voice_dialog_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per enum entry in declaration order, so a new VoiceLanguage gets a
                    // chip here automatically but also needs a branch in labelRes, whose when has
                    // no else and will not compile without it.
                    VoiceLanguage.entries.forEach { lang ->
                        FilterChip(
                            selected = lang == language,
                            onClick = { onLanguageSelect(lang) },
                            label = { Text(text = stringResource(id = lang.labelRes())) },
                            modifier = Modifier.testTag("voice_lang_${lang.name}")
                        )
                    }
                }
                // Each VoiceInputState subtype has its own branch; Idle reuses the listening body
                // with empty text, so the spinner already shows before recognition reports
                // anything.
                when (voiceState) {
                    VoiceInputState.Idle -> ListeningContent(partialText = "")
                    is VoiceInputState.Listening -> ListeningContent(partialText = voiceState.partialText)
                    is VoiceInputState.Result -> Text(
                        text = voiceState.text,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    is VoiceInputState.Error -> Text(
                        text = voiceState.message,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        },
        confirmButton = {
            // Only an error offers a retry; the slot stays empty otherwise.
            if (voiceState is VoiceInputState.Error) {
                // Tagged for UI tests; the tag exists only while the state is Error.
                TextButton(onClick = onRetry, modifier = Modifier.testTag("voice_retry")) {
                    Text(text = stringResource(id = R.string.voice_retry))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel is shown in every state, including after a Result.
                Text(text = stringResource(id = R.string.voice_cancel))
            }
        }
    )
}

/** Spinner with the "Listening…" label, followed by the partial transcription once there is one. */
@Composable
private fun ListeningContent(partialText: String) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
            Text(text = stringResource(id = R.string.voice_listening))
        }
        // isNotBlank, so a partial result of only spaces, such as " ", shows just the spinner row.
        if (partialText.isNotBlank()) {
            Text(text = partialText, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/** Chip labels come from resources so the enum stays free of UI text. */
private fun VoiceLanguage.labelRes(): Int = when (this) {
    // Exhaustive over VoiceLanguage with no else branch.
    VoiceLanguage.NEPALI -> R.string.voice_lang_nepali
    VoiceLanguage.ENGLISH -> R.string.voice_lang_english
}
