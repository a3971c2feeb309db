/* Stand-in: marks a BridgeExtension method as the handler of the API call with its name. */
package com.alibaba.ariver.kernel.api.extension.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionFilter {
}
