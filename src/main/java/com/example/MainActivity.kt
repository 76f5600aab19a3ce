/*
 * Hosts the single Activity and its Compose root. onCreate configures App Check before any content
 * is set. YakthungApp then collects the view model's dictionary, favorites, audio, voice and
 * selected-entry flows and passes them down to the screens, with view model methods as their
 * callbacks. The dictionary and favorites routes are switched by a bottom bar on narrow windows or
 * a side rail at 840 dp and wider; both are built from the same destination list. Voice input
 * passes an availability check and then a microphone permission check before startVoiceInput is
 * called, and a result closes the dialog.
 */
package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.data.voice.VoiceInputState
import com.example.data.voice.VoiceLanguage
import com.example.ui.components.VoiceInputDialog
import com.example.ui.components.WordDetailSheet
import com.example.ui.screens.DictionaryScreen
import com.example.ui.screens.FavoritesScreen
import com.example.ui.state.ROUTE_DICTIONARY
import com.example.ui.state.ROUTE_FAVORITES
import com.example.ui.viewmodel.VoiceTarget
import com.example.ui.viewmodel.YakthungViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent, so App Check is configured before composition creates the
        // view model; the launching intent supplies the optional debug token.
        configureAppCheck(this, intent)
        // With edge-to-edge enabled, content draws behind the system bars; the Scaffold's
        // safeDrawing insets below keep it clear of them.
        enableEdgeToEdge()
        setContent {
            YakthungApp()
        }
    }
}

/**
 * Both the bottom bar and the rail read this list, so a destination added here shows up in both.
 * Each route also needs a composable entry in the NavHost, or navigate will throw when it is
 * tapped.
 */
private val topDestinations = listOf(
    NavDestinationItem(
        route = ROUTE_DICTIONARY,
        labelRes = R.string.nav_dictionary,
        selectedIcon = Icons.Rounded.MenuBook,
        unselectedIcon = Icons.Outlined.MenuBook,
        testTag = "nav_dictionary"
    ),
    NavDestinationItem(
        route = ROUTE_FAVORITES,
        labelRes = R.string.nav_favorites,
        selectedIcon = Icons.Rounded.Star,
        unselectedIcon = Icons.Outlined.StarOutline,
        testTag = "nav_favorites"
    )
)

