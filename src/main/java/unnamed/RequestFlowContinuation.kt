package unnamed

/** Suspend block that collects [startNode] of [source] using a fresh queue. */
class RequestFlowContinuation(
    private val source: DataSource,
    private val startNode: Node
) : suspend (bg0) -> Unit {
    override suspend fun invoke(scope: bg0) {
        val queue = ArrayDeque<Node>()
        TreeCollector.collect(scope, source, queue, startNode, false, true)
    }
}
