/*
 * Extends MTCommonService without adding any behaviour of its own.
 */
package com.bravero.jpush;

import com.brinomex.privates.common.component.MTCommonService;

public class UserService extends MTCommonService {
}
