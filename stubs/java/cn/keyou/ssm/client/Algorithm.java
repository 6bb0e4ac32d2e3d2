package cn.keyou.ssm.client;

/**
 * Stand-in for the key-management client's algorithm names (not served).
 */
public enum Algorithm {
    SM2
}
