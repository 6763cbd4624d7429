// ChannelFlow is kotlinx.coroutines' internal API; this copy of its subclass uses it as the library does
@file:OptIn(InternalCoroutinesApi::class)

package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [ChannelFlow] that implements an operator chain by collecting the upstream flow [flow]
 * into the downstream [FlowCollector].
 */
@Suppress("UNCHECKED_CAST")
public abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // collects the upstream flow [flow] into the given collector (the library's own names, which
    // its subclasses override and read)
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * Runs upstream in the caller's coroutine whenever possible, and falls back to ChannelFlow's
     * channel only when it must.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        // fast path if nothing needs to be created
        if (capacity == OPTIONAL_CHANNEL) {
            val currentContext = coroutineContext
            val newContext = currentContext + context
            // Adding context changes nothing, so upstream is collected directly with no channel
            // and no context switch.
            if (newContext == currentContext) {
                return flowCollect(collector)
            }
            // (The library's undispatched path for a context with the same dispatcher needs its
            // private UndispatchedContextCollector: such a context takes the channel path below.)
        }
        // Otherwise ChannelFlow creates the channel and producer.
        return super.collect(collector)
    }

    // each value goes into the producer's channel, as the library's SendingCollector does
    final override suspend fun collectTo(scope: ProducerScope<T>): Unit =
        flowCollect(FlowCollector { scope.send(it) })

    final override fun toString(): String = "$flow -> ${super.toString()}"
}

// Channel.OPTIONAL_CHANNEL, which is internal to the library
private const val OPTIONAL_CHANNEL = -3
