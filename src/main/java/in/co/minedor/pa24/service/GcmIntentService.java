/*
 * Declares an empty class with no fields or methods.
 */
package in.co.minedor.pa24.service;

public class GcmIntentService {
}
