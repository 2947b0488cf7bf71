package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app-wide coroutine scope: lives as long as the process, runs on the main thread. */
object AppScope {
    private val mainScope: CoroutineScope = MainScope()

    @JvmStatic
    fun scope(): CoroutineScope = mainScope

    @JvmStatic
    fun get(): CoroutineScope = mainScope

    @JvmStatic
    fun getScope(): CoroutineScope = mainScope

    @JvmStatic
    fun mainScope(): CoroutineScope = mainScope

    @JvmStatic
    fun defaultScope(): CoroutineScope = mainScope
}