@Composable
fun YakthungApp(
    viewModel: YakthungViewModel = viewModel()
) {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Until the back stack has an entry, the dictionary route is assumed, matching the NavHost
    // start destination, so its tab shows as selected on the first frame.
    val currentRoute = backStackEntry?.destination?.route ?: ROUTE_DICTIONARY

    // Each flow is collected only while the lifecycle is at least STARTED, and every emission
    // triggers recomposition of its readers.
    val dictState by viewModel.dictionaryState.collectAsStateWithLifecycle()
    val favoritesState by viewModel.favoritesState.collectAsStateWithLifecycle()
    val audioState by viewModel.audioState.collectAsStateWithLifecycle()
    val voiceState by viewModel.voiceState.collectAsStateWithLifecycle()
    val selectedEntry by viewModel.selectedEntry.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // Voice dialog state
    val showVoiceDialog = remember { mutableStateOf(false) }
    // These are remembered, so the permission callback, which runs after the system prompt
    // returns, still sees the target and language the request was made for.
    val activeVoiceTarget = remember { mutableStateOf(VoiceTarget.DICTIONARY_SEARCH) }
    // Nepali is the starting language. A choice made in the dialog replaces it and stays for later
    // launches while this composition lives.
    val activeVoiceLanguage = remember { mutableStateOf(VoiceLanguage.NEPALI) }

    // Close the voice dialog once a result is received
    LaunchedEffect(voiceState) {
        // This is keyed on voiceState, so it reruns on every new state. Only a Result is passed to
        // consumeVoiceResult and closes the dialog; any other state leaves the dialog open.
        if (voiceState is VoiceInputState.Result) {
            viewModel.consumeVoiceResult((voiceState as VoiceInputState.Result).text)
            showVoiceDialog.value = false
        }
    }

    // This launcher is used only when the permission is missing. On grant it repeats the granted
    // branch of launchVoiceInput with the remembered target and language; on denial it shows a
    // rationale toast and the dialog stays closed.
    val micPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (granted) {
                showVoiceDialog.value = true
                viewModel.startVoiceInput(activeVoiceTarget.value, activeVoiceLanguage.value)
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.voice_permission_rationale),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    )

    // The order matters. The target is stored first so the permission callback can read it, then
    // availability is checked, then permission. If voice input is unavailable, a toast is shown
    // and the permission is never requested.
    fun launchVoiceInput(target: VoiceTarget) {
        activeVoiceTarget.value = target
        // Verify availability first
        if (!viewModel.voiceManager.isAvailable()) {
            Toast.makeText(
                context,
                context.getString(R.string.voice_unavailable),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val hasPerm = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (hasPerm) {
            showVoiceDialog.value = true
            viewModel.startVoiceInput(target, activeVoiceLanguage.value)
        } else {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // This is the width switch. At 840 dp or more the rail is shown and the bottom bar is left
        // out; at 839 dp the bottom bar is shown instead. Exactly one of the two is shown at any
        // width.
        val useNavigationRail = maxWidth >= 840.dp

        Scaffold(
            bottomBar = {
                if (!useNavigationRail) {
                    NavigationBar(
                        containerColor = MaterialTheme.colorScheme.surface
                    ) {
                        topDestinations.forEach { destination ->
                            val isSelected = currentRoute == destination.route
                            NavigationBarItem(
                                modifier = Modifier.testTag(destination.testTag),
                                selected = isSelected,
                                onClick = {
                                    navController.navigate(destination.route) {
                                        // Popping to the start destination with saveState keeps a
                                        // single tab above the start on the back stack.
                                        // launchSingleTop stops a duplicate when the current tab
                                        // is tapped again, and restoreState brings back that tab's
                                        // saved state.
                                        popUpTo(navController.graph.findStartDestination().id) {
                                            saveState = true
                                        }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                icon = {
                                    Icon(
                                        imageVector = if (isSelected) destination.selectedIcon else destination.unselectedIcon,
                                        contentDescription = stringResource(destination.labelRes)
                                    )
                                },
                                label = {
                                    Text(text = stringResource(destination.labelRes))
                                }
                            )
                        }
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // Navigation rail beside the content on wide screens
                if (useNavigationRail) {
                    // The rail is placed in the Row before the NavHost, so it sits at the leading
                    // edge and the NavHost takes the remaining width.
                    NavigationRail(
                        containerColor = MaterialTheme.colorScheme.surface
                    ) {
                        topDestinations.forEach { destination ->
                            val isSelected = currentRoute == destination.route
                            NavigationRailItem(
                                modifier = Modifier.testTag(destination.testTag),
                                selected = isSelected,
                                onClick = {
                                    navController.navigate(destination.route) {
                                        // These are the same options as the bottom bar, so the
                                        // back stack behaves the same after a resize switches
                                        // layouts.
                                        popUpTo(navController.graph.findStartDestination().id) {
                                            saveState = true
                                        }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                icon = {
                                    Icon(
                                        imageVector = if (isSelected) destination.selectedIcon else destination.unselectedIcon,
                                        contentDescription = stringResource(destination.labelRes)
                                    )
                                },
                                label = {
                                    Text(text = stringResource(destination.labelRes))
                                }
                            )
                        }
                    }
                }

                // Main NavHost content
                NavHost(
                    navController = navController,
                    startDestination = ROUTE_DICTIONARY,
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Clearing the search is just a query change to the empty string. For audio,
                    // the screen supplies an id, and the Limbu player receives the romanization
                    // while the Nepali player receives the English definition as the second
                    // argument.
                    composable(ROUTE_DICTIONARY) {
                        DictionaryScreen(
                            uiState = dictState,
                            audioState = audioState,
                            onQueryChange = viewModel::onDictionaryQueryChange,
                            onDirectionChange = viewModel::onDirectionChange,
                            onClearSearch = { viewModel.onDictionaryQueryChange("") },
                            onEntrySelect = viewModel::selectEntry,
                            onVoiceInputClick = {
                                launchVoiceInput(VoiceTarget.DICTIONARY_SEARCH)
                            },
                            onToggleFavorite = viewModel::toggleEntryFavorite,
                            onPlayLimbu = { id, entry -> viewModel.playLimbuAudio(id, entry.limbu, entry.limbuRoman) },
                            onPlayNepali = { id, entry -> viewModel.playNepaliAudio(id, entry.nepali, entry.englishDef) },
                            onFilterSelect = viewModel::onPosFilterChange
                        )
                    }
                    // Favorites has its own query handler but shares audio state and selectEntry
                    // with the dictionary screen, so picking an entry here opens the same detail
                    // sheet. That sheet builds its audio ids from a fixed prefix and the entry id,
                    // so entry 42 plays as detail_li_42 or detail_ne_42.
                    composable(ROUTE_FAVORITES) {
                        FavoritesScreen(
                            uiState = favoritesState,
                            audioState = audioState,
                            onQueryChange = viewModel::updateFavoritesQuery,
                            onPlayLimbu = { id, entry -> viewModel.playLimbuAudio(id, entry.limbu, entry.limbuRoman) },
                            onPlayNepali = { id, entry -> viewModel.playNepaliAudio(id, entry.nepali, entry.englishDef) },
                            onEntrySelect = viewModel::selectEntry
                        )
                    }
                }
            }
        }
    }

    // Word Detail Sheet Overlay
    selectedEntry?.let { entry ->
        WordDetailSheet(
            entry = entry,
            audioState = audioState,
            onDismiss = { viewModel.selectEntry(null) },
            onPlayLimbu = {
                viewModel.playLimbuAudio("detail_li_${entry.id}", entry.limbu, entry.limbuRoman)
            },
            onPlayNepali = {
                viewModel.playNepaliAudio("detail_ne_${entry.id}", entry.nepali, entry.englishDef)
            },
            onToggleSpeed = viewModel::toggleAudioSpeed,
            onToggleFavorite = { viewModel.toggleEntryFavorite(entry) }
        )
    }

    // Voice dialog
    if (showVoiceDialog.value) {
        // Picking a language restarts input right away with that language, and retry restarts it
        // with the current one. Dismissing hides the dialog and calls dismissVoiceInput, while a
        // Result closes it through the effect above.
        VoiceInputDialog(
            voiceState = voiceState,
            language = activeVoiceLanguage.value,
            onLanguageSelect = { newLang ->
                activeVoiceLanguage.value = newLang
                viewModel.startVoiceInput(activeVoiceTarget.value, newLang)
            },
            onRetry = {
                viewModel.startVoiceInput(activeVoiceTarget.value, activeVoiceLanguage.value)
            },
            onDismiss = {
                showVoiceDialog.value = false
                viewModel.dismissVoiceInput()
            }
        )
    }
}
