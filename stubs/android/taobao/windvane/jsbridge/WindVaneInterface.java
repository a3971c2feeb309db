/*
 * Stand-in for WindVane's marker for plugin methods a page may call. Plugins here are reached
 * through execute(action, params, callback), so the mark documents those methods; it is kept at
 * run time so it can be read reflectively.
 */
package android.taobao.windvane.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WindVaneInterface {
}
