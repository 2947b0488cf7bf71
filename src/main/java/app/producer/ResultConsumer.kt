/*
 * Consumer handed to the producer sequence. It forwards failures, results and progress into its
 * AbstractProducerContext, and it tells that context's listener about a failure or final success
 * only once the context accepts them.
 */
package app.producer

import common.Checks
import references.CloseableRef

class ResultConsumer(val context: AbstractProducerContext<Any>) :
    com.facebook.imagepipeline.producers.b_2<Any>() {
    override public fun g() {
        synchronized(context) {
            Checks.checkState(context.closed)
        }
    }

    override public fun h(throwable: Throwable) {
        val producerContext = context.producerContext
        // The listener hears about the failure only if setFailure accepted it.
        if (context.setFailure(throwable, producerContext.g)) {
            context.consumerListener.onRequestFailure(producerContext, throwable)
        }
    }

    override public fun i(
        i: Int,
        value: Any?,
    ): Unit {
        // The context must be a CloseableProducerContext, otherwise this cast throws
        // ClassCastException.
        val closeableContext = context as CloseableProducerContext<Any>
        // Cloning gives the context its own reference, separate from the one the producer passed
        // in.
        val result = CloseableRef.cloneOrNull(value as CloseableRef<Any>?)
        val isLast = com.facebook.imagepipeline.producers.b_2.e(i)
        // Success is reported once, for the last result, and only if setResult stored it.
        if (closeableContext.setResult(result, isLast, context.producerContext.g) && isLast) {
            closeableContext.consumerListener.onRequestSuccess(closeableContext.producerContext)
        }
    }

    override public fun j(v: Float) {
        context.setProgress(v)
    }
}
