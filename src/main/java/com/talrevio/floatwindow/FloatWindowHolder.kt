/*
 * Holds one lazily created builder and one manager built from it. getManager, getInstance and
 * manager all return that same manager, so every caller shares one window and one contentView.
 */
package com.talrevio.floatwindow

object FloatWindowHolder {

    val builder: FloatWindowBuilder by lazy(object : () -> FloatWindowBuilder {
        override fun invoke(): FloatWindowBuilder {
            return FloatWindowBuilder()
        }
    })


    /**
     * Created on first access and pulls in builder; lazy's default synchronized mode gives all
     * threads the same instance.
     */
    private val managerInstance: FloatWindowManager by lazy(object : () -> FloatWindowManager {
        override fun invoke(): FloatWindowManager {
            return FloatWindowManager(builder)
        }
    })

    /** The one manager; Java and Kotlin callers ask for it by this name. */
    @JvmStatic
    fun getManager(): FloatWindowManager = managerInstance

    @JvmStatic
    fun getInstance(): FloatWindowManager = managerInstance

    /**
     * Without this JvmName, the getter would compile to getManager() and clash with the function
     * of that name above.
     */
    @get:JvmName("manager")
    val manager: FloatWindowManager get() = managerInstance
}
