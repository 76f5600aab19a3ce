// Stand-in for Firebase AI (com.google.firebase:firebase-ai), which no registry here serves. A
// generative model service can't be rebuilt: the model makes no translation, it answers with what
// FirebaseAI.reply gives for the prompt, and with no text while no reply is set.
package com.google.firebase.ai

import com.google.firebase.Firebase
import com.google.firebase.ai.type.GenerateContentResponse
import com.google.firebase.ai.type.GenerationConfig

object FirebaseAI {
    /** The model's answer as a function of the prompt; null answers with no text. */
    @Volatile
    var reply: ((prompt: String) -> String?)? = null
}

val Firebase.ai: FirebaseAI
    get() = FirebaseAI

fun FirebaseAI.generativeModel(modelName: String, generationConfig: GenerationConfig? = null): GenerativeModel =
    GenerativeModel(modelName, generationConfig)

class GenerativeModel internal constructor(val modelName: String, val generationConfig: GenerationConfig?) {
    suspend fun generateContent(prompt: String): GenerateContentResponse =
        GenerateContentResponse(FirebaseAI.reply?.invoke(prompt))
}
