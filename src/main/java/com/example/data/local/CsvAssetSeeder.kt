/*
 * Fills the Room dictionary and verb tables from two bundled CSV assets the first time either
 * table is empty. Progress is published through a StateFlow. `ensureSeeded` checks the row counts
 * and runs only the seeder each empty table needs. Both seeders read rows through the same
 * hand-written CSV parser, which yields rows lazily from a reader it never closes itself.
 * Dictionary rows are inserted in transactions of up to BATCH_SIZE rows, while verb rows are
 * collected and inserted in one transaction.
 */
package com.example.data.local

import android.content.Context
import android.util.Log
import androidx.room.withTransaction
import com.example.data.script.LimbuTransliterator
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CsvAssetSeeder(
    private val context: Context,
    private val database: YakthungDatabase
) {
    /**
     * The DAO is fetched once and shared by every method. Transactions still go through
     * `database.withTransaction`.
     */
    private val dao = database.dictionaryDao()

    /**
     * The state starts as Idle and stays there until `ensureSeeded` runs. It then moves through
     * Seeding to either Ready with both table counts or Error with a message.
     */
    private val _seedState = MutableStateFlow<SeedState>(SeedState.Idle)
    val seedState: StateFlow<SeedState> = _seedState.asStateFlow()

    /**
     * Runs on the IO dispatcher because it does asset reads and database calls. Each table is
     * checked and seeded on its own.
     */
    suspend fun ensureSeeded() = withContext(Dispatchers.IO) {
        try {
            val dictCount = dao.getDictionaryCount()
            val verbCount = dao.getVerbCount()

            // Any row count above zero counts as seeded. A table is therefore never refilled while
            // it holds at least one row.
            if (dictCount > 0 && verbCount > 0) {
                _seedState.value = SeedState.Ready(dictCount, verbCount)
                return@withContext
            }

            _seedState.value = SeedState.Seeding(entriesLoaded = 0)

            // Example: with 0 dictionary rows and 50 verb rows, only the dictionary CSV is read,
            // and the verbs are left as they are.
            if (dictCount == 0) {
                seedDictionaryCsv()
            }
            if (verbCount == 0) {
                seedVerbsCsv()
            }

            // Counts are read again after inserting, so Ready reports what the tables hold rather
            // than how many CSV rows were parsed.
            val finalDictCount = dao.getDictionaryCount()
            val finalVerbCount = dao.getVerbCount()
            _seedState.value = SeedState.Ready(finalDictCount, finalVerbCount)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to seed dictionary CSV assets", e)
            // Any exception from either seeder ends up here. Dictionary batches already committed
            // stay in the table.
            _seedState.value = SeedState.Error(e.localizedMessage ?: "Unable to load offline dictionary.")
        }
    }

    /**
     * Skips the header row, rows with fewer than 4 fields and rows whose first field is blank
     * after trimming. Ids come from a running count of accepted rows. Example: header, row A, a
     * 3-field row, row B gives A id 1 and B id 2.
     */
    private suspend fun seedDictionaryCsv() {
        val batch = ArrayList<DictionaryEntryEntity>(BATCH_SIZE)
        var recordsProcessed = 0
        context.assets.open(DICT_ASSET).use { stream ->
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                var header = true
                for (row in readCsvRecords(reader)) {
                    if (header) {
                        header = false
                        continue
                    }
                    // Fields after the fourth are ignored.
                    if (row.size < 4) continue

                    val wordLimbu = row[0].trim()
                    if (wordLimbu.isEmpty()) continue

                    // The count goes up before the entity is built, so the first accepted row gets
                    // id 1, and the count doubles as the progress figure.
                    recordsProcessed++
                    val type = row[1].trim()
                    val meaningEn = row[2].trim()
                    val meaningNe = row[3].trim()

                    // The Roman and Devanagari forms are derived from the Limbu word here; the CSV
                    // has no columns for them.
                    val wordRoman = LimbuTransliterator.toRoman(wordLimbu)
                    val wordDeva = LimbuTransliterator.toDevanagariPhonetic(wordLimbu)

                    batch.add(
                        DictionaryEntryEntity(
                            recordsProcessed,
                            wordLimbu,
                            wordRoman,
                            wordDeva,
                            type,
                            meaningEn,
                            meaningNe
                        )
                    )

                    // Each full batch commits in its own transaction. Progress updates only at
                    // these boundaries. Example: 2500 rows give Seeding(1000) and Seeding(2000),
                    // then the last 500 are flushed below with no further Seeding update before
                    // Ready.
                    if (batch.size >= BATCH_SIZE) {
                        // Copying before `clear` keeps the list handed to the DAO separate from
                        // the buffer that is refilled.
                        val toInsert = batch.toList()
                        batch.clear()
                        database.withTransaction {
                            dao.insertDictionaryEntries(toInsert)
                        }
                        _seedState.value = SeedState.Seeding(entriesLoaded = recordsProcessed)
                    }
                }

                // Flushes the remainder of fewer than BATCH_SIZE rows left after the loop ends.
                if (batch.isNotEmpty()) {
                    val toInsert = batch.toList()
                    batch.clear()
                    database.withTransaction {
                        dao.insertDictionaryEntries(toInsert)
                    }
                }
            }
        }
    }

    /**
     * Unlike the dictionary, verb ids come from the CSV's first column. Every row is held in
     * memory and inserted in a single transaction, with no Seeding progress updates.
     */
    private suspend fun seedVerbsCsv() {
        val verbs = ArrayList<VerbEntryEntity>(100)
        context.assets.open(VERB_ASSET).use { stream ->
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                var header = true
                for (row in readCsvRecords(reader)) {
                    if (header) {
                        header = false
                        continue
                    }
                    // Columns 0 to 34 map by position to the entity fields, and any later columns
                    // are ignored. A row with 34 fields is skipped whole.
                    if (row.size < 35) continue

                    // A row whose id is not an integer is skipped silently.
                    val id = row[0].trim().toIntOrNull() ?: continue
                    val limbuScript = row[1].trim()
                    val limbuRoman = row[2].trim()
                    val transitivity = row[3].trim()
                    val rootLemma = row[4].trim()
                    val limbuScriptRoot = row[5].trim()
                    val presentStemSingular = row[6].trim()
                    val limbuPresentStem2nd = row[7].trim()
                    val limbuPresentStem3rd = row[8].trim()
                    val presentStemPlural = row[9].trim()
                    val pastStemSingular = row[10].trim()
                    val limbuPastStem2nd = row[11].trim()
                    val pastStemPlural = row[12].trim()
                    val futureStemSingular = row[13].trim()
                    val futureStemPlural = row[14].trim()
                    val presentContinueSingular = row[15].trim()
                    val presentContinuePlural = row[16].trim()
                    val pastContinueSingular = row[17].trim()
                    val pastContinuePlural = row[18].trim()
                    val futureContinueSingular = row[19].trim()
                    val nepaliScript = row[20].trim()
                    val nepaliScriptRoot = row[21].trim()
                    val nepaliPresentSingular = row[22].trim()
                    val nepaliPresent2nd = row[23].trim()
                    val nepaliPresent3rd = row[24].trim()
                    val nepaliPresentPlural = row[25].trim()
                    val nepaliPastSingular = row[26].trim()
                    val nepaliPast2nd = row[27].trim()
                    val nepaliPast3rd = row[28].trim()
                    val nepaliPastPlural = row[29].trim()
                    val nepaliFutureSingular = row[30].trim()
                    val nepaliFuture2nd = row[31].trim()
                    val nepaliFuture3rd = row[32].trim()
                    val nepaliFuturePlural = row[33].trim()
                    val nepaliPresentContinueSingular = row[34].trim()

                    verbs.add(
                        VerbEntryEntity(
                            verbId = id,
                            limbuScript = limbuScript,
                            limbuRoman = limbuRoman,
                            transitivity = transitivity,
                            rootLemma = rootLemma,
                            limbuScriptRoot = limbuScriptRoot,
                            presentStemSingular = presentStemSingular,
                            limbuPresentStem2nd = limbuPresentStem2nd,
                            limbuPresentStem3rd = limbuPresentStem3rd,
                            presentStemPlural = presentStemPlural,
                            pastStemSingular = pastStemSingular,
                            limbuPastStem2nd = limbuPastStem2nd,
                            pastStemPlural = pastStemPlural,
                            futureStemSingular = futureStemSingular,
                            futureStemPlural = futureStemPlural,
                            presentContinueSingular = presentContinueSingular,
                            presentContinuePlural = presentContinuePlural,
                            pastContinueSingular = pastContinueSingular,
                            pastContinuePlural = pastContinuePlural,
                            futureContinueSingular = futureContinueSingular,
                            nepaliScript = nepaliScript,
                            nepaliScriptRoot = nepaliScriptRoot,
                            nepaliPresentSingular = nepaliPresentSingular,
                            nepaliPresent2nd = nepaliPresent2nd,
                            nepaliPresent3rd = nepaliPresent3rd,
                            nepaliPresentPlural = nepaliPresentPlural,
                            nepaliPastSingular = nepaliPastSingular,
                            nepaliPast2nd = nepaliPast2nd,
                            nepaliPast3rd = nepaliPast3rd,
                            nepaliPastPlural = nepaliPastPlural,
                            nepaliFutureSingular = nepaliFutureSingular,
                            nepaliFuture2nd = nepaliFuture2nd,
                            nepaliFuture3rd = nepaliFuture3rd,
                            nepaliFuturePlural = nepaliFuturePlural,
                            nepaliPresentContinueSingular = nepaliPresentContinueSingular
                        )
                    )
                }
            }
        }

        // The insert runs after both streams are closed. If no valid rows were found, nothing is
        // written and the count stays 0.
        if (verbs.isNotEmpty()) {
            database.withTransaction {
                dao.insertVerbEntries(verbs)
            }
        }
    }

    /**
     * A character-by-character state machine that yields each row lazily as a list of raw,
     * untrimmed fields. The caller must iterate while the reader is still open, as both seeders do
     * inside `use`.
     */
    private fun readCsvRecords(reader: BufferedReader): Sequence<List<String>> = sequence {
        var inQuotes = false
        val currentField = StringBuilder()
        val currentRow = mutableListOf<String>()
        // A byte order mark is skipped only when it is the very first character of the stream.
        var isFirstChar = true

        while (true) {
            val c = reader.read()
            if (c == -1) break

            val ch = c.toChar()

            if (isFirstChar) {
                isFirstChar = false
                if (ch == '\uFEFF') continue // skip BOM
            }

            if (inQuotes) {
                // A quote inside a quoted field either starts an escaped quote or closes the
                // field. `mark(1)` lets one character be peeked and pushed back. Example: `"a""b"`
                // yields `a"b`.
                if (ch == '"') {
                    reader.mark(1)
                    val nextC = reader.read()
                    if (nextC == '"'.code) {
                        currentField.append('"')
                    } else {
                        inQuotes = false
                        // At end of stream there is nothing to push back, and the loop ends on the
                        // next read.
                        if (nextC != -1) {
                            reader.reset()
                        }
                    }
                } else {
                    currentField.append(ch)
                }
            } else {
                // Line breaks are handled only outside quotes, so a newline inside a quoted field
                // stays part of that field.
                if (ch == '\n') {
                    currentRow.add(currentField.toString())
                    currentField.clear()
                    // Rows whose fields are all empty are dropped. Example: a blank line or `,,`
                    // yields nothing, so such rows never count as the header.
                    if (currentRow.any { it.isNotEmpty() }) {
                        yield(currentRow.toList())
                    }
                    currentRow.clear()
                } else if (ch == '\r') {
                    // A following '\n' belongs to the same line break
                    reader.mark(1)
                    val nextC = reader.read()
                    // CRLF is consumed as one break, and a lone CR also ends a row.
                    if (nextC != '\n'.code && nextC != -1) {
                        reader.reset()
                    }
                    currentRow.add(currentField.toString())
                    currentField.clear()
                    if (currentRow.any { it.isNotEmpty() }) {
                        yield(currentRow.toList())
                    }
                    currentRow.clear()
                } else if (ch == '"') {
                    // A quote opens quoted mode anywhere in an unquoted field, and earlier
                    // characters are kept. Example: `ab"c,d"` yields the single field `abc,d`.
                    inQuotes = true
                } else if (ch == ',') {
                    // A comma closes the field. A trailing comma therefore adds an empty last
                    // field when the row ends.
                    currentRow.add(currentField.toString())
                    currentField.clear()
                } else {
                    currentField.append(ch)
                }
            }
        }

        // Emits the last row when the file does not end with a line break, using the same
        // all-empty filter.
        if (currentField.isNotEmpty() || currentRow.isNotEmpty()) {
            currentRow.add(currentField.toString())
            if (currentRow.any { it.isNotEmpty() }) {
                yield(currentRow.toList())
            }
        }
    }

    companion object {
        private const val TAG = "CsvAssetSeeder"
        private const val DICT_ASSET = "yakthung_dictionary.csv"
        private const val VERB_ASSET = "yumasamyo_verbs.csv"
        /**
         * BATCH_SIZE sets both the dictionary transaction size and the initial capacity of its
         * buffer.
         */
        private const val BATCH_SIZE = 1000
    }
}
