package com.zalsara.rainphotoframe.listener;

/**
 * Told of an action that the ad manager hands back: a code, the action's name and its value.
 */
public interface ActionListener {
    /**
     * The three values come from the ad manager; none is checked here.
     */
    void onAction(int code, String action, String value);
}
