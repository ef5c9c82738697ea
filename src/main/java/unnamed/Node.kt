package unnamed

/** A node of a tree that a [DataSource] lists. */
class Node(val name: String)
