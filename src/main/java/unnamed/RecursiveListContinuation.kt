package unnamed

/** Suspend block that queues [rootNode] and collects each child listed for it by [dataSource]. */
class RecursiveListContinuation(
    private val rootNode: Node,
    private val dataSource: DataSource,
    private val recursive: Boolean
) : suspend (bg0) -> Unit {

    override suspend fun invoke(scope: bg0) {
        val queue = ArrayDeque<Node>()
        queue.addLast(rootNode)
        val iterator = dataSource.list(rootNode).iterator()
        while (iterator.hasNext()) {
            val employee = iterator.next()
            TreeCollector.collect(scope, dataSource, queue, employee, recursive, false)
        }
    }
}
