/*
 * A single-method interface, so a lambda can supply a node's children.
 */
package unnamed

/** Lists the children of a node. */
fun interface DataSource {
    fun list(node: Node): List<Node>
}
