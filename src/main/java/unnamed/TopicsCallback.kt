/*
 * Bridges the platform's OutcomeReceiver callback to a suspended coroutine; only one of onResult
 * and onError may fire, since a continuation can be resumed only once.
 */
package unnamed

import android.adservices.topics.GetTopicsResponse
import android.os.OutcomeReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes [continuation] with the topics response, or throws the error into it. */
class TopicsCallback(private val continuation: CancellableContinuation<GetTopicsResponse>) :
    OutcomeReceiver<GetTopicsResponse, Exception> {

    override fun onResult(result: GetTopicsResponse) = continuation.resume(result)

    override fun onError(error: Exception) = continuation.resumeWithException(error)
}
