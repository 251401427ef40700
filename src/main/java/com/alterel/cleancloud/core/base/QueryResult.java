package com.alterel.cleancloud.core.base;

/**
 * 数据返回通用类
 */
public class QueryResult
{
    /**
     * response code, HTTP 通信时的返回码
     */
    public int responseCode;
    /**
     * error code 错误码, 0 表示成功
     */
    public int errorCode;
    /**
     * info string 错误描述，辅助调试
     */
    public String info;
    /**
     * response data 响应数据
     */
    public byte[] data;
    /**
     * size of the response data 返回数据的大小
     */
    public int dataSize;
}
