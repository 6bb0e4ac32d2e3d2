package cn.hz.passguard;

/**
 * Empty class; it declares no members.
 */
public class VibrateHelp {
}
