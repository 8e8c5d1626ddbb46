package app.listeners;

import kotlin.jvm.functions.Function3;
import app.settings.ResolutionFragment;
import utils.DeviceUtils;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.models.EpisodeModel;

import java.util.ArrayList;
import java.util.Objects;

public final class SeriesPlayerListener implements ResolutionFragment.TrackSelectedListener, Function3 {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerListener(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override // ItemCallback
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        EpisodeModel episodeModel = (EpisodeModel) obj;
        Integer num = (Integer) obj2;
        Boolean bool = (Boolean) obj3;
        int flag = SeriesPlayerActivity.ACTIVITY_FLAG;
        Objects.requireNonNull(seriesPlayerActivity);
        if (bool.booleanValue()) {
            if (seriesPlayerActivity.episodePosition != num.intValue()) {
                seriesPlayerActivity.releasePlayer();
                seriesPlayerActivity.episodePosition = num.intValue();
                seriesPlayerActivity.playEpisode(num.intValue());
                seriesPlayerActivity.showControls(false);
                seriesPlayerActivity.controlsLayout.setVisibility(8);
                return kotlin.Unit.INSTANCE;
            }
            return kotlin.Unit.INSTANCE;
        }
        seriesPlayerActivity.focusedPosition = num.intValue();
        seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsRunnable);
        seriesPlayerActivity.scheduleHideControls();
        return kotlin.Unit.INSTANCE;
    }

    @Override // ResolutionFragment.Listener
    public final void onIndexSelected(int index) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        seriesPlayerActivity.resizeModeIndex = index;
        String str = (String) ((ArrayList) DeviceUtils.getResizeModes()).get(index);
        int resizeMode = 3;
        float aspectRatio = 0.0f;
        if (index != 0) {
            if (index == 2) {
                resizeMode = 2;
                aspectRatio = 1.7777778f;
            } else if (index == 3) {
                resizeMode = 2;
                aspectRatio = 1.6f;
            } else if (index == 4) {
                resizeMode = 2;
                aspectRatio = 1.3333334f;
            } else if (index != 5) {
                resizeMode = 0;
            } else {
                resizeMode = 2;
                aspectRatio = 1.5f;
            }
        }
        seriesPlayerActivity.aspectRatioFrame.setAspectRatio(aspectRatio);
        seriesPlayerActivity.playerView.setResizeMode(resizeMode);
        seriesPlayerActivity.resizeModeText.setText(str);
        seriesPlayerActivity.resizeModeText.setVisibility(0);
        seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideResizeTextRunnable);
        seriesPlayerActivity.resizeTextCountdown = 2;
        seriesPlayerActivity.hideResizeTextRunnable = new HideResizeTextRunnable(seriesPlayerActivity, 6);
        seriesPlayerActivity.hideResizeTextRunnable.run();
    }
}
