package unnamed

/** Suspend block over [items] that returns its argument once all items are walked. */
class ListIterationContinuation(
    private val items: List<*>,
    private val output: ArrayList<ListItem>
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        val iter = items.iterator()
        while (iter.hasNext()) {
            // The expected item type has no instances: a non-null item fails the cast, a null one has no receiver
            if (iter.next() != null) {
                throw ClassCastException()
            }
            throw NullPointerException()
        }
        return value
    }
}
