/*
 * Inflates BarcodeScanActivity's views.
 */
package cn.obvomex.check_sdk

import cn.obvomex.check_sdk.databinding.BangCheckActBarcodeScanBinding

/**
 * activity.layoutInflater is read only when invoked, not at construction, so this may be created
 * as a field of the activity.
 */
class BarcodeScanBindingInitializer(private val activity: BarcodeScanActivity) : () -> BangCheckActBarcodeScanBinding {

    override fun invoke(): BangCheckActBarcodeScanBinding = BangCheckActBarcodeScanBinding.inflate(activity.layoutInflater)
}
