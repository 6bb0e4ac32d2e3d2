/*
 * Declares an empty interface that has no methods or constants.
 */
package com.org.protocol;

public interface ClientAuthenticationMethod {
}
