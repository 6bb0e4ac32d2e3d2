package cn.hz.passguard;

// 封装可执行的接口
public interface doAction
{
	// 执行函数，方法无参无返回
	public void doActionFunction();

	// 提交：键盘显示时关闭键盘
	public void doSubmit();

	public void dosubmit1();

	public void dosubmit2();
}
