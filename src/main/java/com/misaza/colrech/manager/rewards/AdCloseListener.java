/*
 * Called in place of a reward grant when a close-routed ad ends.
 */
package com.misaza.colrech.manager.rewards;

public interface AdCloseListener
{
    void onAdClosed();
}
