/*
 * Declares an empty billing-package class with no members or behaviour.
 */
package com.obviren.gpsfix.billing

class BillingModule
