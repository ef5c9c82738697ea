/*
 * Emits nodes of a tree into a flow in breadth-first order.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collects nodes of a [DataSource] into a [FlowCollector]. */
object TreeCollector {

    /**
     * Emits [node]; with [withChildren] also its children, with [recursive] every node below it,
     * breadth-first through [queue]. Entries already in [queue] are the caller's and stay there.
     */
    suspend fun collect(scope: FlowCollector<Node>, source: DataSource, queue: ArrayDeque<Node>, node: Node, recursive: Boolean, withChildren: Boolean) {
        scope.emit(node)
        // With both flags false only node is emitted and the queue is untouched.
        if (!recursive && !withChildren) return
        // Work is done only on entries from mark onward, so a queue that already holds the
        // caller's entries can be shared.
        val mark = queue.size
        queue.addLast(node)
        while (queue.size > mark) {
            // removeAt(mark) takes this call's oldest entry, giving breadth-first order; without
            // recursive only node is ever queued, so for A with child B with child C, withChildren
            // emits A and B while recursive emits A, B and C.
            for (child in source.list(queue.removeAt(mark))) {
                scope.emit(child)
                if (recursive) queue.addLast(child)
            }
        }
    }
}
