/*
 * A declaration's version, or one released version inside service.
 */
package vmodl;

public @interface version {
    String value();
    String wsdlName() default "";
    String id() default "";
}
