/*
 * Inflates OcrActivity's views.
 */
package cn.obvomex.check_sdk

import cn.obvomex.check_sdk.databinding.BangCheckActOcrBinding

class OcrBindingInitializer(private val activity: OcrActivity) : () -> BangCheckActOcrBinding {

    /**
     * Each call inflates a new, separate view tree, so invoking it twice yields two unrelated
     * bindings.
     */
    override fun invoke(): BangCheckActOcrBinding = BangCheckActOcrBinding.inflate(activity.layoutInflater)
}
