package com.bravero.framework.mtopriver;

/**
 * Class with no members, fields or behaviour declared here.
 */
public class HZFRiver {
}
