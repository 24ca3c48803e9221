package com.belsatra.igolf.eventbus;

/**
 * My profile was changed; update is true when screens showing it must reload.
 */
public class UpdateMineInfoEvent {
    private final boolean update;

    public UpdateMineInfoEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
