package app.sequence

/**
 * initialValue() followed by nextFunction of each previous value, up to the first null (the
 * library keeps its own generator sequence internal).
 */
class GeneratorSequence<T : Any>(
    val initialValue: () -> T?,
    val nextFunction: (T) -> T?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = SequenceIterator(this)
}
