// Stand-in for Firebase AI's request and response types (see ../FirebaseAI.kt): a schema, the
// generation config that carries it, and the model's response.
package com.google.firebase.ai.type

class Schema private constructor(
    val type: String,
    val description: String? = null,
    val properties: Map<String, Schema>? = null,
    val optionalProperties: List<String>? = null,
    val items: Schema? = null
) {
    companion object {
        fun obj(properties: Map<String, Schema>, optionalProperties: List<String> = emptyList(), description: String? = null) =
            Schema("OBJECT", description, properties, optionalProperties)

        fun string(description: String? = null) = Schema("STRING", description)

        fun array(items: Schema, description: String? = null) = Schema("ARRAY", description, items = items)
    }
}

class GenerationConfig private constructor(val responseMimeType: String?, val responseSchema: Schema?) {
    /**
     * Only the response type and schema are kept; the Firebase AI builder also takes settings such
     * as temperature and maxOutputTokens.
     */
    class Builder {
        var responseMimeType: String? = null
        var responseSchema: Schema? = null

        fun build() = GenerationConfig(responseMimeType, responseSchema)
    }
}

fun generationConfig(init: GenerationConfig.Builder.() -> Unit): GenerationConfig =
    GenerationConfig.Builder().apply(init).build()

class GenerateContentResponse(val text: String?)
