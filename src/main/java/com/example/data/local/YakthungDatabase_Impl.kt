/*
 * Defines the Room database class behind YakthungDatabase, covering three tables:
 * dictionary_entries, verb_entries and translation_history. On open, Room uses the delegate from
 * createOpenDelegate. It builds the schema on a fresh file, drops FTS triggers before a migration,
 * checks the live schema against the expected one afterwards, and starts the invalidation tracker
 * once the connection is open. The tracker from createInvalidationTracker watches the same three
 * table names that clearAllTables and dropAllTables handle, so adding a table means updating every
 * one of those lists. The only DAO exposed here is DictionaryDao, built lazily on first use.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER", "SamInterfaceDefaultConvertedToInvoke")
public class YakthungDatabase_Impl : YakthungDatabase() {
  /**
   * Built at most once, on the first dictionaryDao() call, and then shared. Kotlin's default lazy
   * is synchronized, so threads calling dictionaryDao() at the same time still get one instance.
   * Passing this gives the DAO the database whose connections and invalidation tracker it works
   * through.
   */
  private val _dictionaryDao: Lazy<DictionaryDao> = lazy {
    DictionaryDao_Impl(this)
  }

  /**
   * Room calls this while opening the database. The returned delegate owns creating, migrating and
   * validating the schema for version 1.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Arguments are the schema version, then the current identity hash, then a legacy identity
    // hash. Room compares the stored hash with these to detect a schema that changed without a
    // version bump, so the first one must match the value written into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "e60c042cb0ba6765e15969945a3306ef", "17d2ca66807a1118c8dea8e035940ec7") {
      // Runs only when the database file has no schema yet. IF NOT EXISTS on every statement makes
      // a repeated run harmless rather than failing on existing tables or indexes.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL, and id is a plain INTEGER primary key without AUTOINCREMENT,
        // so callers must supply ids. The column list must stay identical to the one rebuilt in
        // onValidateSchema or opening will fail validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_entries` (`id` INTEGER NOT NULL, `limbu` TEXT NOT NULL, `limbuRoman` TEXT NOT NULL, `limbuDeva` TEXT NOT NULL, `englishPos` TEXT NOT NULL, `englishDef` TEXT NOT NULL, `nepali` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Each of the five single-column indexes here must also appear, with the same name and
        // column, in _indicesDictionaryEntries, because index sets are part of the validation
        // comparison.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_entries_limbu` ON `dictionary_entries` (`limbu`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_entries_limbuRoman` ON `dictionary_entries` (`limbuRoman`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_entries_nepali` ON `dictionary_entries` (`nepali`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_entries_englishPos` ON `dictionary_entries` (`englishPos`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_entries_isFavorite` ON `dictionary_entries` (`isFavorite`)")
        // verbId is the caller-supplied primary key. The column order and names here must match
        // _columnsVerbEntries exactly in name, type and nullability, since any single difference
        // makes validation return false.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `verb_entries` (`verbId` INTEGER NOT NULL, `limbuScript` TEXT NOT NULL, `limbuRoman` TEXT NOT NULL, `transitivity` TEXT NOT NULL, `rootLemma` TEXT NOT NULL, `limbuScriptRoot` TEXT NOT NULL, `presentStemSingular` TEXT NOT NULL, `limbuPresentStem2nd` TEXT NOT NULL, `limbuPresentStem3rd` TEXT NOT NULL, `presentStemPlural` TEXT NOT NULL, `pastStemSingular` TEXT NOT NULL, `limbuPastStem2nd` TEXT NOT NULL, `pastStemPlural` TEXT NOT NULL, `futureStemSingular` TEXT NOT NULL, `futureStemPlural` TEXT NOT NULL, `presentContinueSingular` TEXT NOT NULL, `presentContinuePlural` TEXT NOT NULL, `pastContinueSingular` TEXT NOT NULL, `pastContinuePlural` TEXT NOT NULL, `futureContinueSingular` TEXT NOT NULL, `nepaliScript` TEXT NOT NULL, `nepaliScriptRoot` TEXT NOT NULL, `nepaliPresentSingular` TEXT NOT NULL, `nepaliPresent2nd` TEXT NOT NULL, `nepaliPresent3rd` TEXT NOT NULL, `nepaliPresentPlural` TEXT NOT NULL, `nepaliPastSingular` TEXT NOT NULL, `nepaliPast2nd` TEXT NOT NULL, `nepaliPast3rd` TEXT NOT NULL, `nepaliPastPlural` TEXT NOT NULL, `nepaliFutureSingular` TEXT NOT NULL, `nepaliFuture2nd` TEXT NOT NULL, `nepaliFuture3rd` TEXT NOT NULL, `nepaliFuturePlural` TEXT NOT NULL, `nepaliPresentContinueSingular` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`verbId`))")
        // These five indexes mirror _indicesVerbEntries in onValidateSchema, and both lists must
        // change together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_verb_entries_limbuScript` ON `verb_entries` (`limbuScript`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_verb_entries_limbuRoman` ON `verb_entries` (`limbuRoman`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_verb_entries_nepaliScript` ON `verb_entries` (`nepaliScript`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_verb_entries_transitivity` ON `verb_entries` (`transitivity`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_verb_entries_isFavorite` ON `verb_entries` (`isFavorite`)")
        // Unlike the other two tables, id here is AUTOINCREMENT, so SQLite assigns increasing ids
        // on insert and does not reuse ids from deleted rows. No indexes are created, which
        // matches the empty _indicesTranslationHistory.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `translation_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceText` TEXT NOT NULL, `sourceLanguage` TEXT NOT NULL, `limbuScript` TEXT NOT NULL, `limbuRoman` TEXT NOT NULL, `nepaliText` TEXT NOT NULL, `englishGloss` TEXT NOT NULL, `pronunciationGuide` TEXT NOT NULL, `culturalNotes` TEXT NOT NULL, `wordBreakdownJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // Room's bookkeeping table, where the schema identity hash is stored for later opens to
        // compare against.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // A fixed id with INSERT OR REPLACE keeps exactly one row, overwriting the hash instead of
        // adding rows on repeated creation.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e60c042cb0ba6765e15969945a3306ef')")
      }

      // Room calls this when it discards the existing schema, for example on a destructive
      // migration, before calling createAllTables again. It drops only the three entity tables.
      // Indexes go with their tables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `dictionary_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `verb_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `translation_history`")
      }

      // Nothing extra is seeded after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Sets up the invalidation tracker on this connection. Without it, changes to the three
      // tables would not reach observers of queries on them.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before migrations. It removes Room's FTS sync triggers so that a migration altering
      // tables is not blocked by leftover triggers. With an empty shadow-table map this finds
      // nothing of its own to drop.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after a migration finishes. Checking the result is left to
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Rebuilds the expected shape of each table in memory, reads the actual shape from the
      // connection, and compares them. Tables are checked in the order dictionary_entries,
      // verb_entries, translation_history, and the method returns at the first mismatch, so only
      // one broken table is reported per open.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Keyed by column name. TableInfo equality compares these maps, so a missing, extra or
        // retyped column fails the check.
        val _columnsDictionaryEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The 1 is the column's position in the primary key. A single-column key uses 1, and every
        // non-key column uses 0. The null default means no DEFAULT clause is expected in the live
        // schema.
        _columnsDictionaryEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("limbu", TableInfo.Column("limbu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("limbuRoman", TableInfo.Column("limbuRoman", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("limbuDeva", TableInfo.Column("limbuDeva", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("englishPos", TableInfo.Column("englishPos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("englishDef", TableInfo.Column("englishDef", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("nepali", TableInfo.Column("nepali", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryEntries.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Left empty because the table declares no foreign keys. A foreign key present in the live
        // schema would therefore cause a mismatch.
        val _foreignKeysDictionaryEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Index entries record the name, non-unique flag, column list and sort order. Each one
        // uses ascending order to match the plain CREATE INDEX statements.
        val _indicesDictionaryEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_limbu", false, listOf("limbu"), listOf("ASC")))
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_limbuRoman", false, listOf("limbuRoman"), listOf("ASC")))
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_nepali", false, listOf("nepali"), listOf("ASC")))
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_englishPos", false, listOf("englishPos"), listOf("ASC")))
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_isFavorite", false, listOf("isFavorite"), listOf("ASC")))
        // The expected description, built only from the values above, with nothing read from disk.
        val _infoDictionaryEntries: TableInfo = TableInfo("dictionary_entries", _columnsDictionaryEntries, _foreignKeysDictionaryEntries, _indicesDictionaryEntries)
        // The actual description, read from the open database's table and index metadata for this
        // table name. The name must match the CREATE TABLE text exactly.
        val _existingDictionaryEntries: TableInfo = read(connection, "dictionary_entries")
        // Any difference in columns, foreign keys or indexes leads to the failure branch. Example:
        // if the index on englishPos were missing on disk, the index sets would differ and this
        // returns false even though every column matches.
        if (!_infoDictionaryEntries.equals(_existingDictionaryEntries)) {
          // The false result carries a message of the table and entity name, then the Expected and
          // Found descriptions. The trimMargin blocks put each on its own line so the two can be
          // compared directly.
          return RoomOpenDelegate.ValidationResult(false, """
              |dictionary_entries(com.example.data.local.DictionaryEntryEntity).
              | Expected:
              |""".trimMargin() + _infoDictionaryEntries + """
              |
              | Found:
              |""".trimMargin() + _existingDictionaryEntries)
        }
        // Same check for verb_entries. A mismatch here is reached only after dictionary_entries
        // has already passed.
        val _columnsVerbEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVerbEntries.put("verbId", TableInfo.Column("verbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuScript", TableInfo.Column("limbuScript", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuRoman", TableInfo.Column("limbuRoman", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("transitivity", TableInfo.Column("transitivity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("rootLemma", TableInfo.Column("rootLemma", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuScriptRoot", TableInfo.Column("limbuScriptRoot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("presentStemSingular", TableInfo.Column("presentStemSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuPresentStem2nd", TableInfo.Column("limbuPresentStem2nd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuPresentStem3rd", TableInfo.Column("limbuPresentStem3rd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("presentStemPlural", TableInfo.Column("presentStemPlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("pastStemSingular", TableInfo.Column("pastStemSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("limbuPastStem2nd", TableInfo.Column("limbuPastStem2nd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("pastStemPlural", TableInfo.Column("pastStemPlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("futureStemSingular", TableInfo.Column("futureStemSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("futureStemPlural", TableInfo.Column("futureStemPlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("presentContinueSingular", TableInfo.Column("presentContinueSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("presentContinuePlural", TableInfo.Column("presentContinuePlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("pastContinueSingular", TableInfo.Column("pastContinueSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("pastContinuePlural", TableInfo.Column("pastContinuePlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("futureContinueSingular", TableInfo.Column("futureContinueSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliScript", TableInfo.Column("nepaliScript", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliScriptRoot", TableInfo.Column("nepaliScriptRoot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPresentSingular", TableInfo.Column("nepaliPresentSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPresent2nd", TableInfo.Column("nepaliPresent2nd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPresent3rd", TableInfo.Column("nepaliPresent3rd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPresentPlural", TableInfo.Column("nepaliPresentPlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPastSingular", TableInfo.Column("nepaliPastSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPast2nd", TableInfo.Column("nepaliPast2nd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPast3rd", TableInfo.Column("nepaliPast3rd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPastPlural", TableInfo.Column("nepaliPastPlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliFutureSingular", TableInfo.Column("nepaliFutureSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliFuture2nd", TableInfo.Column("nepaliFuture2nd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliFuture3rd", TableInfo.Column("nepaliFuture3rd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliFuturePlural", TableInfo.Column("nepaliFuturePlural", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("nepaliPresentContinueSingular", TableInfo.Column("nepaliPresentContinueSingular", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVerbEntries.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVerbEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVerbEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVerbEntries.add(TableInfo.Index("index_verb_entries_limbuScript", false, listOf("limbuScript"), listOf("ASC")))
        _indicesVerbEntries.add(TableInfo.Index("index_verb_entries_limbuRoman", false, listOf("limbuRoman"), listOf("ASC")))
        _indicesVerbEntries.add(TableInfo.Index("index_verb_entries_nepaliScript", false, listOf("nepaliScript"), listOf("ASC")))
        _indicesVerbEntries.add(TableInfo.Index("index_verb_entries_transitivity", false, listOf("transitivity"), listOf("ASC")))
        _indicesVerbEntries.add(TableInfo.Index("index_verb_entries_isFavorite", false, listOf("isFavorite"), listOf("ASC")))
        val _infoVerbEntries: TableInfo = TableInfo("verb_entries", _columnsVerbEntries, _foreignKeysVerbEntries, _indicesVerbEntries)
        // Read from the live database using the same table name as the CREATE statement. A renamed
        // table would come back without the expected columns and fail the comparison.
        val _existingVerbEntries: TableInfo = read(connection, "verb_entries")
        if (!_infoVerbEntries.equals(_existingVerbEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |verb_entries(com.example.data.local.VerbEntryEntity).
              | Expected:
              |""".trimMargin() + _infoVerbEntries + """
              |
              | Found:
              |""".trimMargin() + _existingVerbEntries)
        }
        // The AUTOINCREMENT keyword is not part of this column description. Only the name, type,
        // NOT NULL and key position are compared for id.
        val _columnsTranslationHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTranslationHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("sourceText", TableInfo.Column("sourceText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("sourceLanguage", TableInfo.Column("sourceLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("limbuScript", TableInfo.Column("limbuScript", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("limbuRoman", TableInfo.Column("limbuRoman", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("nepaliText", TableInfo.Column("nepaliText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("englishGloss", TableInfo.Column("englishGloss", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("pronunciationGuide", TableInfo.Column("pronunciationGuide", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("culturalNotes", TableInfo.Column("culturalNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("wordBreakdownJson", TableInfo.Column("wordBreakdownJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTranslationHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Stays empty because translation_history has no indexes. Adding an index to the table
        // requires adding it both here and in createAllTables.
        val _indicesTranslationHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTranslationHistory: TableInfo = TableInfo("translation_history", _columnsTranslationHistory, _foreignKeysTranslationHistory, _indicesTranslationHistory)
        // The last table checked. Reaching this read means the two earlier tables matched.
        val _existingTranslationHistory: TableInfo = read(connection, "translation_history")
        if (!_infoTranslationHistory.equals(_existingTranslationHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |translation_history(com.example.data.local.TranslationHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoTranslationHistory + """
              |
              | Found:
              |""".trimMargin() + _existingTranslationHistory)
        }
        // All three tables matched, so the open proceeds. The null message is used only on
        // success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // Room keeps this delegate and invokes its callbacks in the order the open needs: creation or
    // migration first, then validation, then onOpen.
    return _openDelegate
  }

  /**
   * Builds the tracker that records which of the listed tables a write touched, so queries
   * observing those tables can re-run.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because there are no FTS tables whose shadow tables would need mapping to a parent
    // table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema defines no views that would need to be linked to their underlying
    // tables.
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // The table names listed here are the only ones tracked. A new table left out of this list
    // would change without notifying observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dictionary_entries", "verb_entries", "translation_history")
  }

  /**
   * Deletes every row from the three tables but keeps the schema and room_master_table in place.
   */
  public override fun clearAllTables() {
    // The false flag says no foreign keys are declared, which matches the empty foreign-key sets
    // in onValidateSchema. The table list must match the one in createInvalidationTracker.
    super.performClear(false, "dictionary_entries", "verb_entries", "translation_history")
  }

  /**
   * Tells Room which type converter classes each DAO needs, so it can check that they were
   * supplied when the database was built. DictionaryDao is the only DAO entered here.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter list comes from DictionaryDao_Impl, so changes to that DAO's converters show
    // up here without editing this map.
    _typeConvertersMap.put(DictionaryDao::class, DictionaryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations exist for this version-1 schema. Any upgrade path would come only from
   * migrations supplied elsewhere, and the incoming spec map is not consulted.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same DAO instance, created on the first call through _dictionaryDao.
   */
  public override fun dictionaryDao(): DictionaryDao = _dictionaryDao.value
}
