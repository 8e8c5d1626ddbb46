package app.db.update;

import android.graphics.Point;

import io.realm.RealmResults;
import io.realm.z_2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import actions.Action;

import collect.CollectionUtil;
import collect.ImmutableList;
import collect.TypedKey;

import criteria.TrackSelectionCriteria;

import media.MediaMetadata;

import playback.ItemSelector;
import playback.PlaybackSession;

import samples.SampleInfo;

import selection.TrackSelectionHelper;

import tasks.LoadTask;

import util.Assertions;

import v2.PlayerEvent;
import v2.VideoFormat;

import v4.LayoutUtil;
import v4.ResultCallback;
import v4.UrlDialogs;

/**
 * What first and second hold depends on the method. createTrackInfos needs params and an int[],
 * onLoaded needs DebugFlags and results, notifyDelegate needs a session and an event, and invoke
 * needs a listener and a payload. A wrong pairing throws ClassCastException. Only invoke reads
 * kind.
 */
public final class DispatchCallback implements
        LoadTask.LoadCallback,
        UrlDialogs.UrlSelectListener,
        UrlDialogs.ErrorListener,
        TrackSelectionHelper.TrackFactory.TrackFactoryListener {

    public final int kind;

    public final Object first;
    public final Object second;

    public DispatchCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final List createTrackInfos(int rendererIndex, MediaMetadata trackGroup, int[] formatSupport) {
        TrackSelectionHelper.TrackSelectionParams params = (TrackSelectionHelper.TrackSelectionParams) this.first;
        int[] rendererSupport = (int[]) this.second;
        TypedKey<Integer> typedKey = TrackSelectionHelper.INTEGER_KEY;
        int support = rendererSupport[rendererIndex];
        int viewportWidth = params.viewportWidth;
        int viewportHeight = params.viewportHeight;
        boolean orientationMayChange = params.viewportOrientationMayChange;
        int maxPixels = Integer.MAX_VALUE;
        // If either viewport bound is Integer.MAX_VALUE, maxPixels stays unbounded and every track
        // is marked within the limit.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < trackGroup.length; i++) {
                VideoFormat videoFormat = trackGroup.formats[i];
                int width = videoFormat.width;
                int height;
                if (width > 0 && (height = videoFormat.height) > 0) {
                    int maxWidth;
                    int maxHeight;
                    // swap the viewport bounds when the format's orientation differs from the viewport's
                    if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                        maxWidth = viewportHeight;
                        maxHeight = viewportWidth;
                    } else {
                        maxWidth = viewportWidth;
                        maxHeight = viewportHeight;
                    }
                    // Comparing these cross products compares aspect ratios without division. For
                    // a 640x480 format in a 1280x720 viewport, 460800 < 614400, so the fitted size
                    // is 960x720.
                    int scaledWidth = width * maxHeight;
                    int scaledHeight = height * maxWidth;
                    Point point;
                    if (scaledWidth >= scaledHeight) {
                        int apiLevel = LayoutUtil.API_LEVEL;
                        // (a + b - 1) / b rounds up for positive values. For 1920x1080 in
                        // 1280x720, this gives 1382400 / 1920 = 720 exactly.
                        point = new Point(maxWidth, (scaledHeight + width - 1) / width);
                    } else {
                        int apiLevel = LayoutUtil.API_LEVEL;
                        point = new Point((scaledWidth + height - 1) / height, maxHeight);
                    }
                    int formatWidth = videoFormat.width;
                    int formatHeight = videoFormat.height;
                    int pixels = formatWidth * formatHeight;
                    // Allows a 2% shortfall: a fitted size of 960x720 accepts formats of at least
                    // 940x705, truncated from 940.8 and 705.6.
                    if (formatWidth >= ((int) (point.x * 0.98f)) && formatHeight >= ((int) (point.y * 0.98f)) && pixels < maxPixels) {
                        maxPixels = pixels;
                    }
                }
            }
        }
        ImmutableList.ImmutableListBuilder listBuilder = ImmutableList.BUILDER;
        Assertions.checkNonNegative(4, "initialCapacity");
        Object[] objArr = new Object[4];
        int count = 0;
        for (int i = 0; i < trackGroup.length; i++) {
            VideoFormat videoFormat = trackGroup.formats[i];
            int formatWidth = videoFormat.width;
            // An unknown dimension gives -1, which passes only when no limit was found.
            int pixelCount = -1;
            if (formatWidth != -1) {
                int formatHeight = videoFormat.height;
                if (formatHeight != -1) {
                    pixelCount = formatWidth * formatHeight;
                }
            }
            TrackSelectionHelper.TrackCandidate trackCandidate = new TrackSelectionHelper.TrackCandidate(rendererIndex, trackGroup, i, params, formatSupport[i], support, maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels));
            int newCount = count + 1;
            // Grows the array by hand from an initial capacity of 4. count tracks the filled
            // slots, so trailing nulls are left out of the list.
            if (objArr.length < newCount) {
                objArr = Arrays.copyOf(objArr, CollectionUtil.ArrayGrowth.expandedCapacity(objArr.length, newCount));
            }
            objArr[count] = trackCandidate;
            count = newCount;
        }
        return ImmutableList.fromArray(objArr, count);
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = (DebugFlags) this.first;
        z_2 realmResults = (RealmResults) this.second;
        List items = (List) obj;
        Objects.requireNonNull(debugFlags);
        // Uses the same count-only rule as the movie list. The series list is shown even when
        // counts match.
        if (realmResults.size() != items.size()) {
            debugFlags.realm.M(new Action(items, 9));
        }
        if (!debugFlags.stopped) {
            debugFlags.showSeries(items);
        }
    }

    @Override
    public final void notifyDelegate(Object obj, ResultCallback resultCallback) {
        PlaybackSession playbackSession = (PlaybackSession) this.first;
        ((ItemSelector) obj).onEvents((PlayerEvent) this.second, new ItemSelector.PlaybackListenerEvent(resultCallback, playbackSession.events));
    }

    @Override
    public final void invoke(Object obj) {
        // kind selects which ItemSelector method runs. In the default branch, onSampleInfo always
        // runs before onSampleProcessed.
        switch (this.kind) {
            case 1:
                ((ItemSelector) obj).onStopped();
                return;
            case 3:
                Object criteriaListener = this.first;
                TrackSelectionCriteria trackSelectionCriteria = (TrackSelectionCriteria) this.second;
                ((ItemSelector) obj).onCriteriaChanged((ItemSelector.ItemSelectListener) criteriaListener, trackSelectionCriteria);
                return;
            case 4:
                Object errorListener = this.first;
                Exception exc = (Exception) this.second;
                ((ItemSelector) obj).onError((ItemSelector.ItemSelectListener) errorListener, exc);
                return;
            case 5:
                ((ItemSelector) obj).onCleared();
                return;
            default:
                Object sampleListener = this.first;
                SampleInfo sampleInfo = (SampleInfo) this.second;
                ItemSelector itemSelector = (ItemSelector) obj;
                itemSelector.onSampleInfo((ItemSelector.ItemSelectListener) sampleListener, sampleInfo);
                int size = sampleInfo.size;
                itemSelector.onSampleProcessed();
                return;
        }
    }
}
