/*
 * Holds the log tag SkuRepository uses, its own simple class name.
 */
package sku

internal object SkuRepositoryLogTag {
    val tag: String = SkuRepository::class.java.simpleName
}
