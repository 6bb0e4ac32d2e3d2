/*
 * Declares a single callback that passes a string to its implementers.
 */
package cn.hz.passguard;

public interface SynKeyboardInput
{
    public void synKeyboardInput(String str);
}
