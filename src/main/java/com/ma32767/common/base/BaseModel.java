package com.ma32767.common.base;

/**
 * 框架中的每个 Model 都需要实现此接口
 */
public interface BaseModel {
}
