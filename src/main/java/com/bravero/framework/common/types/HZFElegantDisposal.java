/*
 * Single-method contract for objects released by calling dispose on them.
 */
package com.bravero.framework.common.types;

public interface HZFElegantDisposal {
    void dispose();
}
