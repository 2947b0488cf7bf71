/*
 * Result source that, during construction, copies the request extras, reports the request start,
 * and then runs the producer sequence with a ResultConsumer that feeds results back into it.
 * Closing a source whose request is unfinished reports a cancellation.
 */
package app.producer

import com.facebook.imagepipeline.producers.c1_2
import com.facebook.imagepipeline.producers.e0_2
import com.facebook.imagepipeline.producers.k1_2

import datasource.ResultSource
import listener.RequestEvents
import tracing.SystemTrace

abstract class AbstractProducerContext<T>(
    producerSequence: c1_2,
    val producerContext: k1_2,
    consumerListener: e0_2,
) : ResultSource<T>() {
    val consumerListener: RequestEvents = consumerListener

    init {
        SystemTrace.isTracing()
        this.extras = producerContext.g
        SystemTrace.isTracing()
        // The start is reported before the sequence runs, so any consumer callback comes after it.
        this.consumerListener.onRequestStart(producerContext)
        SystemTrace.isTracing()
        producerSequence.a(ResultConsumer(this as AbstractProducerContext<Any>), producerContext)
    }

    final override fun close(): Boolean {
        if (!super.close()) return false
        // Cancellation is reported only by the first close that succeeds, and only while the
        // request is unfinished.
        if (!isFinished()) {
            consumerListener.onRequestCancellation(producerContext)
            producerContext.j()
        }
        return true
    }
}
