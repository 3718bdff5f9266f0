/*
 * Declares an empty receiver class with no fields or methods.
 */
package in.co.minedor.pa24.receivers;

public class GcmBroadcastReceiver {}
