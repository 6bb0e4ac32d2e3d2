package cn.com.bravero.framework.zfcore.storageimpl;

public final class R
{

    public R()
    {
    }

    public static final class string
    {

        public static final int app_name = 0x7f110067;

    }

}
