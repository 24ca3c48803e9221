// Stand-in for JPush's TagAliasCallback (push service): the callback type only; the JPushInterface stand-in never calls it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
