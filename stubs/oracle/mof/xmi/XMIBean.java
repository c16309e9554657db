// Stands in for the host library's oracle.mof.xmi.XMIBean, which can't be had: a small working
// replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that the XMIReader calls for an attribute or a composite child. The tag defaults
 * to the method's name less its set/add prefix, with a lower-case first letter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XMIBean {
  /**
   * The attribute or wrapper tag; empty for the default taken from the method's name.
   */
  String tag() default "";

  /**
   * How the value is passed to the method.
   */
  XMIPropertyType type() default XMIPropertyType.DEFAULT;
}
