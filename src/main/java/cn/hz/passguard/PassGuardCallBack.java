/*
 * Callback contract for a keyboard input component: implementers receive key input, deletion,
 * touch start and finish, show, hide and error events, and report the current text, its length and
 * its maximum length.
 */
package cn.hz.passguard;

// 回调接口
public interface PassGuardCallBack
{
    public int getMaxLength();                  // 字符串最大长度
    public void onInput(String key);            // 输入事件，传入按键值或输入的具体字符串
    public void onDelete();                     // 删除事件
    public void onStart();                      // 触笔事件
    public void onFinish();                     // 抬笔事件
    public void clear();                        // 清除事件
    public void onShow();                       // 系统键盘弹出事件
    public void onHide();                       // 系统键盘收起事件
    public int getLength();                     // 获取字符串长度
    public void onPositionChanged(int x, int y); // 坐标返回事件
    public void onError();						// 错误事件
	public String getInput(); 					// 获取输入值
}
