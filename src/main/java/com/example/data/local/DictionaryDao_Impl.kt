/*
 * Reads and writes three tables (dictionary_entries, verb_entries and translation_history) through
 * one RoomDatabase, turning each row into a DictionaryEntryEntity, VerbEntryEntity or
 * TranslationHistoryEntity by hand. Writes and one-shot reads run as suspend calls through
 * performSuspending. The list and count methods return Flows from createFlow, which rerun their
 * query when the named table changes. This links the methods: setEntryFavorite, setVerbFavorite,
 * the insert methods and clearTranslationHistory change tables, and every Flow watching that table
 * then emits a fresh result. Each query prepares its own statement and closes it in a finally
 * block, so no statement outlives one call.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements DictionaryDao over the database handle given to the constructor. Each method builds
 * its SQL as a local string, binds parameters by position and maps rows by looking up column
 * names. A new query needs the same pattern: its binding order must follow the textual order of
 * the question marks.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class DictionaryDao_Impl(
  __db: RoomDatabase,
) : DictionaryDao {
  /**
   * The database handle shared by every method. Each call passes it to performSuspending or
   * createFlow, which supply the connection the statement is prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Runs before the property initializers below it. The insert adapters need no database at
   * construction, so the order between them and this assignment does not matter.
   */
  init {
    this.__db = __db
  }

  /**
   * Inserts dictionary rows. Because of OR IGNORE, a row that violates a uniqueness or key
   * constraint is skipped silently instead of failing the whole batch. Inserting a list that
   * repeats stored rows therefore keeps the stored copies, including their current isFavorite
   * value.
   */
  private val __insertAdapterOfDictionaryEntryEntity:
      EntityInsertAdapter<DictionaryEntryEntity> = object : EntityInsertAdapter<DictionaryEntryEntity>() {
    // The eight column names must stay in the same order as the bind positions 1 to 8 below.
    // Reordering one side without the other writes values into the wrong columns without raising
    // an error.
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `dictionary_entries` (`id`,`limbu`,`limbuRoman`,`limbuDeva`,`englishPos`,`englishDef`,`nepali`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?)"

    // Fills the eight placeholders for a single entity. The adapter calls it once per entity when
    // a list is inserted, reusing the statement from createQuery.
    protected override fun bind(statement: SQLiteStatement, entity: DictionaryEntryEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.limbu)
      statement.bindText(3, entity.limbuRoman)
      statement.bindText(4, entity.limbuDeva)
      statement.bindText(5, entity.englishPos)
      statement.bindText(6, entity.englishDef)
      statement.bindText(7, entity.nepali)
      // Booleans are stored as 1 or 0. The readers in this class treat any nonzero value as true,
      // and the favorite queries test isFavorite = 1, so only the value 1 counts as a favorite
      // there.
      val _tmp: Int = if (entity.isFavorite) 1 else 0
      statement.bindLong(8, _tmp.toLong())
    }
  }

  /**
   * Inserts verb rows with OR IGNORE, so re-inserting a verb that conflicts with a stored row
   * leaves the stored row, and its favorite flag, untouched.
   */
  private val __insertAdapterOfVerbEntryEntity: EntityInsertAdapter<VerbEntryEntity> = object : EntityInsertAdapter<VerbEntryEntity>() {
    // The statement lists 36 columns and has 36 placeholders. Adding a column to VerbEntryEntity
    // means extending the column list, the placeholder list and the bind calls together, and
    // keeping the same positions in all three.
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `verb_entries` (`verbId`,`limbuScript`,`limbuRoman`,`transitivity`,`rootLemma`,`limbuScriptRoot`,`presentStemSingular`,`limbuPresentStem2nd`,`limbuPresentStem3rd`,`presentStemPlural`,`pastStemSingular`,`limbuPastStem2nd`,`pastStemPlural`,`futureStemSingular`,`futureStemPlural`,`presentContinueSingular`,`presentContinuePlural`,`pastContinueSingular`,`pastContinuePlural`,`futureContinueSingular`,`nepaliScript`,`nepaliScriptRoot`,`nepaliPresentSingular`,`nepaliPresent2nd`,`nepaliPresent3rd`,`nepaliPresentPlural`,`nepaliPastSingular`,`nepaliPast2nd`,`nepaliPast3rd`,`nepaliPastPlural`,`nepaliFutureSingular`,`nepaliFuture2nd`,`nepaliFuture3rd`,`nepaliFuturePlural`,`nepaliPresentContinueSingular`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds verbId as a long at position 1, the 34 text fields at positions 2 to 35, and
    // isFavorite at 36. Each index matches the column's place in the INSERT list above.
    protected override fun bind(statement: SQLiteStatement, entity: VerbEntryEntity) {
      statement.bindLong(1, entity.verbId.toLong())
      statement.bindText(2, entity.limbuScript)
      statement.bindText(3, entity.limbuRoman)
      statement.bindText(4, entity.transitivity)
      statement.bindText(5, entity.rootLemma)
      statement.bindText(6, entity.limbuScriptRoot)
      statement.bindText(7, entity.presentStemSingular)
      statement.bindText(8, entity.limbuPresentStem2nd)
      statement.bindText(9, entity.limbuPresentStem3rd)
      statement.bindText(10, entity.presentStemPlural)
      statement.bindText(11, entity.pastStemSingular)
      statement.bindText(12, entity.limbuPastStem2nd)
      statement.bindText(13, entity.pastStemPlural)
      statement.bindText(14, entity.futureStemSingular)
      statement.bindText(15, entity.futureStemPlural)
      statement.bindText(16, entity.presentContinueSingular)
      statement.bindText(17, entity.presentContinuePlural)
      statement.bindText(18, entity.pastContinueSingular)
      statement.bindText(19, entity.pastContinuePlural)
      statement.bindText(20, entity.futureContinueSingular)
      statement.bindText(21, entity.nepaliScript)
      statement.bindText(22, entity.nepaliScriptRoot)
      statement.bindText(23, entity.nepaliPresentSingular)
      statement.bindText(24, entity.nepaliPresent2nd)
      statement.bindText(25, entity.nepaliPresent3rd)
      statement.bindText(26, entity.nepaliPresentPlural)
      statement.bindText(27, entity.nepaliPastSingular)
      statement.bindText(28, entity.nepaliPast2nd)
      statement.bindText(29, entity.nepaliPast3rd)
      statement.bindText(30, entity.nepaliPastPlural)
      statement.bindText(31, entity.nepaliFutureSingular)
      statement.bindText(32, entity.nepaliFuture2nd)
      statement.bindText(33, entity.nepaliFuture3rd)
      statement.bindText(34, entity.nepaliFuturePlural)
      statement.bindText(35, entity.nepaliPresentContinueSingular)
      // Same 1/0 encoding as for dictionary rows, so setVerbFavorite and observeFavoriteVerbs
      // agree with values inserted here.
      val _tmp: Int = if (entity.isFavorite) 1 else 0
      statement.bindLong(36, _tmp.toLong())
    }
  }

  /**
   * Inserts a history row with OR REPLACE, so a new row that conflicts with an existing one
   * deletes the old row first and then takes its place.
   */
  private val __insertAdapterOfTranslationHistoryEntity:
      EntityInsertAdapter<TranslationHistoryEntity> = object : EntityInsertAdapter<TranslationHistoryEntity>() {
    // nullif(?, 0) turns a bound id of 0 into NULL, while any other id is written unchanged. For
    // example, id 0 stores NULL in the id column, which lets SQLite choose the key when id is an
    // integer primary key. An id of 7 writes 7 and replaces a stored row 7.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `translation_history` (`id`,`sourceText`,`sourceLanguage`,`limbuScript`,`limbuRoman`,`nepaliText`,`englishGloss`,`pronunciationGuide`,`culturalNotes`,`wordBreakdownJson`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

    // Binds id at position 1, the nine text fields at 2 to 10, and timestamp at 11, in the same
    // order as the INSERT column list.
    protected override fun bind(statement: SQLiteStatement, entity: TranslationHistoryEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.sourceText)
      statement.bindText(3, entity.sourceLanguage)
      statement.bindText(4, entity.limbuScript)
      statement.bindText(5, entity.limbuRoman)
      statement.bindText(6, entity.nepaliText)
      statement.bindText(7, entity.englishGloss)
      statement.bindText(8, entity.pronunciationGuide)
      statement.bindText(9, entity.culturalNotes)
      statement.bindText(10, entity.wordBreakdownJson)
      // The timestamp is stored as a raw long. observeTranslationHistory sorts on it descending,
      // so larger values are treated as newer.
      statement.bindLong(11, entity.timestamp)
    }
  }

  /**
   * Runs as a write inside one transaction: performSuspending is passed false for read-only and
   * true for in-transaction. The whole list is therefore inserted together. If a statement throws,
   * the transaction is rolled back rather than leaving part of the list stored. An empty list
   * inserts nothing. Rows ignored by OR IGNORE do not count as failures.
   */
  public override suspend fun insertDictionaryEntries(entries: List<DictionaryEntryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDictionaryEntryEntity.insert(_connection, entries)
  }

  /**
   * Same transactional batch insert as insertDictionaryEntries, for verb rows. A change to
   * verb_entries makes observeVerbs and observeFavoriteVerbs rerun.
   */
  public override suspend fun insertVerbEntries(verbs: List<VerbEntryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVerbEntryEntity.insert(_connection, verbs)
  }

  /**
   * Inserts or replaces one history row in its own transaction. The resulting change to
   * translation_history makes observeTranslationHistory emit again.
   */
  public override suspend fun insertTranslationHistory(item: TranslationHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTranslationHistoryEntity.insert(_connection, item)
  }

  /**
   * One-shot, read-only count, with no transaction. COUNT(*) always yields one row, so the else
   * branch returning 0 only covers a step that produces no row.
   */
  public override suspend fun getDictionaryCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM dictionary_entries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // step() returns true when a row is available. The count is in column 0 because the SELECT
        // has a single expression.
        if (_stmt.step()) {
          val _tmp: Int
          // SQLite returns the count as a 64-bit value, and it is narrowed to Int here.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as getDictionaryCount, over verb_entries.
   */
  public override suspend fun getVerbCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM verb_entries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the count when collected and runs it again after each change to
   * dictionary_entries. Inserts and setEntryFavorite both cause a new emission, even when the
   * count itself has not changed.
   */
  public override fun observeDictionaryCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM dictionary_entries"
    // The array names the tables whose invalidation reruns the block. A query that read another
    // table without naming it here would not refresh when that table changes.
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single dictionary row by id and returns null when no row has that id. LIMIT 1 stops
   * the scan after the first match.
   */
  public override suspend fun getEntryById(id: Int): DictionaryEntryEntity? {
    val _sql: String = "SELECT * FROM dictionary_entries WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is at index 1. The Int id is widened to long for binding.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Columns are found by name in the SELECT * result, so a change in physical column order
        // does not break the mapping. If a listed column is missing from the table, the lookup
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: DictionaryEntryEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // Any nonzero stored value maps to true and only 0 maps to false. For example, 1 becomes
          // true and 0 becomes false.
          _tmpIsFavorite = _tmp != 0
          _result = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
        } else {
          // Null here is how the caller tells an unknown id apart from a stored row.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets or clears the favorite flag of one dictionary row, writing in a transaction. An id that
   * matches no row changes nothing and raises no error. A successful update makes every Flow on
   * dictionary_entries re-emit, including observeFavoriteEntries and the search flows.
   */
  public override suspend fun setEntryFavorite(id: Int, favorite: Boolean) {
    val _sql: String = "UPDATE dictionary_entries SET isFavorite = ? WHERE id = ?"
    // Passing false for read-only and true for in-transaction puts the update on a writable
    // connection inside a transaction, so the invalidation tracker sees the change and refreshes
    // the observers.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Stores 1 for true and 0 for false, which matches the isFavorite = 1 test in
        // observeFavoriteEntries.
        val _tmp: Int = if (favorite) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as setEntryFavorite, but for verb_entries keyed by verbId. It makes observeVerbs and
   * observeFavoriteVerbs emit again.
   */
  public override suspend fun setVerbFavorite(verbId: Int, favorite: Boolean) {
    val _sql: String = "UPDATE verb_entries SET isFavorite = ? WHERE verbId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (favorite) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, verbId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits up to 80 dictionary rows in id order, optionally limited by part of speech. An empty
   * posFilter passes every row. Otherwise englishPos, lowercased, must start with posFilter. For
   * example, a filter of "n" keeps rows whose englishPos begins with "n", and "" keeps the first
   * 80 rows of the table.
   */
  public override fun observeFeaturedEntries(posFilter: String): Flow<List<DictionaryEntryEntity>> {
    // trimMargin strips everything up to each pipe, leaving plain SQL. The leading and trailing
    // blank lines are whitespace to SQLite.
    val _sql: String = """
        |
        |        SELECT * FROM dictionary_entries
        |        WHERE (? = '' OR LOWER(englishPos) LIKE ? || '%')
        |        ORDER BY id ASC
        |        LIMIT 80
        |        
    """.trimMargin()
    // Reruns on every change to dictionary_entries, so the featured list follows favorite toggles
    // and new inserts.
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // posFilter fills two placeholders: index 1 is compared with the empty string, and index 2
        // is the prefix for LIKE. Both must get the same value for the empty-filter shortcut to
        // line up with the pattern.
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 2
        _stmt.bindText(_argIndex, posFilter)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        // Steps through every result row, at most 80 here, building a new list on each run. No
        // matching rows produces an empty list rather than null.
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Searches four columns for the query as a substring: limbu, limbuRoman, nepali and englishDef.
   * The part-of-speech filter works as in observeFeaturedEntries. Results are ranked 0 for an
   * exact match on limbu, limbuRoman or nepali, 1 for a prefix match on one of them, and 2
   * otherwise. Ties go to shorter limbu, then lower id, and at most 120 rows are returned. For
   * example, query "ka" ranks a row with limbuRoman "ka" as 0, "kam" as 1 and "aka" as 2.
   */
  public override fun searchAll(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM dictionary_entries
        |        WHERE (
        |            limbu LIKE '%' || ? || '%'
        |            OR LOWER(limbuRoman) LIKE '%' || LOWER(?) || '%'
        |            OR nepali LIKE '%' || ? || '%'
        |            OR LOWER(englishDef) LIKE '%' || LOWER(?) || '%'
        |        )
        |        AND (? = '' OR LOWER(englishPos) LIKE ? || '%')
        |        ORDER BY
        |            CASE
        |                WHEN limbu = ? OR LOWER(limbuRoman) = LOWER(?) OR nepali = ? THEN 0
        |                WHEN limbu LIKE ? || '%' OR LOWER(limbuRoman) LIKE LOWER(?) || '%' OR nepali LIKE ? || '%' THEN 1
        |                ELSE 2
        |            END,
        |            LENGTH(limbu) ASC,
        |            id ASC
        |        LIMIT 120
        |        
    """.trimMargin()
    // A Flow that reruns the search whenever dictionary_entries changes, so a favorite toggle
    // re-emits the same search with updated flags.
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There are twelve placeholders, bound in the order they appear in the SQL. Indexes 1 to 4
        // take the query for the WHERE substring tests, 5 and 6 take posFilter, and 7 to 12 take
        // the query for the ranking CASE. Inserting a new condition in the SQL shifts every index
        // after it.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        _argIndex = 5
        // The same posFilter goes to the empty test and to the prefix pattern, as in
        // observeFeaturedEntries.
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 6
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 7
        // Indexes 7 to 9 feed the exact-match tests and 10 to 12 the prefix tests. With an empty
        // query, every non-null limbu passes the prefix test, so most rows rank 1 and are then
        // sorted by limbu length and id.
        _stmt.bindText(_argIndex, query)
        _argIndex = 8
        _stmt.bindText(_argIndex, query)
        _argIndex = 9
        _stmt.bindText(_argIndex, query)
        _argIndex = 10
        _stmt.bindText(_argIndex, query)
        _argIndex = 11
        _stmt.bindText(_argIndex, query)
        _argIndex = 12
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        // Each matching row is mapped field by field into a DictionaryEntryEntity, in the order
        // the SQL sorted them.
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches rows whose nepali text contains the query, or whose englishDef contains it ignoring
   * case. Ranking looks only at nepali: exact match first, then prefix, then the rest. Ties go to
   * shorter nepali text, then lower id, up to 120 rows. A hit found only through englishDef
   * therefore always ranks 2.
   */
  public override fun searchNepaliToLimbu(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM dictionary_entries
        |        WHERE (
        |            nepali LIKE '%' || ? || '%'
        |            OR LOWER(englishDef) LIKE '%' || LOWER(?) || '%'
        |        )
        |        AND (? = '' OR LOWER(englishPos) LIKE ? || '%')
        |        ORDER BY
        |            CASE
        |                WHEN nepali = ? THEN 0
        |                WHEN nepali LIKE ? || '%' THEN 1
        |                ELSE 2
        |            END,
        |            LENGTH(nepali) ASC,
        |            id ASC
        |        LIMIT 120
        |        
    """.trimMargin()
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Six placeholders: 1 and 2 take the query for the WHERE clause, 3 and 4 take posFilter,
        // and 5 and 6 take the query for the exact and prefix ranking tests.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 4
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 5
        _stmt.bindText(_argIndex, query)
        _argIndex = 6
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches rows whose limbu contains the query, or whose limbuRoman contains it ignoring case.
   * Exact matches on either column rank first and prefix matches second. Ties go to shorter limbu,
   * then id, up to 120 rows. For example, query "ma" ranks limbuRoman "Ma" as 0, because both
   * sides are lowercased before comparing.
   */
  public override fun searchLimbuToNepali(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM dictionary_entries
        |        WHERE (
        |            limbu LIKE '%' || ? || '%'
        |            OR LOWER(limbuRoman) LIKE '%' || LOWER(?) || '%'
        |        )
        |        AND (? = '' OR LOWER(englishPos) LIKE ? || '%')
        |        ORDER BY
        |            CASE
        |                WHEN limbu = ? OR LOWER(limbuRoman) = LOWER(?) THEN 0
        |                WHEN limbu LIKE ? || '%' OR LOWER(limbuRoman) LIKE LOWER(?) || '%' THEN 1
        |                ELSE 2
        |            END,
        |            LENGTH(limbu) ASC,
        |            id ASC
        |        LIMIT 120
        |        
    """.trimMargin()
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Eight placeholders: 1 and 2 take the query for the WHERE clause, 3 and 4 take posFilter,
        // 5 and 6 take the query for the exact tests, and 7 and 8 take it for the prefix tests.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 4
        _stmt.bindText(_argIndex, posFilter)
        _argIndex = 5
        _stmt.bindText(_argIndex, query)
        _argIndex = 6
        _stmt.bindText(_argIndex, query)
        _argIndex = 7
        _stmt.bindText(_argIndex, query)
        _argIndex = 8
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup of at most five entries whose nepali, limbu or limbuRoman contains the token.
   * There is no part-of-speech filter and no exact-match ranking, only shortest nepali first and
   * then id. It returns an empty list when nothing matches. Because it is not a Flow, later table
   * changes do not update an earlier result.
   */
  public override suspend fun findTokenMatches(token: String): List<DictionaryEntryEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM dictionary_entries
        |        WHERE nepali LIKE '%' || ? || '%'
        |           OR limbu LIKE '%' || ? || '%'
        |           OR LOWER(limbuRoman) LIKE '%' || LOWER(?) || '%'
        |        ORDER BY LENGTH(nepali) ASC, id ASC
        |        LIMIT 5
        |        
    """.trimMargin()
    // Passing true for read-only and false for in-transaction runs the query on a read connection
    // without opening a transaction, like the count methods.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, token)
        _argIndex = 2
        _stmt.bindText(_argIndex, token)
        _argIndex = 3
        _stmt.bindText(_argIndex, token)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every dictionary row whose isFavorite is exactly 1, in id order and with no limit. It
   * re-emits after setEntryFavorite or any other change to dictionary_entries.
   */
  public override fun observeFavoriteEntries(): Flow<List<DictionaryEntryEntity>> {
    val _sql: String = "SELECT * FROM dictionary_entries WHERE isFavorite = 1 ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLimbu: Int = getColumnIndexOrThrow(_stmt, "limbu")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfLimbuDeva: Int = getColumnIndexOrThrow(_stmt, "limbuDeva")
        val _columnIndexOfEnglishPos: Int = getColumnIndexOrThrow(_stmt, "englishPos")
        val _columnIndexOfEnglishDef: Int = getColumnIndexOrThrow(_stmt, "englishDef")
        val _columnIndexOfNepali: Int = getColumnIndexOrThrow(_stmt, "nepali")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<DictionaryEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DictionaryEntryEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLimbu: String
          _tmpLimbu = _stmt.getText(_columnIndexOfLimbu)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpLimbuDeva: String
          _tmpLimbuDeva = _stmt.getText(_columnIndexOfLimbuDeva)
          val _tmpEnglishPos: String
          _tmpEnglishPos = _stmt.getText(_columnIndexOfEnglishPos)
          val _tmpEnglishDef: String
          _tmpEnglishDef = _stmt.getText(_columnIndexOfEnglishDef)
          val _tmpNepali: String
          _tmpNepali = _stmt.getText(_columnIndexOfNepali)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = DictionaryEntryEntity(_tmpId,_tmpLimbu,_tmpLimbuRoman,_tmpLimbuDeva,_tmpEnglishPos,_tmpEnglishDef,_tmpNepali,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits verbs filtered by transitivity and by text. An empty transitivity passes every verb.
   * Otherwise the stored transitivity must equal it, ignoring case, so "VT" matches a stored "vt".
   * An empty query also passes every verb. Otherwise limbuScript, limbuRoman, nepaliScript or
   * rootLemma must contain it. The result is ordered by verbId and has no limit, so an empty query
   * with an empty transitivity returns the whole table.
   */
  public override fun observeVerbs(query: String, transitivity: String): Flow<List<VerbEntryEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM verb_entries
        |        WHERE (? = '' OR LOWER(transitivity) = LOWER(?))
        |        AND (
        |            ? = ''
        |            OR limbuScript LIKE '%' || ? || '%'
        |            OR LOWER(limbuRoman) LIKE '%' || LOWER(?) || '%'
        |            OR nepaliScript LIKE '%' || ? || '%'
        |            OR LOWER(rootLemma) LIKE '%' || LOWER(?) || '%'
        |        )
        |        ORDER BY verbId ASC
        |        
    """.trimMargin()
    return createFlow(__db, false, arrayOf("verb_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes 1 and 2 take transitivity (the empty test, then the comparison), and 3 to 7 take
        // the query (the empty test, then the four substring tests), matching the order of the
        // placeholders in the SQL.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transitivity)
        _argIndex = 2
        _stmt.bindText(_argIndex, transitivity)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        _argIndex = 5
        _stmt.bindText(_argIndex, query)
        _argIndex = 6
        _stmt.bindText(_argIndex, query)
        _argIndex = 7
        _stmt.bindText(_argIndex, query)
        // Looks up all 36 verb columns by name once per run, before stepping through rows, so each
        // row reads by index without repeating the name lookup.
        val _columnIndexOfVerbId: Int = getColumnIndexOrThrow(_stmt, "verbId")
        val _columnIndexOfLimbuScript: Int = getColumnIndexOrThrow(_stmt, "limbuScript")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfTransitivity: Int = getColumnIndexOrThrow(_stmt, "transitivity")
        val _columnIndexOfRootLemma: Int = getColumnIndexOrThrow(_stmt, "rootLemma")
        val _columnIndexOfLimbuScriptRoot: Int = getColumnIndexOrThrow(_stmt, "limbuScriptRoot")
        val _columnIndexOfPresentStemSingular: Int = getColumnIndexOrThrow(_stmt, "presentStemSingular")
        val _columnIndexOfLimbuPresentStem2nd: Int = getColumnIndexOrThrow(_stmt, "limbuPresentStem2nd")
        val _columnIndexOfLimbuPresentStem3rd: Int = getColumnIndexOrThrow(_stmt, "limbuPresentStem3rd")
        val _columnIndexOfPresentStemPlural: Int = getColumnIndexOrThrow(_stmt, "presentStemPlural")
        val _columnIndexOfPastStemSingular: Int = getColumnIndexOrThrow(_stmt, "pastStemSingular")
        val _columnIndexOfLimbuPastStem2nd: Int = getColumnIndexOrThrow(_stmt, "limbuPastStem2nd")
        val _columnIndexOfPastStemPlural: Int = getColumnIndexOrThrow(_stmt, "pastStemPlural")
        val _columnIndexOfFutureStemSingular: Int = getColumnIndexOrThrow(_stmt, "futureStemSingular")
        val _columnIndexOfFutureStemPlural: Int = getColumnIndexOrThrow(_stmt, "futureStemPlural")
        val _columnIndexOfPresentContinueSingular: Int = getColumnIndexOrThrow(_stmt, "presentContinueSingular")
        val _columnIndexOfPresentContinuePlural: Int = getColumnIndexOrThrow(_stmt, "presentContinuePlural")
        val _columnIndexOfPastContinueSingular: Int = getColumnIndexOrThrow(_stmt, "pastContinueSingular")
        val _columnIndexOfPastContinuePlural: Int = getColumnIndexOrThrow(_stmt, "pastContinuePlural")
        val _columnIndexOfFutureContinueSingular: Int = getColumnIndexOrThrow(_stmt, "futureContinueSingular")
        val _columnIndexOfNepaliScript: Int = getColumnIndexOrThrow(_stmt, "nepaliScript")
        val _columnIndexOfNepaliScriptRoot: Int = getColumnIndexOrThrow(_stmt, "nepaliScriptRoot")
        val _columnIndexOfNepaliPresentSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentSingular")
        val _columnIndexOfNepaliPresent2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliPresent2nd")
        val _columnIndexOfNepaliPresent3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliPresent3rd")
        val _columnIndexOfNepaliPresentPlural: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentPlural")
        val _columnIndexOfNepaliPastSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPastSingular")
        val _columnIndexOfNepaliPast2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliPast2nd")
        val _columnIndexOfNepaliPast3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliPast3rd")
        val _columnIndexOfNepaliPastPlural: Int = getColumnIndexOrThrow(_stmt, "nepaliPastPlural")
        val _columnIndexOfNepaliFutureSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliFutureSingular")
        val _columnIndexOfNepaliFuture2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliFuture2nd")
        val _columnIndexOfNepaliFuture3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliFuture3rd")
        val _columnIndexOfNepaliFuturePlural: Int = getColumnIndexOrThrow(_stmt, "nepaliFuturePlural")
        val _columnIndexOfNepaliPresentContinueSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentContinueSingular")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<VerbEntryEntity> = mutableListOf()
        // Reads the 36 columns of each verb row into locals, converting verbId to Int and
        // isFavorite from its stored number to a Boolean.
        while (_stmt.step()) {
          val _item: VerbEntryEntity
          val _tmpVerbId: Int
          _tmpVerbId = _stmt.getLong(_columnIndexOfVerbId).toInt()
          val _tmpLimbuScript: String
          _tmpLimbuScript = _stmt.getText(_columnIndexOfLimbuScript)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpTransitivity: String
          _tmpTransitivity = _stmt.getText(_columnIndexOfTransitivity)
          val _tmpRootLemma: String
          _tmpRootLemma = _stmt.getText(_columnIndexOfRootLemma)
          val _tmpLimbuScriptRoot: String
          _tmpLimbuScriptRoot = _stmt.getText(_columnIndexOfLimbuScriptRoot)
          val _tmpPresentStemSingular: String
          _tmpPresentStemSingular = _stmt.getText(_columnIndexOfPresentStemSingular)
          val _tmpLimbuPresentStem2nd: String
          _tmpLimbuPresentStem2nd = _stmt.getText(_columnIndexOfLimbuPresentStem2nd)
          val _tmpLimbuPresentStem3rd: String
          _tmpLimbuPresentStem3rd = _stmt.getText(_columnIndexOfLimbuPresentStem3rd)
          val _tmpPresentStemPlural: String
          _tmpPresentStemPlural = _stmt.getText(_columnIndexOfPresentStemPlural)
          val _tmpPastStemSingular: String
          _tmpPastStemSingular = _stmt.getText(_columnIndexOfPastStemSingular)
          val _tmpLimbuPastStem2nd: String
          _tmpLimbuPastStem2nd = _stmt.getText(_columnIndexOfLimbuPastStem2nd)
          val _tmpPastStemPlural: String
          _tmpPastStemPlural = _stmt.getText(_columnIndexOfPastStemPlural)
          val _tmpFutureStemSingular: String
          _tmpFutureStemSingular = _stmt.getText(_columnIndexOfFutureStemSingular)
          val _tmpFutureStemPlural: String
          _tmpFutureStemPlural = _stmt.getText(_columnIndexOfFutureStemPlural)
          val _tmpPresentContinueSingular: String
          _tmpPresentContinueSingular = _stmt.getText(_columnIndexOfPresentContinueSingular)
          val _tmpPresentContinuePlural: String
          _tmpPresentContinuePlural = _stmt.getText(_columnIndexOfPresentContinuePlural)
          val _tmpPastContinueSingular: String
          _tmpPastContinueSingular = _stmt.getText(_columnIndexOfPastContinueSingular)
          val _tmpPastContinuePlural: String
          _tmpPastContinuePlural = _stmt.getText(_columnIndexOfPastContinuePlural)
          val _tmpFutureContinueSingular: String
          _tmpFutureContinueSingular = _stmt.getText(_columnIndexOfFutureContinueSingular)
          val _tmpNepaliScript: String
          _tmpNepaliScript = _stmt.getText(_columnIndexOfNepaliScript)
          val _tmpNepaliScriptRoot: String
          _tmpNepaliScriptRoot = _stmt.getText(_columnIndexOfNepaliScriptRoot)
          val _tmpNepaliPresentSingular: String
          _tmpNepaliPresentSingular = _stmt.getText(_columnIndexOfNepaliPresentSingular)
          val _tmpNepaliPresent2nd: String
          _tmpNepaliPresent2nd = _stmt.getText(_columnIndexOfNepaliPresent2nd)
          val _tmpNepaliPresent3rd: String
          _tmpNepaliPresent3rd = _stmt.getText(_columnIndexOfNepaliPresent3rd)
          val _tmpNepaliPresentPlural: String
          _tmpNepaliPresentPlural = _stmt.getText(_columnIndexOfNepaliPresentPlural)
          val _tmpNepaliPastSingular: String
          _tmpNepaliPastSingular = _stmt.getText(_columnIndexOfNepaliPastSingular)
          val _tmpNepaliPast2nd: String
          _tmpNepaliPast2nd = _stmt.getText(_columnIndexOfNepaliPast2nd)
          val _tmpNepaliPast3rd: String
          _tmpNepaliPast3rd = _stmt.getText(_columnIndexOfNepaliPast3rd)
          val _tmpNepaliPastPlural: String
          _tmpNepaliPastPlural = _stmt.getText(_columnIndexOfNepaliPastPlural)
          val _tmpNepaliFutureSingular: String
          _tmpNepaliFutureSingular = _stmt.getText(_columnIndexOfNepaliFutureSingular)
          val _tmpNepaliFuture2nd: String
          _tmpNepaliFuture2nd = _stmt.getText(_columnIndexOfNepaliFuture2nd)
          val _tmpNepaliFuture3rd: String
          _tmpNepaliFuture3rd = _stmt.getText(_columnIndexOfNepaliFuture3rd)
          val _tmpNepaliFuturePlural: String
          _tmpNepaliFuturePlural = _stmt.getText(_columnIndexOfNepaliFuturePlural)
          val _tmpNepaliPresentContinueSingular: String
          _tmpNepaliPresentContinueSingular = _stmt.getText(_columnIndexOfNepaliPresentContinueSingular)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          // The constructor arguments are positional, so their order must match the
          // VerbEntryEntity parameter order. A swapped pair of String fields would compile but put
          // values into the wrong fields.
          _item = VerbEntryEntity(_tmpVerbId,_tmpLimbuScript,_tmpLimbuRoman,_tmpTransitivity,_tmpRootLemma,_tmpLimbuScriptRoot,_tmpPresentStemSingular,_tmpLimbuPresentStem2nd,_tmpLimbuPresentStem3rd,_tmpPresentStemPlural,_tmpPastStemSingular,_tmpLimbuPastStem2nd,_tmpPastStemPlural,_tmpFutureStemSingular,_tmpFutureStemPlural,_tmpPresentContinueSingular,_tmpPresentContinuePlural,_tmpPastContinueSingular,_tmpPastContinuePlural,_tmpFutureContinueSingular,_tmpNepaliScript,_tmpNepaliScriptRoot,_tmpNepaliPresentSingular,_tmpNepaliPresent2nd,_tmpNepaliPresent3rd,_tmpNepaliPresentPlural,_tmpNepaliPastSingular,_tmpNepaliPast2nd,_tmpNepaliPast3rd,_tmpNepaliPastPlural,_tmpNepaliFutureSingular,_tmpNepaliFuture2nd,_tmpNepaliFuture3rd,_tmpNepaliFuturePlural,_tmpNepaliPresentContinueSingular,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all verbs whose isFavorite is exactly 1, in verbId order. It refreshes after
   * setVerbFavorite or any insert into verb_entries.
   */
  public override fun observeFavoriteVerbs(): Flow<List<VerbEntryEntity>> {
    val _sql: String = "SELECT * FROM verb_entries WHERE isFavorite = 1 ORDER BY verbId ASC"
    return createFlow(__db, false, arrayOf("verb_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfVerbId: Int = getColumnIndexOrThrow(_stmt, "verbId")
        val _columnIndexOfLimbuScript: Int = getColumnIndexOrThrow(_stmt, "limbuScript")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfTransitivity: Int = getColumnIndexOrThrow(_stmt, "transitivity")
        val _columnIndexOfRootLemma: Int = getColumnIndexOrThrow(_stmt, "rootLemma")
        val _columnIndexOfLimbuScriptRoot: Int = getColumnIndexOrThrow(_stmt, "limbuScriptRoot")
        val _columnIndexOfPresentStemSingular: Int = getColumnIndexOrThrow(_stmt, "presentStemSingular")
        val _columnIndexOfLimbuPresentStem2nd: Int = getColumnIndexOrThrow(_stmt, "limbuPresentStem2nd")
        val _columnIndexOfLimbuPresentStem3rd: Int = getColumnIndexOrThrow(_stmt, "limbuPresentStem3rd")
        val _columnIndexOfPresentStemPlural: Int = getColumnIndexOrThrow(_stmt, "presentStemPlural")
        val _columnIndexOfPastStemSingular: Int = getColumnIndexOrThrow(_stmt, "pastStemSingular")
        val _columnIndexOfLimbuPastStem2nd: Int = getColumnIndexOrThrow(_stmt, "limbuPastStem2nd")
        val _columnIndexOfPastStemPlural: Int = getColumnIndexOrThrow(_stmt, "pastStemPlural")
        val _columnIndexOfFutureStemSingular: Int = getColumnIndexOrThrow(_stmt, "futureStemSingular")
        val _columnIndexOfFutureStemPlural: Int = getColumnIndexOrThrow(_stmt, "futureStemPlural")
        val _columnIndexOfPresentContinueSingular: Int = getColumnIndexOrThrow(_stmt, "presentContinueSingular")
        val _columnIndexOfPresentContinuePlural: Int = getColumnIndexOrThrow(_stmt, "presentContinuePlural")
        val _columnIndexOfPastContinueSingular: Int = getColumnIndexOrThrow(_stmt, "pastContinueSingular")
        val _columnIndexOfPastContinuePlural: Int = getColumnIndexOrThrow(_stmt, "pastContinuePlural")
        val _columnIndexOfFutureContinueSingular: Int = getColumnIndexOrThrow(_stmt, "futureContinueSingular")
        val _columnIndexOfNepaliScript: Int = getColumnIndexOrThrow(_stmt, "nepaliScript")
        val _columnIndexOfNepaliScriptRoot: Int = getColumnIndexOrThrow(_stmt, "nepaliScriptRoot")
        val _columnIndexOfNepaliPresentSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentSingular")
        val _columnIndexOfNepaliPresent2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliPresent2nd")
        val _columnIndexOfNepaliPresent3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliPresent3rd")
        val _columnIndexOfNepaliPresentPlural: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentPlural")
        val _columnIndexOfNepaliPastSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPastSingular")
        val _columnIndexOfNepaliPast2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliPast2nd")
        val _columnIndexOfNepaliPast3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliPast3rd")
        val _columnIndexOfNepaliPastPlural: Int = getColumnIndexOrThrow(_stmt, "nepaliPastPlural")
        val _columnIndexOfNepaliFutureSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliFutureSingular")
        val _columnIndexOfNepaliFuture2nd: Int = getColumnIndexOrThrow(_stmt, "nepaliFuture2nd")
        val _columnIndexOfNepaliFuture3rd: Int = getColumnIndexOrThrow(_stmt, "nepaliFuture3rd")
        val _columnIndexOfNepaliFuturePlural: Int = getColumnIndexOrThrow(_stmt, "nepaliFuturePlural")
        val _columnIndexOfNepaliPresentContinueSingular: Int = getColumnIndexOrThrow(_stmt, "nepaliPresentContinueSingular")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _result: MutableList<VerbEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VerbEntryEntity
          val _tmpVerbId: Int
          _tmpVerbId = _stmt.getLong(_columnIndexOfVerbId).toInt()
          val _tmpLimbuScript: String
          _tmpLimbuScript = _stmt.getText(_columnIndexOfLimbuScript)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpTransitivity: String
          _tmpTransitivity = _stmt.getText(_columnIndexOfTransitivity)
          val _tmpRootLemma: String
          _tmpRootLemma = _stmt.getText(_columnIndexOfRootLemma)
          val _tmpLimbuScriptRoot: String
          _tmpLimbuScriptRoot = _stmt.getText(_columnIndexOfLimbuScriptRoot)
          val _tmpPresentStemSingular: String
          _tmpPresentStemSingular = _stmt.getText(_columnIndexOfPresentStemSingular)
          val _tmpLimbuPresentStem2nd: String
          _tmpLimbuPresentStem2nd = _stmt.getText(_columnIndexOfLimbuPresentStem2nd)
          val _tmpLimbuPresentStem3rd: String
          _tmpLimbuPresentStem3rd = _stmt.getText(_columnIndexOfLimbuPresentStem3rd)
          val _tmpPresentStemPlural: String
          _tmpPresentStemPlural = _stmt.getText(_columnIndexOfPresentStemPlural)
          val _tmpPastStemSingular: String
          _tmpPastStemSingular = _stmt.getText(_columnIndexOfPastStemSingular)
          val _tmpLimbuPastStem2nd: String
          _tmpLimbuPastStem2nd = _stmt.getText(_columnIndexOfLimbuPastStem2nd)
          val _tmpPastStemPlural: String
          _tmpPastStemPlural = _stmt.getText(_columnIndexOfPastStemPlural)
          val _tmpFutureStemSingular: String
          _tmpFutureStemSingular = _stmt.getText(_columnIndexOfFutureStemSingular)
          val _tmpFutureStemPlural: String
          _tmpFutureStemPlural = _stmt.getText(_columnIndexOfFutureStemPlural)
          val _tmpPresentContinueSingular: String
          _tmpPresentContinueSingular = _stmt.getText(_columnIndexOfPresentContinueSingular)
          val _tmpPresentContinuePlural: String
          _tmpPresentContinuePlural = _stmt.getText(_columnIndexOfPresentContinuePlural)
          val _tmpPastContinueSingular: String
          _tmpPastContinueSingular = _stmt.getText(_columnIndexOfPastContinueSingular)
          val _tmpPastContinuePlural: String
          _tmpPastContinuePlural = _stmt.getText(_columnIndexOfPastContinuePlural)
          val _tmpFutureContinueSingular: String
          _tmpFutureContinueSingular = _stmt.getText(_columnIndexOfFutureContinueSingular)
          val _tmpNepaliScript: String
          _tmpNepaliScript = _stmt.getText(_columnIndexOfNepaliScript)
          val _tmpNepaliScriptRoot: String
          _tmpNepaliScriptRoot = _stmt.getText(_columnIndexOfNepaliScriptRoot)
          val _tmpNepaliPresentSingular: String
          _tmpNepaliPresentSingular = _stmt.getText(_columnIndexOfNepaliPresentSingular)
          val _tmpNepaliPresent2nd: String
          _tmpNepaliPresent2nd = _stmt.getText(_columnIndexOfNepaliPresent2nd)
          val _tmpNepaliPresent3rd: String
          _tmpNepaliPresent3rd = _stmt.getText(_columnIndexOfNepaliPresent3rd)
          val _tmpNepaliPresentPlural: String
          _tmpNepaliPresentPlural = _stmt.getText(_columnIndexOfNepaliPresentPlural)
          val _tmpNepaliPastSingular: String
          _tmpNepaliPastSingular = _stmt.getText(_columnIndexOfNepaliPastSingular)
          val _tmpNepaliPast2nd: String
          _tmpNepaliPast2nd = _stmt.getText(_columnIndexOfNepaliPast2nd)
          val _tmpNepaliPast3rd: String
          _tmpNepaliPast3rd = _stmt.getText(_columnIndexOfNepaliPast3rd)
          val _tmpNepaliPastPlural: String
          _tmpNepaliPastPlural = _stmt.getText(_columnIndexOfNepaliPastPlural)
          val _tmpNepaliFutureSingular: String
          _tmpNepaliFutureSingular = _stmt.getText(_columnIndexOfNepaliFutureSingular)
          val _tmpNepaliFuture2nd: String
          _tmpNepaliFuture2nd = _stmt.getText(_columnIndexOfNepaliFuture2nd)
          val _tmpNepaliFuture3rd: String
          _tmpNepaliFuture3rd = _stmt.getText(_columnIndexOfNepaliFuture3rd)
          val _tmpNepaliFuturePlural: String
          _tmpNepaliFuturePlural = _stmt.getText(_columnIndexOfNepaliFuturePlural)
          val _tmpNepaliPresentContinueSingular: String
          _tmpNepaliPresentContinueSingular = _stmt.getText(_columnIndexOfNepaliPresentContinueSingular)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item = VerbEntryEntity(_tmpVerbId,_tmpLimbuScript,_tmpLimbuRoman,_tmpTransitivity,_tmpRootLemma,_tmpLimbuScriptRoot,_tmpPresentStemSingular,_tmpLimbuPresentStem2nd,_tmpLimbuPresentStem3rd,_tmpPresentStemPlural,_tmpPastStemSingular,_tmpLimbuPastStem2nd,_tmpPastStemPlural,_tmpFutureStemSingular,_tmpFutureStemPlural,_tmpPresentContinueSingular,_tmpPresentContinuePlural,_tmpPastContinueSingular,_tmpPastContinuePlural,_tmpFutureContinueSingular,_tmpNepaliScript,_tmpNepaliScriptRoot,_tmpNepaliPresentSingular,_tmpNepaliPresent2nd,_tmpNepaliPresent3rd,_tmpNepaliPresentPlural,_tmpNepaliPastSingular,_tmpNepaliPast2nd,_tmpNepaliPast3rd,_tmpNepaliPastPlural,_tmpNepaliFutureSingular,_tmpNepaliFuture2nd,_tmpNepaliFuture3rd,_tmpNepaliFuturePlural,_tmpNepaliPresentContinueSingular,_tmpIsFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the 20 history rows with the largest timestamps, newest first. Older rows stay stored
   * but are not emitted. The Flow reruns after insertTranslationHistory or
   * clearTranslationHistory.
   */
  public override fun observeTranslationHistory(): Flow<List<TranslationHistoryEntity>> {
    val _sql: String = "SELECT * FROM translation_history ORDER BY timestamp DESC LIMIT 20"
    return createFlow(__db, false, arrayOf("translation_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceText: Int = getColumnIndexOrThrow(_stmt, "sourceText")
        val _columnIndexOfSourceLanguage: Int = getColumnIndexOrThrow(_stmt, "sourceLanguage")
        val _columnIndexOfLimbuScript: Int = getColumnIndexOrThrow(_stmt, "limbuScript")
        val _columnIndexOfLimbuRoman: Int = getColumnIndexOrThrow(_stmt, "limbuRoman")
        val _columnIndexOfNepaliText: Int = getColumnIndexOrThrow(_stmt, "nepaliText")
        val _columnIndexOfEnglishGloss: Int = getColumnIndexOrThrow(_stmt, "englishGloss")
        val _columnIndexOfPronunciationGuide: Int = getColumnIndexOrThrow(_stmt, "pronunciationGuide")
        val _columnIndexOfCulturalNotes: Int = getColumnIndexOrThrow(_stmt, "culturalNotes")
        val _columnIndexOfWordBreakdownJson: Int = getColumnIndexOrThrow(_stmt, "wordBreakdownJson")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<TranslationHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TranslationHistoryEntity
          val _tmpId: Long
          // The id is read as a full long, unlike the dictionary and verb ids, which are narrowed
          // to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSourceText: String
          _tmpSourceText = _stmt.getText(_columnIndexOfSourceText)
          val _tmpSourceLanguage: String
          _tmpSourceLanguage = _stmt.getText(_columnIndexOfSourceLanguage)
          val _tmpLimbuScript: String
          _tmpLimbuScript = _stmt.getText(_columnIndexOfLimbuScript)
          val _tmpLimbuRoman: String
          _tmpLimbuRoman = _stmt.getText(_columnIndexOfLimbuRoman)
          val _tmpNepaliText: String
          _tmpNepaliText = _stmt.getText(_columnIndexOfNepaliText)
          val _tmpEnglishGloss: String
          _tmpEnglishGloss = _stmt.getText(_columnIndexOfEnglishGloss)
          val _tmpPronunciationGuide: String
          _tmpPronunciationGuide = _stmt.getText(_columnIndexOfPronunciationGuide)
          val _tmpCulturalNotes: String
          _tmpCulturalNotes = _stmt.getText(_columnIndexOfCulturalNotes)
          val _tmpWordBreakdownJson: String
          _tmpWordBreakdownJson = _stmt.getText(_columnIndexOfWordBreakdownJson)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // Builds each history item from the eleven columns in their constructor order.
          // wordBreakdownJson is passed through as raw text, with no parsing here.
          _item = TranslationHistoryEntity(_tmpId,_tmpSourceText,_tmpSourceLanguage,_tmpLimbuScript,_tmpLimbuRoman,_tmpNepaliText,_tmpEnglishGloss,_tmpPronunciationGuide,_tmpCulturalNotes,_tmpWordBreakdownJson,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every history row in one write transaction. observeTranslationHistory then emits an
   * empty list. The dictionary and verb tables are not touched.
   */
  public override suspend fun clearTranslationHistory() {
    val _sql: String = "DELETE FROM translation_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A companion with no state, holding only getRequiredConverters.
   */
  public companion object {
    /**
     * Reports that no converter classes are needed. Every column here maps directly to Int, Long,
     * String or a Boolean encoded inline as 1 or 0.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
