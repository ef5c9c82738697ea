package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Suspend block that collects [startNode] of [source] using a fresh queue. */
class RequestFlowContinuation(
    private val source: DataSource,
    private val startNode: Node
) : suspend (FlowCollector<Node>) -> Unit {
    override suspend fun invoke(scope: FlowCollector<Node>) {
        val queue = ArrayDeque<Node>()
        TreeCollector.collect(scope, source, queue, startNode, false, true)
    }
}
