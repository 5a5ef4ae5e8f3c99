package sku

import android.content.Context
import android.util.Log
import com.android.billingclient.api.h
import d.a.a.b_2
import d.a.c.d_2
import d.a.c.e_2

open class SkuRepository(private val context: Context) {

    private val observable: d.a.b_2<List<h>> = run {
        val source = d.a.d_2<List<h>> { emitter ->
            Log.d(SkuRepositoryLogTag.tag, "subscribed")

            val listener = e_2<List<h>> { newSkus ->
                if (newSkus != skus) {
                    skus = newSkus
                    emitter.a(newSkus)
                }
            }

            // Each upstream subscription creates its own SkuSubscription, which is disposed and
            // nulled when that subscription is cancelled.
            subscription = SkuSubscription(context, listener)
            emitter.a(object : d_2 {
                override fun a() {
                    Log.d(SkuRepositoryLogTag.tag, "unsubscribed")
                    subscription?.dispose()
                    subscription = null
                }
            })
        }
        d.a.d.b.b_2.a(source, "source is null")
        // Источник оборачивается в публикуемый поток, общий для всех подписчиков
        val published: d.a.e.a_2<List<h>> = d.a.d.d.a.c_2.a(d.a.f.a_2.a(d.a.d.d.a.b_2(source)))
        d.a.f.a_2.a(d.a.d.d.a.d_2(published))
    }

    /**
     * Null until the first list arrives, so subscribe delivers nothing early before then.
     */
    private var skus: List<h>? = null

    var subscription: SkuSubscription? = null

    /**Если внутренний список не пуст, возвращает его сразу в подписчик, далее подписывается на Observable [observable].
     * Если результат отличается от данных во внутреннем списке,
     * то последний заменяется полученным списком.
     */
    fun subscribe(consumer: e_2<List<h>>): b_2 {
        skus?.let {
            consumer.a(it)
        }
        val onError = d.a.d.b.a_2.f
        val onComplete = d.a.d.b.a_2.c
        val onSubscribe: e_2<b_2> = d.a.d.b.a_2.a()
        d.a.d.b.b_2.a(consumer, "onNext is null")
        d.a.d.b.b_2.a(onError, "onError is null")
        d.a.d.b.b_2.a(onComplete, "onComplete is null")
        d.a.d.b.b_2.a(onSubscribe, "onSubscribe is null")
        val observer = d.a.d.c.a_2<List<h>>(consumer, onError, onComplete, onSubscribe)
        // The cached list was already sent above, so a later equal emission is filtered out by the
        // listener.
        observable.a(observer)
        // Pass the returned observer to dispose to stop receiving updates.
        return observer
    }

    companion object {
        @JvmStatic
        fun dispose(subscription: b_2) {
            subscription.a()
        }
    }
}
