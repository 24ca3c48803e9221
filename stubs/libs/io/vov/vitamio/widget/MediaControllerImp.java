// Stand-in for Vitamio's MediaControllerImp (video player controls callback): the callback type only; nothing calls it.
package io.vov.vitamio.widget;

public interface MediaControllerImp {
    void onPageTurn();

    void setSpeed();
}
