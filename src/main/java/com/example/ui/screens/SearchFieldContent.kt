/*
 * Four reusable composable lambdas for a dictionary search field: a one-line hint, a leading
 * search icon, a clear icon and a voice-input icon. Each is stored as a `@Composable () -> Unit`
 * value, so it can be passed to any slot parameter of that type.
 */
package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.R
import com.example.ui.theme.limbuFontFamily

// Shared composable content used by the dictionary screen's search field.
object SearchFieldContent {
  /**
   * Text limited to one line and drawn with `limbuFontFamily`.
   */
  internal val searchHintText: @Composable () -> Unit = { Text(text = stringResource(id = R.string.dict_search_hint), fontFamily = limbuFontFamily, maxLines = 1)
  }
  /**
   * A null `contentDescription` marks the icon as decorative, so accessibility services skip it.
   */
  internal val searchLeadingIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Search, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
  }
  /**
   * With no tint given, the icon takes the surrounding content color, unlike the two
   * primary-tinted icons.
   */
  internal val clearSearchIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Close, contentDescription = stringResource(id = R.string.cd_clear_search))
  }
  internal val voiceInputIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Mic, contentDescription = stringResource(id = R.string.cd_voice_input), tint = MaterialTheme.colorScheme.primary)
  }
}
