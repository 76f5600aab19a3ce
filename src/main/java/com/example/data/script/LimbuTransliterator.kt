/*
 * Converts Limbu-script text into Latin letters or Devanagari by first splitting it into
 * syllables. splitSyllables walks the string once. It groups a base consonant with any subjoined
 * letter, vowel sign, suppression sign, modifiers and final consonants that follow it into one
 * LimbuSyllable, and turns every other character into a one-character entry. toRoman and
 * toDevanagariPhonetic both call it, join one field of the results and trim the outer whitespace.
 * The lookup maps are read-only and keyed by Limbu code points, so no state changes between calls.
 */
package com.example.data.script

object LimbuTransliterator {

    /**
     * Also reused for the subjoined and final tables, where deva holds a conjunct or halant form
     * rather than a full letter.
     */
    private data class Consonant(val roman: String, val deva: String)
    /**
     * devaIndep is used only when a syllable starts with the bare vowel carrier; devaMatra
     * attaches to a preceding consonant.
     */
    private data class Vowel(val roman: String, val devaIndep: String, val devaMatra: String)

    /**
     * The carrier maps to empty strings so it adds nothing itself; splitSyllables also tests for
     * it by character to choose independent vowel forms.
     */
    private val consonants = mapOf(
        '\u1900' to Consonant("", ""), // vowel carrier
        '\u1901' to Consonant("k", "क"), // KA
        '\u1902' to Consonant("kh", "ख"), // KHA
        '\u1903' to Consonant("g", "ग"), // GA
        '\u1904' to Consonant("gh", "घ"), // GHA
        '\u1905' to Consonant("ng", "ङ"), // NGA
        '\u1906' to Consonant("c", "च"), // CA
        '\u1907' to Consonant("ch", "छ"), // CHA
        '\u1908' to Consonant("j", "ज"), // JA
        '\u1909' to Consonant("jh", "झ"), // JHA
        '\u190A' to Consonant("ny", "ञ"),
        '\u190B' to Consonant("t", "त"), // TA
        '\u190C' to Consonant("th", "थ"), // THA
        '\u190D' to Consonant("d", "द"), // DA
        '\u190E' to Consonant("dh", "ध"), // DHA
        '\u190F' to Consonant("n", "न"), // NA
        '\u1910' to Consonant("p", "प"), // PA
        '\u1911' to Consonant("ph", "फ"), // PHA
        '\u1912' to Consonant("b", "ब"), // BA
        '\u1913' to Consonant("bh", "भ"), // BHA
        '\u1914' to Consonant("m", "म"), // MA
        '\u1915' to Consonant("y", "य"), // YA
        '\u1916' to Consonant("r", "र"), // RA
        '\u1917' to Consonant("l", "ल"), // LA
        '\u1918' to Consonant("w", "व"), // WA
        '\u1919' to Consonant("sh", "श"), // SHA
        '\u191A' to Consonant("sh", "ष"), // SSA
        '\u191B' to Consonant("s", "स"), // SA
        '\u191C' to Consonant("h", "ह")  // HA
    )

    /**
     * Mappings overlap: 1925 and 1928 both give "o", and 1923 and 1927 both give "ए", so the
     * output cannot be mapped back uniquely.
     */
    private val vowels = mapOf(
        '\u1920' to Vowel("a", "आ", "ा"),  // A
        '\u1921' to Vowel("i", "इ", "ि"),  // I
        '\u1922' to Vowel("u", "उ", "ु"),  // U
        '\u1923' to Vowel("ee", "ए", "े"), // EE
        '\u1924' to Vowel("ai", "ऐ", "ै"), // AI
        '\u1925' to Vowel("o", "ओ", "ो"),  // OO
        '\u1926' to Vowel("au", "औ", "ौ"), // AU
        '\u1927' to Vowel("e", "ए", "े"),  // E
        '\u1928' to Vowel("o", "ओ", "ो")   // O
    )

    /**
     * Deva values start with a halant so they join the preceding consonant as a conjunct.
     */
    private val subjoined = mapOf(
        '\u1929' to Consonant("y", "्य"), // subjoined ya
        '\u192A' to Consonant("r", "्र"), // subjoined ra
        '\u192B' to Consonant("w", "्व")  // subjoined wa
    )

    /**
     * Most Devanagari forms are consonant plus halant; 1932 instead gives the anusvara, and both
     * 1932 and 1936 romanize as "m".
     */
    private val finals = mapOf(
        '\u1930' to Consonant("k", "क्"), // final k
        '\u1931' to Consonant("ng", "ङ्"), // final ng
        '\u1932' to Consonant("m", "ं"),  // final m
        '\u1933' to Consonant("t", "त्"), // final t
        '\u1934' to Consonant("n", "न्"), // final n
        '\u1935' to Consonant("p", "प्"), // final p
        '\u1936' to Consonant("m", "म्"), // final m
        '\u1937' to Consonant("r", "र्"), // final r
        '\u1938' to Consonant("l", "ल्")  // final l
    )

    fun containsLimbu(text: String): Boolean {
        // Scans UTF-16 units against the Limbu block; an empty string returns false.
        return text.any { it.code in 0x1900..0x194F }
    }

    fun containsDevanagari(text: String): Boolean {
        // Same check against the Devanagari block.
        return text.any { it.code in 0x0900..0x097F }
    }

