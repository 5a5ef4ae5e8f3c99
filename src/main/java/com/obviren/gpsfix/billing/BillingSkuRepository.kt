/*
 * Exposes SkuRepository as is in the billing package, passing its Context straight through.
 */
package com.obviren.gpsfix.billing

import android.content.Context
import sku.SkuRepository

class BillingSkuRepository(context: Context) : SkuRepository(context)
