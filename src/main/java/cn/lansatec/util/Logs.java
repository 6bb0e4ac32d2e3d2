/*
 * Declares no members; the class body is empty.
 */
package cn.lansatec.util;

public class Logs {
}
