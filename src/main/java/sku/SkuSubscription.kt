/*
 * Opens a b.a_2 on construction and passes each list it reports straight to listener. dispose
 * closes it and clears the reference.
 */
package sku

import android.content.Context
import android.util.Log
import com.android.billingclient.api.h
import io.reactivex.functions.Consumer

/**
 * One open billing connection: hands its owned purchases to listener, at once and whenever they
 * change, until dispose closes it.
 */
class SkuSubscription(context: Context, listener: Consumer<List<h>>) {

    /** The billing connection, null once disposed. */
    var billing: b.a_2? = null
        private set

    init {
        Log.d(RepositoryLogTag.tag, "connect")
        billing = b.a_2(context) { purchases -> listener.accept(purchases) }
    }

    fun dispose() {
        Log.d(RepositoryLogTag.tag, "dispose")
        // The safe call means a second dispose only logs and clears the reference again.
        billing?.close()
        billing = null
    }
}
