package app.listeners;

import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;

import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Arrays;
import java.util.List;

/**
 * Single Runnable whose behaviour depends on kind. target and payload must have the types that
 * kind's branch casts to, or run() throws ClassCastException. Every kind above 10 takes the
 * default branch.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target, payload;

    public ActionRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int flag = 1;
        boolean unknownDuration = false;
        // Equals Long.MIN_VALUE + 1 and stands for "no position". Case 2 passes it on unless a new
        // position is computed.
        long position = -9223372036854775807L;
        switch (kind) {
            case 0: {
                LiveChannelActivity activity = (LiveChannelActivity) this.target;
                String input = (String) this.payload;
                int remaining = activity.countdown;
                // With countdown n, onDelayFinished runs after n more 500 ms posts. For example, n
                // = 4 gives about 2 s.
                if (remaining == 0) {
                    activity.onDelayFinished(input);
                } else {
                    // count down once more and check again in 500 ms
                    activity.countdown = remaining - 1;
                    long time = SystemClock.uptimeMillis() + 500L;
                    activity.handler.postAtTime(activity.delayedRunnable, time);
                }
                return;
            }
            case 1: {
                LiveMobileActivity activity = (LiveMobileActivity) this.target;
                String input = (String) this.payload;
                int remaining = activity.countdown;
                // Same countdown as kind 0, on LiveMobileActivity.
                if (remaining == 0) {
                    activity.onDelayFinished(input);
                } else {
                    // count down once more and check again in 500 ms
                    activity.countdown = remaining - 1;
                    long time = SystemClock.uptimeMillis() + 500L;
                    activity.handler.postAtTime(activity.delayedRunnable, time);
                }
                return;
            }
            case 2: {
                // ExoPlayerImpl's pending-ack fields and updatePlaybackInfo are private in ExoPlayer 2.19.1; the library does this itself
                /*
                v2.b0_2 player = (v2.b0_2) this.target;
                v2.f0_2.d update = (v2.f0_2.d) this.payload;
                // The update is applied only when the pending count H drops to exactly 0. For
                // example, H = 3 and c = 1 leaves 2, so only the I, J and K fields are taken from
                // this update.
                int pendingOperationAcks = player.H -= update.c;
                if (update.d) {
                    player.I = update.e;
                    player.J = true;
                }
                if (update.f) {
                    player.K = update.g;
                }
                if (pendingOperationAcks == 0) {
                    v2.r1_2 timeline = update.b.a;
                    // Going from a non-empty to an empty timeline resets k0 to -1 and l0 to 0.
                    if (!player.j0.a.s() && timeline.s()) {
                        player.k0 = -1;
                        player.l0 = 0L;
                    }
                    if (!timeline.s()) {
                        List children = Arrays.asList(((v2.h1_2) timeline).w);
                        // The loop below indexes both lists by i, so the child count must equal
                        // player.o's size.
                        s4.a_2.h(children.size() == player.o.size());
                        for (int i = 0; i < children.size(); i++) {
                            ((v2.b0_2.d) player.o.get(i)).b = (v2.r1_2) children.get(i);
                        }
                    }
                    if (player.J) {
                        // flag stays 1 only when b or the position differs from player.j0. F0
                        // receives it as flag != 0.
                        if (update.b.b.equals(player.j0.b) && update.b.d == player.j0.r) {
                            flag = 0;
                        }
                        if (flag != 0) {
                            if (!timeline.s() && !update.b.b.a()) {
                                v2.d1_2 info = update.b;
                                position = player.s0(timeline, info.b, info.d);
                            } else {
                                position = update.b.d;
                            }
                        }
                    } else {
                        // Without J, no position is passed on and flag is forced to 0.
                        position = -9223372036854775807L;
                        flag = 0;
                    }
                    // J is cleared before F0 so the next batch does not inherit it.
                    player.J = false;
                    player.F0(update.b, 1, player.K, false, flag != 0, player.I, position, -1, false);
                }
                */
                return;
            }
            case 3: {
                // MediaSourceList.ForwardingEventListener is private in ExoPlayer 2.19.1; the library does this itself
                /*
                v2.z0_2.a_2 listener = (v2.z0_2.a_2) this.target;
                */
                Pair pair = (Pair) this.payload;
                // MediaSourceList.ForwardingEventListener is private in ExoPlayer 2.19.1; the library does this itself
                /*
                listener.this$0.h.T((Integer) pair.first, (a4.u_2.b_2) pair.second);
                */
                return;
            }
            case 4: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                String decoderName = (String) this.payload;
                // AudioRendererEventListener.EventDispatcher.listener is private in ExoPlayer 2.19.1
                /*
                x2.m_2 listener = dispatcher.b;
                */
                int sdkInt = Util.SDK_INT;
                dispatcher.decoderReleased(decoderName);
                return;
            }
            case 5: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                ConditionVariable releasedCondition = (ConditionVariable) this.payload;
                // DefaultAudioSink's release executor fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                Object lock = x2.u_2.d0;
                // The finally block ensures f0 drops by one for every release, even when flush or
                // release throws.
                */
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // signal the release
                    releasedCondition.open();
                    // DefaultAudioSink's release executor fields are private in ExoPlayer 2.19.1; the library does this itself
                    /*
                    // f0 and e0 change only under d0. The last pending release shuts e0 down and
                    // sets it to null.
                    synchronized (x2.u_2.d0) {
                        if (--x2.u_2.f0 == 0) {
                            x2.u_2.e0.shutdown();
                            x2.u_2.e0 = null;
                        }
                    }
                    */
                }
                return;
            }
            case 6: {
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
                ((DrmSessionEventListener) this.payload).onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
            }
            case 7: {
                ExtractorOutput mediaPeriod = (ExtractorOutput) this.target;
                SeekMap seekMap = (SeekMap) this.payload;
                mediaPeriod.seekMap(seekMap);
                // ProgressiveMediaPeriod is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                // When B is non-null, the given seek map is replaced by a new d3.u_2.b_2 built
                // with the unset time.
                mediaPeriod.I = mediaPeriod.B == null ? seekMap : new d3.u_2.b_2(-9223372036854775807L);
                mediaPeriod.J = seekMap.j();
                // K is true only when P is false and the seek map's j() is unset. L is then 7;
                // otherwise it is 1.
                if (!mediaPeriod.P && seekMap.j() == -9223372036854775807L) {
                    unknownDuration = true;
                }
                mediaPeriod.K = unknownDuration;
                mediaPeriod.L = unknownDuration ? 7 : flag;
                a4.b0_2.b_2 listener = mediaPeriod.q;
                long duration = mediaPeriod.J;
                */
                boolean seekable = seekMap.isSeekable();
                // ProgressiveMediaPeriod is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                boolean durationUnknown = mediaPeriod.K;
                ((a4.c0_2) listener).w(duration, seekable, durationUnknown);
                // z() runs only while F is false.
                if (!mediaPeriod.F) {
                    mediaPeriod.z();
                }
                */
                return;
            }
            case 8:
                // a0.j_2.j is a shrinker-made helper with no library counterpart
                /*
                a0.j_2.j(this.target);
                */
                throw null;
            case 9: {
                // DefaultHlsPlaylistTracker.MediaPlaylistBundle is private in ExoPlayer HLS 2.19.1; the library does this itself
                /*
                final g4.b_2.b_3 loader = (g4.b_2.b_3) this.target;
                */
                final Uri uri = (Uri) this.payload;
                // DefaultHlsPlaylistTracker.MediaPlaylistBundle is private in ExoPlayer HLS 2.19.1; the library does this itself
                /*
                // s is cleared before c(uri) runs.
                loader.s = false;
                loader.c(uri);
                */
                return;
            }
            case 10: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                String decoderName = (String) this.payload;
                // VideoRendererEventListener.EventDispatcher.listener is private in ExoPlayer 2.19.1
                /*
                w4.r_2 listener = dispatcher.b;
                */
                int sdkInt = Util.SDK_INT;
                dispatcher.decoderReleased(decoderName);
                return;
            }
            default: {
                // SphericalGLSurfaceView's surface fields and listeners are private in ExoPlayer 2.19.1; the library does this itself
                /*
                x4.j_2 view = (x4.j_2) this.target;
                */
                SurfaceTexture texture = (SurfaceTexture) this.payload;
                // SphericalGLSurfaceView's surface fields and listeners are private in ExoPlayer 2.19.1; the library does this itself
                /*
                SurfaceTexture oldTexture = view.q;
                Surface oldSurface = view.r;
                // The new Surface is installed and handed to every listener before the old texture
                // and surface are released.
                Surface surface = new Surface(texture);
                view.q = texture;
                view.r = surface;
                for (x4.j_2.b_2 listener : view.k) {
                    listener.d(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                */
                return;
            }
        }
    }

}
