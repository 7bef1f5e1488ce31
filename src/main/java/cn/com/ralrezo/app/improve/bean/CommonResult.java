package cn.com.ralrezo.app.improve.bean;

/**
 * 返回Item
 */
public class CommonResult {
}
