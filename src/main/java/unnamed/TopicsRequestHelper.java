/*
 * Static helpers with no state; each newBuilder call returns a fresh builder, so settings on one
 * never carry over to another request.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;

/** Makes the builder for a topics request. */
public final class TopicsRequestHelper {
    private TopicsRequestHelper() {
    }

    public static GetTopicsRequest.Builder newBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /** Returns the builder as it is. */
    public static GetTopicsRequest.Builder prepare(GetTopicsRequest.Builder builder) {
        return builder;
    }
}
