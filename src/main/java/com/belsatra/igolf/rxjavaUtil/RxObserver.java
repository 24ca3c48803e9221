package com.belsatra.igolf.rxjavaUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for calls whose callers only handle the value and the error: subscription and
 * completion need nothing.
 */
public abstract class RxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
