/* Stand-in: binds a handler parameter to the call's BridgeCallback. */
package com.alibaba.ariver.kernel.api.extension.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingCallback {
}
