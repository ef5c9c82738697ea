/*
 * Runs TopicsRepository against a Robolectric shadow of the platform TopicsManager that @Config
 * installs. The shadow records each GetTopicsRequest and answers on the executor it is given, with
 * either the test's topics or its error. The tests check that TopicsParams reach the request, that
 * each Topic's three values are carried over, and that a manager error is rethrown as the same
 * instance, not wrapped.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TopicsRepositoryTest.ShadowTopicsManager::class])
class TopicsRepositoryTest {

    /** Answers getTopics from the test's own topics, or with its error. */
    @Implements(TopicsManager::class)
    class ShadowTopicsManager {
        /**
         * Each test sets these fields before fetching, and request keeps the last request for its
         * assertions.
         */
        var topics = emptyList<Topic>()
        var error: Exception? = null
        var request: GetTopicsRequest? = null

        @Implementation
        protected fun getTopics(
            request: GetTopicsRequest,
            executor: Executor,
            callback: OutcomeReceiver<GetTopicsResponse, Exception>
        ) = executor.execute {
            this.request = request
            // A set error takes priority; otherwise the response is built from the current topics.
            error?.let { callback.onError(it) } ?: callback.onResult(GetTopicsResponse.Builder(topics).build())
        }
    }

    private val manager = TopicsManager(RuntimeEnvironment.getApplication())
    /**
     * Shadow.extract returns the shadow Robolectric attached to this manager, so setting its
     * fields controls what getTopics answers.
     */
    private val shadow = Shadow.extract<ShadowTopicsManager>(manager)
    /**
     * An anonymous subclass that overrides nothing.
     */
    private val repository = object : TopicsRepository(manager) {}

    @Test
    fun fetchTopicsCarriesEachTopic() {
        // Topic takes taxonomy version, model version and topic ID, in that order, which is why
        // the asserts below expect 10 and 11 as the IDs.
        shadow.topics = listOf(Topic(2L, 5L, 10), Topic(3L, 6L, 11))
        val params = TopicsParams().apply { adsSdkName = "sdk"; shouldRecordObservation = false }
        val topics = runBlocking { repository.fetchTopics(params) }.topics
        assertEquals("sdk", shadow.request!!.adsSdkName)
        assertFalse(shadow.request!!.shouldRecordObservation())
        assertEquals(listOf(10, 11), topics.map { it.topicId })
        assertEquals(listOf(2L, 3L), topics.map { it.taxonomyVersion })
        assertEquals(listOf(5L, 6L), topics.map { it.modelVersion })
    }

    @Test
    fun managerErrorIsThrown() {
        val error = IllegalStateException("no service")
        shadow.error = error
        val thrown = runCatching { runBlocking { repository.fetchTopics(TopicsParams()) } }.exceptionOrNull()
        // assertSame requires the very exception the manager reported, not a wrapper around it.
        assertSame(error, thrown)
    }
}
