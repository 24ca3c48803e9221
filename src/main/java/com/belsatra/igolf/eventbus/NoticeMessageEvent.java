package com.belsatra.igolf.eventbus;

/**
 * A push notice that FragmentMain shows in a dialog: its title and text.
 */
public class NoticeMessageEvent {
    private final String title;
    private final String content;

    public NoticeMessageEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
