package com.bravero.framework.securityimpl;

/**
 *  对称加密SDI实现
 *
 */
public class HZFSymmetricSDI extends HZFCipherSDI {

}
