/*
 * Holds a log tag equal to SkuSubscription's simple class name.
 */
package sku

internal object RepositoryLogTag {
    val tag: String = SkuSubscription::class.java.simpleName
}
