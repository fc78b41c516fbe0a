/*
 * A declaration's privilege id, such as System.Read or Host.Reboot.
 */
package vmodl;

public @interface privilege {
    String value();
}
