package unnamed

/** Receives the nodes that [TreeCollector] collects. */
interface bg0 {
    suspend fun emit(node: Node)
}
