/*
 * Runs RecursiveListContinuation and RequestFlowContinuation against a fixed tree, served by a
 * DataSource that lists a node's children by name. A collector records the emitted names in order,
 * and the tests compare the visit orders for a recursive list, a non-recursive list and a request
 * flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** RecursiveListContinuation and RequestFlowContinuation over a small tree. */
class TreeContinuationsTest {
    /**
     * The tree: root has a and b, a has a1 and a2, a1 has a11, and b has b1.
     */
    private val children = mapOf(
        "root" to listOf("a", "b"),
        "a" to listOf("a1", "a2"),
        "a1" to listOf("a11"),
        "b" to listOf("b1")
    )
    /**
     * Names missing from the map give an empty list, so a2, a11 and b1 are leaves.
     */
    private val source = DataSource { node -> children[node.name].orEmpty().map(::Node) }
    private val names = ArrayList<String>()
    private val scope = object : FlowCollector<Node> {
        override suspend fun emit(value: Node) {
            names += value.name
        }
    }

    @Test
    fun recursiveListReachesEveryNodeBelowTheRoot() {
        runBlocking { RecursiveListContinuation(Node("root"), source, true)(scope) }
        // The root itself is not emitted. Under a, both of its children come before the grandchild
        // a11, and then b is followed by b1.
        assertEquals(listOf("a", "a1", "a2", "a11", "b", "b1"), names)
    }

    @Test
    fun nonRecursiveListReachesOnlyTheRootsChildren() {
        runBlocking { RecursiveListContinuation(Node("root"), source, false)(scope) }
        // Without recursion, only the root's direct children are listed.
        assertEquals(listOf("a", "b"), names)
    }

    @Test
    fun requestFlowCollectsStartNodeAndItsChildren() {
        runBlocking { RequestFlowContinuation(source, Node("a"))(scope) }
        // The start node comes first, then only its direct children, so a11 is not reached.
        assertEquals(listOf("a", "a1", "a2"), names)
    }
}
