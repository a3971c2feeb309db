/*
 * Inflates ScanActivity's views.
 */
package cn.obvomex.check_sdk

import cn.obvomex.check_sdk.databinding.BangCheckActScanBinding

/**
 * Holds only the activity; the inflater is fetched from it on each invoke, not when this object is
 * built.
 */
class ScanBindingInitializer(private val activity: ScanActivity) : () -> BangCheckActScanBinding {

    override fun invoke(): BangCheckActScanBinding = BangCheckActScanBinding.inflate(activity.layoutInflater)
}
