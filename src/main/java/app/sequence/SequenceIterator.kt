package app.sequence

import java.util.NoSuchElementException

class SequenceIterator<T : Any>(val source: GeneratorSequence<T>) : Iterator<T> {
    var nextValue: T? = null

    // -2: nothing computed yet, -1: value handed out, 0: no more values, 1: value ready
    var state = -2

    fun step() {
        // The first step uses initialValue; each later step passes the previous value to
        // nextFunction.
        nextValue = if (state == -2) source.initialValue() else source.nextFunction(nextValue!!)
        // A null value ends the sequence.
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        // hasNext computes ahead, so the following next() returns that value without stepping
        // again.
        if (state < 0) step()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) step()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue as T
        // nextValue is kept: the following step derives from it
        state = -1
        return result
    }
}
