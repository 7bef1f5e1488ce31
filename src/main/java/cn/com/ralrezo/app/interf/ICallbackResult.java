/*
 * Single callback that hands back a result of any type as Object.
 */
package cn.com.ralrezo.app.interf;

/**
 * 回调结果接口
 */
public interface ICallbackResult {
	public void OnBackResult(Object obj);
}
