/*
 * Shares one SkuSubscription among every observer and forwards each changed list to them. The
 * first observe call subscribes to the ref-counted published stream, whose create block builds a
 * SkuSubscription with a listener that stores a differing list in skus and emits it. Later
 * observers join the same stream after first receiving the cached skus synchronously. When all
 * returned Disposables are disposed, the cancellable disposes the SkuSubscription and clears
 * subscription, but skus keeps its last value.
 */
package sku

import android.content.Context
import android.util.Log
import com.android.billingclient.api.h
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.internal.operators.observable.ObservablePublish
import io.reactivex.internal.operators.observable.ObservableRefCount
import io.reactivex.observables.ConnectableObservable
import io.reactivex.plugins.RxJavaPlugins

open class SkuRepository(private val context: Context) {

    private val observable: Observable<List<h>> = run {
        val source = ObservableOnSubscribe<List<h>> { emitter ->
            Log.d(SkuRepositoryLogTag.tag, "subscribed")

            val listener = Consumer<List<h>> { newSkus ->
                if (newSkus != skus) {
                    skus = newSkus
                    emitter.onNext(newSkus)
                }
            }

            subscription = SkuSubscription(context, listener)
            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    Log.d(SkuRepositoryLogTag.tag, "unsubscribed")
                    subscription?.dispose()
                    subscription = null
                }
            })
        }
        ObjectHelper.requireNonNull(source, "source is null")
        // Источник оборачивается в публикуемый поток, общий для всех подписчиков
        val published: ConnectableObservable<List<h>> = ObservablePublish.create(RxJavaPlugins.onAssembly(ObservableCreate(source)))
        // refCount connects on the first subscriber and, when the count drops back to zero,
        // disconnects and runs the cancellable; the next subscriber starts a fresh
        // SkuSubscription.
        RxJavaPlugins.onAssembly(ObservableRefCount(published))
    }

    /**
     * Null until the first list arrives, so observe delivers nothing early before then.
     */
    private var skus: List<h>? = null

    var subscription: SkuSubscription? = null

    /** The live subscription's billing connection, null while there is none. */
    val sku: b.a_2?
        get() = subscription?.billing

    /**Если внутренний список не пуст, возвращает его сразу в подписчик, далее подписывается на Observable [observable].
     * Если результат отличается от данных во внутреннем списке,
     * то последний заменяется полученным списком.
     */
    fun observe(consumer: Consumer<List<h>>): Disposable {
        // A published stream replays nothing, so this call is how a late observer gets the current
        // list; nothing is sent while skus is null.
        skus?.let {
            consumer.accept(it)
        }
        // Without an error handler, a stream error reaches RxJavaPlugins.onError as
        // OnErrorNotImplementedException.
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        val onSubscribe: Consumer<Disposable> = Functions.emptyConsumer()
        ObjectHelper.requireNonNull(consumer, "onNext is null")
        ObjectHelper.requireNonNull(onError, "onError is null")
        ObjectHelper.requireNonNull(onComplete, "onComplete is null")
        ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null")
        val observer = LambdaObserver<List<h>>(consumer, onError, onComplete, onSubscribe)
        observable.subscribe(observer)
        return observer
    }

    companion object {
        @JvmStatic
        fun dispose(subscription: Disposable) {
            subscription.dispose()
        }
    }
}
