package com.talrevio.floatwindow

/**
 * One shared builder and manager per process; the manager always gets this same builder.
 */
object FloatWindowHolder {

    val builder: FloatWindowBuilder by lazy(object : () -> FloatWindowBuilder {
        override fun invoke(): FloatWindowBuilder {
            return FloatWindowBuilder()
        }
    })


    val manager: FloatWindowManager by lazy(object : () -> FloatWindowManager {
        override fun invoke(): FloatWindowManager {
            return FloatWindowManager(builder)
        }
    })


}
