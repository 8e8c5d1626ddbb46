package app.db.update;

import android.graphics.Point;

import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;

import actions.Action;

import com.google.common.collect.ImmutableList;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.source.TrackGroup;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;

import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import tasks.LoadTask;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
// These stand for a package-private Guava helper and a private DefaultTrackSelector ordering
/*
import collect.CollectionUtil;
import collect.TypedKey;
*/

/**
 * What first and second hold depends on the method. create needs params and an int[],
 * onLoaded needs DebugFlags and results, invoke(listener, flags) needs a session and a player, and
 * invoke(listener) needs an event time and a payload. A wrong pairing throws ClassCastException. Only invoke reads
 * kind.
 */
public final class DispatchCallback implements
        LoadTask.LoadCallback,
        ListenerSet.Event,
        // DefaultTrackSelector.TrackInfo.Factory is private in ExoPlayer 2.19.1
        /*
        TrackSelectionHelper.TrackFactory.TrackFactoryListener {
        */
        ListenerSet.IterationFinishedEvent {

    public final int kind;

    public final Object first;
    public final Object second;

    public DispatchCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // DefaultTrackSelector.TrackInfo.Factory is private in ExoPlayer 2.19.1
    /*
    @Override
    */
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        DefaultTrackSelector.Parameters params = (DefaultTrackSelector.Parameters) this.first;
        int[] rendererSupport = (int[]) this.second;
        // DefaultTrackSelector's format ordering is private in ExoPlayer 2.19.1
        /*
        TypedKey<Integer> typedKey = TrackSelectionHelper.INTEGER_KEY;
        */
        int support = rendererSupport[rendererIndex];
        int viewportWidth = params.viewportWidth;
        int viewportHeight = params.viewportHeight;
        boolean orientationMayChange = params.viewportOrientationMayChange;
        int maxPixels = Integer.MAX_VALUE;
        // If either viewport bound is Integer.MAX_VALUE, maxPixels stays unbounded and every track
        // is marked within the limit.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < trackGroup.length; i++) {
                Format videoFormat = trackGroup.getFormat(i);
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
                        int apiLevel = Util.SDK_INT;
                        // (a + b - 1) / b rounds up for positive values. For 1920x1080 in
                        // 1280x720, this gives 1382400 / 1920 = 720 exactly.
                        point = new Point(maxWidth, (scaledHeight + width - 1) / width);
                    } else {
                        int apiLevel = Util.SDK_INT;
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
        ImmutableList.Builder listBuilder = ImmutableList.builder();
        Assertions.checkArgument(4 >= 0, "initialCapacity");
        Object[] objArr = new Object[4];
        int count = 0;
        for (int i = 0; i < trackGroup.length; i++) {
            Format videoFormat = trackGroup.getFormat(i);
            int formatWidth = videoFormat.width;
            // An unknown dimension gives -1, which passes only when no limit was found.
            int pixelCount = Format.NO_VALUE;
            if (formatWidth != Format.NO_VALUE) {
                int formatHeight = videoFormat.height;
                if (formatHeight != Format.NO_VALUE) {
                    pixelCount = formatWidth * formatHeight;
                }
            }
            // DefaultTrackSelector.VideoTrackInfo and Guava's expandedCapacity are not public; the library does this itself
            /*
            TrackSelectionHelper.TrackCandidate trackCandidate = new TrackSelectionHelper.TrackCandidate(rendererIndex, trackGroup, i, params, formatSupport[i], support, maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels));
            */
            int newCount = count + 1;
            // DefaultTrackSelector.VideoTrackInfo and Guava's expandedCapacity are not public; the library does this itself
            /*
            // Grows the array by hand from an initial capacity of 4. count tracks the filled
            // slots, so trailing nulls are left out of the list.
            if (objArr.length < newCount) {
                objArr = Arrays.copyOf(objArr, CollectionUtil.ArrayGrowth.expandedCapacity(objArr.length, newCount));
            }
            objArr[count] = trackCandidate;
            */
            count = newCount;
        }
        return ImmutableList.copyOf(Arrays.copyOf(objArr, count));
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = (DebugFlags) this.first;
        RealmResults storedSeries = (RealmResults) this.second;
        List items = (List) obj;
        // Uses the same count-only rule as the movie list. The series list is reported even when
        // counts match.
        if (storedSeries.size() != items.size()) {
            debugFlags.realm.executeTransaction(new Action(items, 9));
        }
        if (!debugFlags.stopped) {
            debugFlags.onSeriesStored(items);
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet resultCallback) {
        DefaultAnalyticsCollector playbackSession = (DefaultAnalyticsCollector) this.first;
        // DefaultAnalyticsCollector's eventTimes is private in ExoPlayer 2.19.1; the library does this itself
        /*
        ((ItemSelector) obj).onEvents((PlayerEvent) this.second, new ItemSelector.PlaybackListenerEvent(resultCallback, playbackSession.events));
        */
    }

    @Override
    public final void invoke(Object obj) {
        // kind selects which AnalyticsListener method runs. In the default branch, the VideoSize call always
        // runs before the deprecated size call.
        switch (this.kind) {
            case 1:
                ((AnalyticsListener) obj).onDrmSessionReleased((AnalyticsListener.EventTime) this.first);
                return;
            case 3:
                Object attributesEventTime = this.first;
                AudioAttributes audioAttributes = (AudioAttributes) this.second;
                ((AnalyticsListener) obj).onAudioAttributesChanged((AnalyticsListener.EventTime) attributesEventTime, audioAttributes);
                return;
            case 4:
                Object errorEventTime = this.first;
                Exception exc = (Exception) this.second;
                ((AnalyticsListener) obj).onAudioSinkError((AnalyticsListener.EventTime) errorEventTime, exc);
                return;
            case 5:
                ((AnalyticsListener) obj).onDrmKeysRemoved((AnalyticsListener.EventTime) this.first);
                return;
            default:
                Object sizeEventTime = this.first;
                VideoSize videoSize = (VideoSize) this.second;
                AnalyticsListener listener = (AnalyticsListener) obj;
                listener.onVideoSizeChanged((AnalyticsListener.EventTime) sizeEventTime, videoSize);
                int width = videoSize.width;
                listener.onVideoSizeChanged((AnalyticsListener.EventTime) sizeEventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
                return;
        }
    }
}
