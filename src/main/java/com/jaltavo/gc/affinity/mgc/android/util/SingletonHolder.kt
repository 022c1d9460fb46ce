/*
 * Builds one instance lazily from the creator on the first get, using double-checked locking over
 * a volatile field, then drops the creator. The argument of any later call is ignored.
 */
package com.jaltavo.gc.affinity.mgc.android.util

open class SingletonHolder<out T, in A>(private var creator: ((A) -> T)?) {

    @Volatile
    private var value: T? = null

    fun get(arg: A): T = when {
        value != null -> value!!
        else -> synchronized(this) {
            val temp = value

            when {
                temp != null -> temp

                else -> {
                    val created = creator!!(arg)
                    value = created
                    creator = null

                    created
                }
            }
        }
    }
}
