/*
 * A single callback that receives its result as a raw, untyped Map.
 */
package com.pelvovik.newmdfp;

import java.util.Map;

public interface authcallback {
	void authresult(Map mp);
}
