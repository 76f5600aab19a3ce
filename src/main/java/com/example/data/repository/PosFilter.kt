/*
 * Part-of-speech filters, each carrying a dbPrefix. ALL carries an empty prefix.
 */
package com.example.data.repository

enum class PosFilter(val dbPrefix: String) {
    ALL(""),
    NOUN("n."),
    VERB("v."),
    ADJECTIVE("adj."),
    ADVERB("adv.")
}
