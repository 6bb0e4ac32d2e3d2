/*
 * Declares no methods, so it can serve only as a type marker.
 */
package com.pelvovik.newmdfp;

public interface IUpdateUI {
}