    fun toRoman(input: String): String {
        val syllables = splitSyllables(input)
        return syllables.joinToString("") { it.roman }.trim()
    }

    fun toDevanagariPhonetic(input: String): String {
        val syllables = splitSyllables(input)
        return syllables.joinToString("") { it.devanagari }.trim()
    }

    fun splitSyllables(input: String): List<LimbuSyllable> {
        val syllables = mutableListOf<LimbuSyllable>()
        var i = 0
        val len = input.length

        while (i < len) {
            val c = input[i]
            if (c in consonants) {
                var rawStr = StringBuilder()
                val romanSb = StringBuilder()
                val devaSb = StringBuilder()

                val base = consonants[c]!!
                rawStr.append(c)
                // A carrier leaves devaSb empty, and later steps rely on that to pick full or
                // independent letters.
                val isCarrier = (c == '\u1900')
                if (!isCarrier) {
                    romanSb.append(base.roman)
                    devaSb.append(base.deva)
                }

                var nextIdx = i + 1

                // Parse subjoined character
                if (nextIdx < len && input[nextIdx] in subjoined) {
                    val sub = subjoined[input[nextIdx]]!!
                    rawStr.append(input[nextIdx])
                    romanSb.append(sub.roman)
                    if (isCarrier) {
                        // With no consonant to join, the full letter is written without a halant.
                        // Carrier plus subjoined ya gives "य", and a following vowel then uses its
                        // matra because devaSb is no longer empty.
                        devaSb.append(if (sub.roman == "y") "य" else if (sub.roman == "r") "र" else "व")
                    } else {
                        devaSb.append(sub.deva)
                    }
                    nextIdx++
                }

                // Parse vowel sign
                var hasVowelSign = false
                if (nextIdx < len && input[nextIdx] in vowels) {
                    val v = vowels[input[nextIdx]]!!
                    rawStr.append(input[nextIdx])
                    romanSb.append(v.roman)
                    // Carrier plus 1921 gives "इ" and roman "i".
                    if (isCarrier && devaSb.isEmpty()) {
                        devaSb.append(v.devaIndep)
                    } else {
                        devaSb.append(v.devaMatra)
                    }
                    hasVowelSign = true
                    nextIdx++
                }

                // Check for suppression sign (khaswara)
                var suppressedVowel = false
                if (nextIdx < len && input[nextIdx] == '\u193B') {
                    rawStr.append(input[nextIdx])
                    suppressedVowel = true
                    // A bare carrier followed by 193B gets no halant because devaSb is still
                    // empty.
                    if (!hasVowelSign && devaSb.isNotEmpty()) {
                        devaSb.append("्") // adding halant if containing preceding consonants
                    }
                    nextIdx++
                }

                // Romanization always writes the inherent "a". In Devanagari a consonant already
                // implies it, so only a bare carrier needs "अ". For example, 1901 alone gives "ka"
                // and "क".
                if (!hasVowelSign && !suppressedVowel) {
                    romanSb.append("a")
                    if (isCarrier && devaSb.isEmpty()) {
                        devaSb.append("अ")
                    }
                }

                // Modifier signs \u1939 and \u193A
                while (nextIdx < len && (input[nextIdx] == '\u1939' || input[nextIdx] == '\u193A')) {
                    val mod = input[nextIdx]
                    rawStr.append(mod)
                    if (mod == '\u193A') romanSb.append(":")
                    else romanSb.append("'")
                    nextIdx++
                }

                // consume all final consonants and modifiers present immediately after
                while (nextIdx < len) {
                    val fc = input[nextIdx]
                    if (fc in finals) {
                        val f = finals[fc]!!
                        rawStr.append(fc)
                        romanSb.append(f.roman)
                        devaSb.append(f.deva)
                        nextIdx++
                    } else if (fc == '\u1939') {
                        // Modifier after finals
                        rawStr.append(fc)
                        romanSb.append("'")
                        nextIdx++
                    } else if (fc == '\u193B') {
                        // suppression sign: kept in the raw text only
                        rawStr.append(fc)
                        nextIdx++
                    } else {
                        break
                    }
                }

                syllables.add(
                    LimbuSyllable(
                        sirijanga = rawStr.toString(),
                        roman = romanSb.toString(),
                        devanagari = devaSb.toString()
                    )
                )
                // Jumping past every consumed character keeps each input character in exactly one
                // syllable.
                i = nextIdx
            } else {
                // Not a consonant. Might be punctuation or independent signs
                val (romanStr, devaStr) = when {
                    // Handles a final, modifier or punctuation mark that has no consonant before
                    // it; 1939 and 193A add nothing in Devanagari.
                    c in finals -> {
                        val f = finals[c]!!
                        f.roman to f.deva
                    }
                    c == '\u1939' -> "'" to ""
                    c == '\u193A' -> ":" to ""
                    c == '\u1944' -> "!" to "!"
                    c == '\u1945' -> "?" to "?"
                    else -> c.toString() to c.toString()
                }
                syllables.add(
                    LimbuSyllable(
                        sirijanga = c.toString(),
                        roman = romanStr,
                        devanagari = devaStr
                    )
                )
                // Advances one UTF-16 unit, so a surrogate pair becomes two entries.
                i++
            }
        }
        return syllables
    }
}
