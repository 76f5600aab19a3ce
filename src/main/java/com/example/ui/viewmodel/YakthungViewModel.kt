/*
 * Ties a local dictionary database, a CSV seeder and a repository together, and exposes screen
 * state as StateFlows built from private MutableStateFlows. UI callbacks write the search query,
 * search direction, part-of-speech filter and favorites query. combine and flatMapLatest then
 * rebuild results and state whenever any of those inputs changes. An init coroutine seeds the
 * lexicon before loading the word of the day. The audio and voice managers are created here and
 * are released or stopped in onCleared.
 */
package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.audio.AudioPlaybackState
import com.example.data.audio.PronunciationAudioManager
import com.example.data.local.CsvAssetSeeder
import com.example.data.local.DictionaryEntryEntity
import com.example.data.local.SeedState
import com.example.data.local.YakthungDatabase
import com.example.data.repository.DictionaryRepository
import com.example.data.repository.PosFilter
import com.example.data.repository.SearchDirection
import com.example.data.voice.VoiceInputManager
import com.example.data.voice.VoiceInputState
import com.example.data.voice.VoiceLanguage
import com.example.ui.state.DictionaryScreenState
import com.example.ui.state.FavoritesScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Main ViewModel for the Yakthung digital dictionary application.
 *
 * Coordinates offline search, word details, audio playback,
 * and voice queries. It fetches data from the offline repository.
 */
class YakthungViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "YakthungViewModel"
    }

    /**
     * One database instance is shared by the seeder and by the DAO handed to the repository, so
     * seeding and searching use the same database.
     */
    private val database = YakthungDatabase.getInstance(application)
    private val seeder = CsvAssetSeeder(application, database)
    private val dictionaryRepository = DictionaryRepository(database.dictionaryDao(), seeder)
    
    val audioManager = PronunciationAudioManager(application)
    val voiceManager = VoiceInputManager(application)

    // ── Voice & Audio Tracking ──
    val audioState: StateFlow<AudioPlaybackState> = audioManager.playbackState
    val voiceState: StateFlow<VoiceInputState> = voiceManager.state

    private val _voiceTarget = MutableStateFlow(VoiceTarget.DICTIONARY_SEARCH)

    // ── Selected Word Details ──
    private val _selectedEntry = MutableStateFlow<DictionaryEntryEntity?>(null)
    val selectedEntry: StateFlow<DictionaryEntryEntity?> = _selectedEntry.asStateFlow()

    // ── Dictionary Search & Filters ──
    private val _dictQuery = MutableStateFlow("")
    private val _dictDirection = MutableStateFlow(SearchDirection.AUTO)
    private val _dictPosFilter = MutableStateFlow(PosFilter.ALL)
    private val _favoritesQuery = MutableStateFlow("")
    
    // ── Word of the Day ──
    private val _wordOfTheDay = MutableStateFlow<DictionaryEntryEntity?>(null)

    // Reactive dictionary query results
    private val dictionaryResultsFlow = combine(_dictQuery, _dictDirection, _dictPosFilter) { q, d, p ->
        Triple(q, d, p)
    }.flatMapLatest { (q, d, p) ->
        dictionaryRepository.searchEntries(q, d, p)
    }

    /**
     * The seven-flow combine hands the values over as an array, so each cast depends on argument
     * order: index 0 is the query and index 6 is the word of the day. combine emits nothing until
     * every source has emitted once, so DictionaryScreenState() is shown until then.
     * WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last collector
     * leaves.
     */
    val dictionaryState: StateFlow<DictionaryScreenState> = combine(
        _dictQuery,
        _dictDirection,
        _dictPosFilter,
        dictionaryResultsFlow,
        dictionaryRepository.observeTotalCount(),
        dictionaryRepository.seedState,
        _wordOfTheDay
    ) { arr ->
        DictionaryScreenState(
            query = arr[0] as String,
            direction = arr[1] as SearchDirection,
            posFilter = arr[2] as PosFilter,
            entries = arr[3] as List<DictionaryEntryEntity>,
            totalOfflineCount = arr[4] as Int,
            seedState = arr[5] as SeedState,
            wordOfTheDay = arr[6] as DictionaryEntryEntity?
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DictionaryScreenState())

    val favoritesState: StateFlow<FavoritesScreenState> = dictionaryRepository.observeFavoriteEntries()
        .combine(_favoritesQuery) { favs, q ->
            val needle = q.trim()
            FavoritesScreenState(query = q, entries = favs.filter { e ->
                listOf(e.limbu, e.limbuRoman, e.limbuDeva, e.englishDef, e.nepali).any { it.contains(needle, ignoreCase = true) }
            })
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FavoritesScreenState())

    init {
        // Start seeder initialization in viewModelScope background
        viewModelScope.launch {
            // This call suspends until seeding returns, so the word of the day is read only after
            // the lexicon initialisation has finished.
            dictionaryRepository.initializeOfflineLexicon()
            // Fetch word of the day once the lexicon is ready
            _wordOfTheDay.value = dictionaryRepository.getWordOfTheDay()
        }
    }

    // ── Dictionary Controls ──

    fun onDictionaryQueryChange(query: String) {
        _dictQuery.value = query
    }

    fun onDirectionChange(direction: SearchDirection) {
        _dictDirection.value = direction
    }

    fun onPosFilterChange(posFilter: PosFilter) {
        _dictPosFilter.value = posFilter
    }

    fun updateFavoritesQuery(query: String) {
        _favoritesQuery.value = query
    }

    fun selectEntry(entry: DictionaryEntryEntity?) {
        _selectedEntry.value = entry
    }

    // ── Bookmarks & Favorites ──

    fun toggleEntryFavorite(entry: DictionaryEntryEntity) {
        viewModelScope.launch {
            // The entry's current isFavorite is passed in, and the local copies below are flipped
            // only after the repository call returns.
            dictionaryRepository.toggleEntryFavorite(entry.id, entry.isFavorite)
            
            // Update active reference if open
            if (_selectedEntry.value?.id == entry.id) {
                _selectedEntry.value = entry.copy(isFavorite = !entry.isFavorite)
            }
            // Update Word of Day reference
            if (_wordOfTheDay.value?.id == entry.id) {
                _wordOfTheDay.value = entry.copy(isFavorite = !entry.isFavorite)
            }
        }
    }

    // ── Audio Commands ──

    fun playLimbuAudio(key: String, sirijanga: String, roman: String? = null) {
        audioManager.playLimbu(key, sirijanga, roman)
    }

    fun playNepaliAudio(key: String, nepali: String, englishFallback: String = "") {
        audioManager.playNepali(key, nepali, englishFallback)
    }

    fun toggleAudioSpeed() {
        audioManager.toggleSpeed()
    }

    // ── Voice Commands ──

    fun startVoiceInput(target: VoiceTarget, language: VoiceLanguage) {
        // The target is recorded before listening starts.
        _voiceTarget.value = target
        voiceManager.startListening(language)
    }

    fun consumeVoiceResult(text: String) {
        // The recognised text always goes into the dictionary query, which restarts the search,
        // and then the voice state is reset.
        _dictQuery.value = text
        voiceManager.resetState()
    }

    fun dismissVoiceInput() {
        voiceManager.resetState()
    }

    /**
     * Releases the audio player and stops speech recognition when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        audioManager.release()
        voiceManager.stopListening()
    }
}
