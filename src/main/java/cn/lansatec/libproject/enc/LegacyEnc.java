package cn.lansatec.libproject.enc;

/**
 * an implementation of {@link IEnc}
 */
@Deprecated
public class LegacyEnc implements IEnc{
}
