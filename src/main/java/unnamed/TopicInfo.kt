package unnamed

/** One topic of a [TopicsResult]. */
class TopicInfo(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)
