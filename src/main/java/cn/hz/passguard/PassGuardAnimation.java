/*
 * Returns the platform's input-method window animation style as a boxed resource id.
 */
package cn.hz.passguard;

// 返回输入法窗口动画样式
public class PassGuardAnimation
{
    public static Object getAnimation()
    {
        return android.R.style.Animation_InputMethod;
    }
}
