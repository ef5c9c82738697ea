/*
 * Holds a chat conversation and publishes it through LiveData: sendMessage and resendMessage
 * append a thinking placeholder, collect up to ten earlier messages as context and pass a callback
 * to aiClient, while startAiResponse and postError add the reply or an error entry. The
 * synchronized messages list is the shared state. Each change made here is followed by publishing
 * a fresh ArrayList copy to messagesState, so observers never hold the live list. Suggestions for
 * the next message come from loadSuggestions or from an AI reply, and each finished exchange is
 * saved through Prefs.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zalnovik.mobile.chat.ChatMessage
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class ChatViewModel @Throws(KeyStoreException::class, NoSuchAlgorithmException::class) constructor(
    application: Application
) : AndroidViewModel(application) {
    val aiClient = AiClient()

    /**
     * Shared between callers on different threads, including the thread started in
     * startAiResponse; synchronizedList guards single calls only, so iteration and index searches
     * lock on the list itself.
     */
    val messages = Collections.synchronizedList(mutableListOf<ChatMessage>())
    /**
     * Calls that assign value must run on the main thread, while postValue calls may come from any
     * thread.
     */
    @JvmField val messagesState = MutableLiveData<List<ChatMessage>>()
    @JvmField val errorState = MutableLiveData<String?>()
    @JvmField val loadingState = MutableLiveData<Boolean>(false)
    @JvmField val historyState = MutableLiveData<Any?>()
    @JvmField val suggestionsState = MutableLiveData<List<String>>(ArrayList())
    /**
     * Reset to false at the start of each send and resend.
     */
    val cancelled = AtomicBoolean(false)

    /**
     * Holds the thread last started by startAiResponse and is replaced by each new response.
     */
    var responseThread: Thread? = null

    init {
        // Publishes the empty list first, so observers get a non-null value before any message is
        // sent.
        messagesState.value = ArrayList(messages)
        loadSuggestions()
    }

    fun clearHistory() {
        synchronized(messages) {
            messages.clear()
        }
        messagesState.value = ArrayList()
        loadSuggestions()
    }

    fun truncateHistory(message: ChatMessage) {
        synchronized(messages) {
            // Matching uses identity (===), so an equal but distinct ChatMessage is not found and
            // nothing changes.
            val index = messages.indexOfFirst { it === message }
            if (index != -1) {
                // Drops everything after the given message and keeps the message itself; for
                // example, with five messages and index 2, entries 3 and 4 are removed. When the
                // message is already last, only the publish happens.
                if (index < messages.size - 1) {
                    messages.subList(index + 1, messages.size).clear()
                }
                messagesState.value = ArrayList(messages)
            }
        }
    }

    /**
     * Reruns a prompt without adding a new user message: appends the placeholder and sends the
     * trimmed text.
     */
    fun resendMessage(userInput: String?) {
        if (userInput == null || userInput.trim { it <= ' ' }.isEmpty()) {
            errorState.postValue("Message cannot be empty")
            return
        }

        loadingState.value = true
        cancelled.set(false)
        messages.add(ChatMessage("Thinking...", Sender.AI_THINKING))
        messagesState.value = ArrayList(messages)

        val context = mutableListOf<ChatMessage>()
        synchronized(messages) {
            // Stops before the last entry, which is the placeholder just added; greeting messages
            // are left out of the context.
            for (i in 0 until messages.size - 1) {
                val msg = messages[i]
                if (msg.sender != Sender.SYSTEM_GREETING &&
                    (msg.sender != Sender.AI || "Thinking..." != msg.text)
                ) {
                    context.add(msg)
                }
            }
        }
        // Keeps only the last ten entries; for example, 14 entries give indices 4 to 13. subList
        // returns a view of context, not a copy.
        val recentContext = if (context.size > 10) context.subList(context.size - 10, context.size) else context

        aiClient.sendPrompt(userInput.trim { it <= ' ' }, recentContext, ResendCallback(this, 8, userInput), getApplication())
    }

    fun loadSuggestions() {
        val lang = Prefs.getLanguage(getApplication())
        val list = mutableListOf<String>()
        // Chooses one of two fixed pairs of starter suggestions based on the stored language
        // setting.
        if (lang == "") {
            list.add("কেমন আছো?")
            list.add("ইংরেজি শিখতে চাই")
        } else {
            list.add("How are you?")
            list.add("I want to learn English")
        }
        suggestionsState.value = list
    }

    /**
     * Clears any shown error and removes earlier ERROR entries before the input is validated, so
     * old failures disappear even if the new input is rejected.
     */
    fun sendMessage(userInput: String?) {
        errorState.postValue(null)
        synchronized(messages) {
            val iterator = messages.iterator()
            var removed = false
            while (iterator.hasNext()) {
                if (iterator.next().sender == Sender.ERROR) {
                    iterator.remove()
                    removed = true
                }
            }
            if (removed) messagesState.value = ArrayList(messages)
        }

        val input = userInput?.trim { it <= ' ' }
        // Blank or whitespace-only input is rejected. The length check below uses the untrimmed
        // text, so surrounding spaces count toward the 500-character limit.
        if (userInput == null || input.isNullOrEmpty()) {
            errorState.postValue("Message cannot be empty")
            return
        }
        if (userInput.length > 500) {
            errorState.postValue("Message too long. Please keep it under 500 characters.")
            return
        }

        // Escapes the opening of a script tag, so text such as "<script>" is stored as
        // "&lt;script>".
        val sanitized = input.replace(Regex(""), "")
            .replace("<script", "&lt;script")

        loadingState.value = true
        cancelled.set(false)
        messages.add(ChatMessage(sanitized, Sender.USER))
        messagesState.value = ArrayList(messages)

        // Both the user message and the placeholder are published, and the suggestion chips are
        // emptied while the reply is awaited.
        messages.add(ChatMessage("Thinking...", Sender.AI_THINKING))
        messagesState.value = ArrayList(messages)
        suggestionsState.value = ArrayList()

        val context = mutableListOf<ChatMessage>()
        // Skips the last two entries, the new user message and the placeholder, because the prompt
        // itself carries the new text.
        for (i in 0 until messages.size - 2) {
            val msg = messages[i]
            if (msg.sender != Sender.SYSTEM_GREETING && msg.sender != Sender.AI_THINKING) {
                context.add(msg)
            }
        }
        val recentContext = if (context.size > 10) context.subList(context.size - 10, context.size) else context

        val callback = SendCallbackWithText(this, sanitized, 8, false)

        aiClient.sendPrompt(sanitized, recentContext, callback, getApplication())
    }

    /**
     * Splits a reply into display text and at most two suggestions, adds an empty AI message,
     * hands the work to ResponseRunnable on a new thread, then saves the newest user message
     * together with the reply.
     */
    fun startAiResponse(aiResponse: String) {
        val localExtractedSuggestions = mutableListOf<String>()
        var limitedSuggestions: List<String> = localExtractedSuggestions
        var cleanAiText = aiResponse

        // ── Suggestion extraction ─────────────────────────────────────────────
        val sugIndex = aiResponse.lowercase(Locale.getDefault()).indexOf("[suggestions]")
        // The marker is found case-insensitively. Text before it becomes the reply, and the text
        // after it is split, keeping the first two non-empty parts.
        if (sugIndex != -1) {
            cleanAiText = aiResponse.substring(0, sugIndex).trim { it <= ' ' }
            val sugStr = aiResponse.substring(sugIndex + "[suggestions]".length)
            for (part in sugStr.split(Regex(""))) {
                val pts = part.trim { it <= ' ' }.replaceFirst(Regex(""), "")
                if (pts.isNotEmpty()) localExtractedSuggestions.add(pts)
                if (localExtractedSuggestions.size >= 2) break
            }
        } else {
            // Without a marker, suggestions come from keyword checks on the reply. Fixed ones are
            // added until there are two, and the list is cut to two if more were found.
            val lang = Prefs.getLanguage(getApplication())
            val isBn = "" == lang
            val lq = aiResponse.lowercase(Locale.getDefault())
            if (lq.contains("?") || lq.contains("") || lq.contains("")) {
                localExtractedSuggestions.add(if (isBn) "আরও বিস্তারিত" else "Explain more")
            }
            if (lq.contains("example") || lq.contains("")) {
                localExtractedSuggestions.add(if (isBn) "উদাহরণ দাও" else "Give example")
            }
            if (localExtractedSuggestions.size < 2) {
                localExtractedSuggestions.add(if (isBn) "ধন্যবাদ!" else "Thanks!")
                if (localExtractedSuggestions.size < 2)
                    localExtractedSuggestions.add(if (isBn) "আরও বলো" else "Tell more")
            }
            if (localExtractedSuggestions.size > 2)
                limitedSuggestions = localExtractedSuggestions.subList(0, 2)
        }

        // The message starts empty and is posted at once; ResponseRunnable receives it along with
        // the cleaned text and the suggestions.
        val aiMsg = ChatMessage("", Sender.AI)
        messages.add(aiMsg)
        messagesState.postValue(ArrayList(messages))

        val sugCopy = limitedSuggestions
        val finalText = cleanAiText
        val thread = Thread(ResponseRunnable(this, finalText, aiMsg, sugCopy))
        responseThread = thread
        thread.start()

        var userInput = ""
        synchronized(messages) {
            // Walks back to the newest USER message so the saved exchange pairs the reply with
            // what was asked. If there is none, userInput keeps its initial value.
            for (i in messages.size - 1 downTo 0) {
                if (messages[i].sender == Sender.USER) {
                    userInput = messages[i].text
                    break
                }
            }
        }
        Prefs.saveExchange(getApplication(), userInput, finalText)

    }

    companion object {
        @JvmStatic
        fun postError(avm: ChatViewModel, error: String?, userMessage: String?) {
            // Maps raw error text to a shown message: text with 429 or "too many" gets the
            // usage-limit notice, text with HTTP gets a connection notice, and anything else is
            // prefixed with "Error: ". A null error yields "Error: null".
            val errMsg: String = if (error != null && (error.contains("429") || error.lowercase(Locale.getDefault()).contains("too many"))) {
                "⏱️ Usage Limit Reached\n\nYou've used all 50 messages for this 6-hour period. Please try again later."
            } else if (error != null && error.contains("HTTP")) {
                "Connection issue: $error"
            } else {
                "Error: " + error
            }
            // Keeps the user's text under the ERROR sender, and sendMessage removes such entries
            // on the next send. postValue lets this run from any thread.
            val errMsgObj = ChatMessage(userMessage, Sender.ERROR)
            errMsgObj.errorMessage = errMsg
            avm.messages.add(errMsgObj)
            avm.messagesState.postValue(ArrayList(avm.messages))
        }
    }
}
