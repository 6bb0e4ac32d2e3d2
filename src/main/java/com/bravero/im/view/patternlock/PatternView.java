/*
 * Empty interface with no methods, implemented by PatternLockWeexView.
 */
package com.bravero.im.view.patternlock;

public interface PatternView {
}
