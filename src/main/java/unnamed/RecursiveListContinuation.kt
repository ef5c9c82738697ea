package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Suspend block that queues [rootNode] and collects each child listed for it by [dataSource]. */
class RecursiveListContinuation(
    private val rootNode: Node,
    private val dataSource: DataSource,
    private val recursive: Boolean
) : suspend (FlowCollector<Node>) -> Unit {

    override suspend fun invoke(scope: FlowCollector<Node>) {
        val queue = ArrayDeque<Node>()
        queue.addLast(rootNode)
        val iterator = dataSource.list(rootNode).iterator()
        while (iterator.hasNext()) {
            val child = iterator.next()
            TreeCollector.collect(scope, dataSource, queue, child, recursive, false)
        }
    }
}
