/*
 * Fetches ad topics through Android's TopicsManager. buildTopicsRequest turns TopicsParams into a
 * GetTopicsRequest, request suspends until the manager's callback resumes the coroutine, and
 * toProjectResponse maps each returned topic into a TopicInfo inside a TopicsResult. Subclasses
 * may override the request builder and the fetch step.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.suspendCancellableCoroutine

/** Requests topics from [mTopicsManager] and converts the response into a [TopicsResult]. */
abstract class TopicsRepository(val mTopicsManager: TopicsManager) {

    /** Builds a request object for the topics API call. */
    open fun buildTopicsRequest(request: TopicsParams): GetTopicsRequest {
        val builder = TopicsRequestHelper.newBuilder()
        return TopicsRequestHelper.prepare(builder)
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation)
            .build()
    }

    /** Sends the topics request and returns the converted result. */
    open suspend fun fetchTopics(params: TopicsParams): TopicsResult {
        val getTopicsResponse = request(params)
        return getTopicsResponse.toProjectResponse()
    }

    private suspend fun request(params: TopicsParams): GetTopicsResponse {
        val request = buildTopicsRequest(params)

        // Suspends the caller until TopicsCallback, which holds continuation c, completes it with
        // the manager's response.
        return suspendCancellableCoroutine { c ->
            mTopicsManager.getTopics(request, TopicsExecutor(1), TopicsCallback(c))
        }
    }

    private fun GetTopicsResponse.toProjectResponse(): TopicsResult {
        // Copies the topic id, taxonomy version and model version of each topic, keeping the
        // response order.
        val topics = topics.map {
            val taxonomyVersion = it.taxonomyVersion
            val modelVersion = it.modelVersion
            TopicInfo(it.topicId, taxonomyVersion, modelVersion)
        }

        return TopicsResult(topics)
    }
}
