/*
 * Declares an empty public class with no fields or methods.
 */
package cn.hz.passguard;

public class PassGuardDriver
{
}
