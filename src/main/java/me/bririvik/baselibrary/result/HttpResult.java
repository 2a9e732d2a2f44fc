/*
 * Holds the parsed response envelope: errno, msg and the typed data. Until a setter runs, errno is
 * 0, data is null and msg is "", so getMsg is non-null unless setMsg(null) is called.
 */
package me.bririvik.baselibrary.result;

/**
 * http请求结果
 */
public class HttpResult<T> {
    private int errno;
    private T data;
    private String msg = "";

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "errno=" + errno +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
