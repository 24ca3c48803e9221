// Replacement for afinal's FinalHttp, written from this app's callers: they only construct it and make no calls.
package net.tsz.afinal;

public class FinalHttp {
}
