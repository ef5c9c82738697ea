package unnamed

/** The topics a [TopicsRepository] fetched. */
class TopicsResult(val topics: List<TopicInfo>)
