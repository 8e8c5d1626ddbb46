/*
 * Runs one of two one-second ticks for LiveChannelActivity, chosen by mode. Mode 0 counts down the
 * typed channel number; when its counter reads zero it tunes to that number or asks for a PIN. Any
 * other mode counts down the info panel timer and hides the panel at zero. Each tick decrements
 * the activity's counter and reposts the activity's own runnable field, not this object, on the
 * activity's handler one second later.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.models.EPGChannel;

public final class LiveChannelTickRunnable implements Runnable {
    /**
     * 0 selects the number-entry tick; every other value selects the info-hide tick.
     */
    public final int mode;
    public final LiveChannelActivity activity;

    public LiveChannelTickRunnable(LiveChannelActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        long uptimeMillis;
        switch (mode) {
            case 0:
                final LiveChannelActivity liveChannelActivity = this.activity;
                // Removes any queued number-entry tick before the repost at the end, so repeated
                // posting leaves at most one copy queued.
                liveChannelActivity.handler.removeCallbacks(liveChannelActivity.numberInputRunnable);
                // Acts only on the tick where the counter is exactly zero and decrements
                // afterwards. A counter of 2 acts on the third tick, then drops to -1 and does
                // nothing more unless something sets it again.
                if (liveChannelActivity.numberInputCountdown == 0) {
                    int i = 0;
                    // There is no break, so when several channels share the number the last one
                    // wins. Only a match assigns selectedChannel, so with no match it keeps the
                    // value it held before this tick.
                    while (i < liveChannelActivity.channels.size()) {
                        // getNum must parse as an int; a blank or non-numeric channel number
                        // throws NumberFormatException out of run.
                        if (Integer.parseInt(liveChannelActivity.channels.get(i).getNum()) == liveChannelActivity.enteredNumber) {
                            liveChannelActivity.selectedChannel = liveChannelActivity.channels.get(i);
                            liveChannelActivity.selectedPosition = i;
                        }
                        i++;
                    }
                    EPGChannel channel = liveChannelActivity.selectedChannel;
                    // The typed digits are cleared whether or not a channel was found.
                    liveChannelActivity.numberInput = "";
                    if (channel == null) {
                        liveChannelActivity.numberTextView.setText("");
                        liveChannelActivity.numberTextView.setVisibility(View.GONE);
                        Toast.makeText(liveChannelActivity, liveChannelActivity.wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();
                    } else {
                        liveChannelActivity.numberTextView.setText("");
                        liveChannelActivity.numberTextView.setVisibility(View.GONE);
                        // Plays directly when locking is off or neither the category nor the channel is locked.
                        // Otherwise it asks for a PIN first.
                        if (!liveChannelActivity.asksPin(liveChannelActivity.selectedChannel)) {
                            liveChannelActivity.playChannel(liveChannelActivity.selectedChannel);
                            // After playback starts, the list selection, info refresh and scroll
                            // all follow the chosen position.
                            liveChannelActivity.channelListView.setSelectedPosition(liveChannelActivity.selectedPosition);
                            liveChannelActivity.handler.removeCallbacks(liveChannelActivity.channelChangeRunnable);
                            liveChannelActivity.refreshInfo(liveChannelActivity.infoSource);
                            liveChannelActivity.scrollToChannel(liveChannelActivity.selectedPosition);
                            // The panel is made visible only when infoEnabled is set.
                            if (liveChannelActivity.infoLayout.getVisibility() == View.GONE && liveChannelActivity.infoEnabled) {
                                liveChannelActivity.infoLayout.setVisibility(View.VISIBLE);
                            }
                            liveChannelActivity.handler.removeCallbacks(liveChannelActivity.infoHideRunnable);
                            liveChannelActivity.restartInfoTimer();
                        } else {
                            // Hands the channel and its position to the PIN request instead of
                            // playing it here.
                            liveChannelActivity.requestPinForChannel(liveChannelActivity.selectedChannel, liveChannelActivity.selectedPosition, 2);
                        }
                    }
                }
                liveChannelActivity.numberInputCountdown--;
                // uptimeMillis excludes deep sleep, so the one-second spacing does not count time
                // the device is asleep.
                uptimeMillis = SystemClock.uptimeMillis() + 1000L;
                liveChannelActivity.handler.postAtTime(liveChannelActivity.numberInputRunnable, uptimeMillis);
                return;
            default:
                final LiveChannelActivity liveChannelActivity2 = this.activity;
                // Hides only when the counter is exactly zero and the panel is still visible.
                // Unlike mode 0, nothing removes a queued copy before the repost.
                if (liveChannelActivity2.infoHideCountdown == 0 && liveChannelActivity2.infoLayout.getVisibility() == View.VISIBLE) {
                    liveChannelActivity2.infoLayout.setVisibility(View.GONE);
                    liveChannelActivity2.focusState = 2;
                    liveChannelActivity2.updateFocus(false);
                }
                liveChannelActivity2.infoHideCountdown--;
                uptimeMillis = SystemClock.uptimeMillis() + 1000L;
                liveChannelActivity2.handler.postAtTime(liveChannelActivity2.infoHideRunnable, uptimeMillis);
                return;
        }
    }
}
