/*
 * Callback interface with one method, succ, which receives a UserInfo.
 */
package com.belsatra.igolf.Bean;

public interface UserCallBack {
    public void succ(UserInfo bean);
}
