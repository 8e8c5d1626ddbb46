/*
 * Handles a subtitle language pick for three player activities, with the same steps in each
 * branch. It records subtitleIndex and switches the text track off when the last entry is picked.
 * Otherwise, when the matching file has a non-empty file id, it posts a request built from uid and
 * that id to the configured base URL plus "/api/get-subtitle-content". The activity is set as the
 * request's callback, so it receives the subtitle content. type must match the runtime class of
 * instance, or the cast throws ClassCastException.
 */
package app.listeners;

import com.fenvozo.livestore.activities.MoviePlayerActivity;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;
import com.fenvozo.livestore.models.SubtitleLanguageModel;
import com.google.android.exoplayer2.C;

import java.util.List;

import app.settings.SubtitleTrackFragment;
import app.base.BaseActivity;
import app.network.ApiRequest;
import app.utils.PayloadCodec;

public final class SubtitleSelectListener implements SubtitleTrackFragment.TrackSelectedListener {
    public final int type; // 0 = MoviePlayer, 1 = SeriesPlayer, otherwise MovieMobile
    public final BaseActivity instance;
    /**
     * Combined with the chosen file's id by PayloadCodec to form the request payload.
     */
    public final String uid;
    /**
     * Only its size is read, to tell whether the last entry, meaning subtitles off, was picked.
     */
    public final List languages;
    /**
     * Holds SubtitleLanguageModel.FileModel items, read at the same index as the matching language
     * entry.
     */
    public final List files;

    public SubtitleSelectListener(BaseActivity instance, List languages, List files, String uid, int type) {
        this.type = type;
        this.instance = instance;
        this.languages = languages;
        this.files = files;
        this.uid = uid;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (type) {
            case 0:
                MoviePlayerActivity moviePlayer = (MoviePlayerActivity) instance;
                moviePlayer.subtitleIndex = index;
                if (index == languages.size() - 1) {
                    // Unlike SubtitleDownloadListener, this passes null as the track groups along
                    // with -1 for both positions.
                    moviePlayer.selectTrack(null, C.TRACK_TYPE_TEXT, -1, -1);
                } else {
                    // With an empty file id, nothing is requested, although subtitleIndex has
                    // already been updated.
                    if (!((SubtitleLanguageModel.FileModel) files.get(moviePlayer.subtitleIndex)).getFile_id().isEmpty()) {
                        String fileId = ((SubtitleLanguageModel.FileModel) files.get(moviePlayer.subtitleIndex)).getFile_id();
                        ApiRequest request = new ApiRequest(moviePlayer, 2000);
                        request.sendRequest(PayloadCodec.buildSubtitlePayload(uid, fileId), moviePlayer.config.getBaseUrl() + "/api/get-subtitle-content", "", "", "", "", "", "");
                        // The response goes to the movie activity through this callback.
                        request.callback = moviePlayer;
                    }
                }
                break;

            case 1:
                // Same steps as case 0, for the series player.
                SeriesPlayerActivity seriesPlayer = (SeriesPlayerActivity) instance;
                seriesPlayer.subtitleIndex = index;
                if (index == languages.size() - 1) {
                    seriesPlayer.selectTrack(null, C.TRACK_TYPE_TEXT, -1, -1);
                } else {
                    if (!((SubtitleLanguageModel.FileModel) files.get(seriesPlayer.subtitleIndex)).getFile_id().isEmpty()) {
                        String fileId = ((SubtitleLanguageModel.FileModel) files.get(seriesPlayer.subtitleIndex)).getFile_id();
                        ApiRequest request = new ApiRequest(seriesPlayer, 2000);
                        request.sendRequest(PayloadCodec.buildSubtitlePayload(uid, fileId), seriesPlayer.config.getBaseUrl() + "/api/get-subtitle-content", "", "", "", "", "", "");
                        request.callback = seriesPlayer;
                    }
                }
                break;

            default:
                // Any type other than 0 or 1 reaches this branch, which casts to the mobile movie
                // player.
                MovieMobilePlayer mobilePlayer = (MovieMobilePlayer) instance;
                mobilePlayer.subtitleIndex = index;
                if (index == languages.size() - 1) {
                    mobilePlayer.selectTrack(null, C.TRACK_TYPE_TEXT, -1, -1);
                } else {
                    if (!((SubtitleLanguageModel.FileModel) files.get(mobilePlayer.subtitleIndex)).getFile_id().isEmpty()) {
                        String fileId = ((SubtitleLanguageModel.FileModel) files.get(mobilePlayer.subtitleIndex)).getFile_id();
                        ApiRequest request = new ApiRequest(mobilePlayer, 2000);
                        request.sendRequest(PayloadCodec.buildSubtitlePayload(uid, fileId), mobilePlayer.config.getBaseUrl() + "/api/get-subtitle-content", "", "", "", "", "", "");
                        request.callback = mobilePlayer;
                    }
                }
                break;
        }
    }
}
