/*
 * Holds a single shared static flag, clicked, which starts as false.
 */
package brabelix.module;

public class NotificationClick {
    public static boolean clicked = false;
}
