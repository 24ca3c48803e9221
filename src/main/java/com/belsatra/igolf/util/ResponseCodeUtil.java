/*
 * Calls the subclass's `doOnNext` during construction only when the code is 200; any other code
 * does nothing.
 */
package com.belsatra.igolf.util;

/**
 * @description : 200->可以进行业务处理
 */


public abstract class ResponseCodeUtil {
    private int code;

    public ResponseCodeUtil(int code) {
        this.code=code;
        judgeCode(code);
    }

    private void judgeCode(int code) {
        if(code==200){
            doOnNext();
        }
    }

    protected abstract void doOnNext();
}
