package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * A [ChannelFlow] that implements an operator chain by collecting the upstream flow [f]
 * into the downstream [FlowCollector].
 */
@Suppress("UNCHECKED_CAST")
public abstract class ChannelFlowOperator<S, T>(
    @JvmField public val f: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // collects the upstream flow [f] into the given collector
    public abstract suspend fun i(collector: FlowCollector<T>)

    /**
     * Runs upstream in the caller's coroutine whenever possible, and falls back to ChannelFlow's
     * channel only when it must.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        // fast path if nothing needs to be created
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val currentContext = coroutineContext
            val newContext = currentContext + context
            // Adding context changes nothing, so upstream is collected directly with no channel
            // and no context switch.
            if (newContext == currentContext) {
                return i(collector)
            }
            // Same dispatcher means no thread hop is needed, so upstream runs undispatched in the
            // merged context.
            if (newContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor]) {
                // SendingCollector and NopCollector pass through; any other collector is wrapped
                // with the caller's context.
                val safeCollector = if (collector is SendingCollector || collector is NopCollector) collector
                else UndispatchedContextCollector(collector, currentContext)
                return collectWithContextUndispatched2(safeCollector, newContext)
            }
        }
        // Otherwise ChannelFlow creates the channel and producer.
        return super.collect(collector)
    }

    private suspend fun collectWithContextUndispatched2(collector: FlowCollector<T>, newContext: CoroutineContext) {
        withContextUndispatched(newContext, collector, threadContextElements(newContext)) { i(it) }
    }

    final override suspend fun collectTo(scope: ProducerScope<T>): Unit =
        i(SendingCollector(scope))

    final override fun toString(): String = "$f -> ${super.toString()}"
}
