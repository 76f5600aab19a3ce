/*
 * Checks CSV seeding of the offline lexicon and the verb queries, once from the bundled assets and
 * once from hand-made files. The second test packs two CSVs into a zip that is read as an extra
 * asset path, so each parsing rule of the seeder is pinned by one line of input.
 */
package com.example

import android.content.ContextWrapper
import android.content.res.AssetManager
import com.example.data.local.CsvAssetSeeder
import com.example.data.local.SeedState
import com.example.data.local.YakthungDatabase
import com.example.data.repository.DictionaryRepository
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2 and 10: the offline lexicon seeded from the CSV assets, and the verbs. */
@RunWith(RobolectricTestRunner::class)
class LexiconTest : AppTest() {
    @Test
    fun firstStartSeedsBothAssetsOnceAndServesTheVerbs() = runBlocking {
        val db = YakthungDatabase.getInstance(context)
        val repository = DictionaryRepository(db.dictionaryDao(), CsvAssetSeeder(context, db))
        repository.initializeOfflineLexicon()
        // Ready carries the dictionary and verb counts: 23 entries and 5 verbs from the shipped
        // files.
        assertEquals(SeedState.Ready(23, 5), repository.seedState.value)
        val mother = db.dictionaryDao().getEntryById(1)!!
        assertEquals(listOf("ama", "आमा", "mother", "आमा"), listOf(mother.limbuRoman, mother.limbuDeva, mother.englishDef, mother.nepali))

        // A second seeder over the already seeded database reports the same counts.
        val secondStart = CsvAssetSeeder(context, db).apply { ensureSeeded() }
        assertEquals(SeedState.Ready(23, 5), secondStart.seedState.value)

        assertEquals((1..5).toList(), repository.observeVerbs("", "").first().map { it.verbId })
        // The query is trimmed before matching, so " pek " still finds pekma.
        assertEquals(listOf("pekma"), repository.observeVerbs(" pek ", "").first().map { it.limbuRoman })
        assertEquals(listOf(2, 3), repository.observeVerbs("", "Transitive").first().map { it.verbId })
        repository.toggleVerbFavorite(3, currentlyFavorite = false)
        assertEquals(listOf("पिउनु"), repository.observeFavoriteVerbs().first().map { it.nepaliScript })
    }

    @Test
    fun seederFollowsItsCsvRules() = runBlocking {
        // Of the seven data lines only three become entries. The blank line, the all-empty one,
        // the three-field one and the one whose Limbu field is only spaces give none, and quoted
        // commas and doubled quotes come out unquoted.
        val dictionary = "\uFEFFlimbu,pos,english,nepali\r\n" +
            "ᤀᤠᤔᤠ,n.,\"mother, mum\",आमा\r\n" +
            "\r\n" +
            ",,,\n" +
            "ᤐᤠᤴ,n.,\"the \"\"word\"\"\",भाषा\r" +
            "ᤔᤡ,n.,fire\n" +
            "  ,n.,blank,खाली\n" +
            "ᤏᤠᤶ,n.,sun,घाम"
        // Both data rows have 35 fields, yet only one verb is counted.
        val verbs = "header\n" + (1..35).joinToString(",") + "\nx" + ",y".repeat(34) + "\n"
        val apk = File(context.cacheDir, "assets.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            for ((name, text) in listOf("yakthung_dictionary.csv" to dictionary, "yumasamyo_verbs.csv" to verbs)) {
                zip.putNextEntry(ZipEntry("assets/$name"))
                zip.write(text.toByteArray())
            }
        }
        // An AssetManager made by reflection reads the zip's assets folder through addAssetPath,
        // and the ContextWrapper hands it to the seeder in place of the app's own assets.
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        val db = YakthungDatabase.getInstance(context)
        val seeder = CsvAssetSeeder(object : ContextWrapper(context) {
            override fun getAssets() = assets
        }, db)

        seeder.ensureSeeded()

        assertEquals(SeedState.Ready(3, 1), seeder.seedState.value)
        val entries = (1..3).map { db.dictionaryDao().getEntryById(it)!! }
        assertEquals(listOf("ᤀᤠᤔᤠ", "ᤐᤠᤴ", "ᤏᤠᤶ"), entries.map { it.limbu })
        assertEquals(listOf("mother, mum", "the \"word\"", "sun"), entries.map { it.englishDef })
        assertEquals("घाम", entries[2].nepali)
    }
}
