// Stand-in for Tencent MTA's MtaSDkException (analytics): thrown by the StatService stand-in when asked to start.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
