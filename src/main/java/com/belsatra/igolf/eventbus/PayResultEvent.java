package com.belsatra.igolf.eventbus;

/**
 * The outcome of buying a course (BuyCourseUtil): buy is true once the payment went through.
 */
public class PayResultEvent {
    private final boolean buy;

    public PayResultEvent(boolean buy) {
        this.buy = buy;
    }

    public boolean isBuy() {
        return buy;
    }
}
