package unnamed

/** Element type of [ListIterationContinuation]'s output; it has no instances. */
class ListItem private constructor()
