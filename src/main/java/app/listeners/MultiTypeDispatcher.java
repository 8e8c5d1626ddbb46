/*
 * Packs many single-method callbacks for Realm, Volley and ExoPlayer into one class, with the int
 * kind choosing the behavior wherever a method switches on it. fromBundle holds most of the code:
 * by kind it rebuilds a library object from a Bundle whose keys are field indices written in base
 * 36. Absent keys mostly fall back to library defaults, and any failure is rethrown unchanged. The
 * other methods build extractors, score codecs, load a FLAC extractor constructor, report a
 * release timeout to player listeners or clear a Realm. onSuccess, onErrorResponse and release
 * have no effect.
 */
package app.listeners;

import android.net.Uri;
import android.os.Bundle;

import io.realm.Realm;
import app.db.update.DebugFlags;
import app.dialogs.ActionDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.SeriesInfoActivity;
import com.fenvozo.livestore.activities.SettingActivity;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class MultiTypeDispatcher implements Realm.Transaction.OnSuccess, Response.ErrorListener, io.realm.Realm.Transaction, Bundleable.Creator, ListenerSet.Event, DrmSessionManager.DrmSessionReference, ExtractorsFactory, Id3Decoder.FramePredicate {
    /**
     * FACTORY_n holds kind n for 0 to 20. kind is final, so an instance can be handed out
     * repeatedly; kinds 21 and 22 need a new instance.
     */
    public static final MultiTypeDispatcher FACTORY_0 = new MultiTypeDispatcher(0);
    public static final MultiTypeDispatcher FACTORY_1 = new MultiTypeDispatcher(1);
    public static final MultiTypeDispatcher FACTORY_10 = new MultiTypeDispatcher(10);
    public static final MultiTypeDispatcher FACTORY_11 = new MultiTypeDispatcher(11);
    public static final MultiTypeDispatcher FACTORY_12 = new MultiTypeDispatcher(12);
    public static final MultiTypeDispatcher FACTORY_13 = new MultiTypeDispatcher(13);
    public static final MultiTypeDispatcher FACTORY_14 = new MultiTypeDispatcher(14);
    public static final MultiTypeDispatcher FACTORY_15 = new MultiTypeDispatcher(15);
    public static final MultiTypeDispatcher FACTORY_16 = new MultiTypeDispatcher(16);
    public static final MultiTypeDispatcher FACTORY_17 = new MultiTypeDispatcher(17);
    public static final MultiTypeDispatcher FACTORY_18 = new MultiTypeDispatcher(18);
    public static final MultiTypeDispatcher FACTORY_19 = new MultiTypeDispatcher(19);
    public static final MultiTypeDispatcher FACTORY_2 = new MultiTypeDispatcher(2);
    public static final MultiTypeDispatcher FACTORY_20 = new MultiTypeDispatcher(20);
    public static final MultiTypeDispatcher FACTORY_3 = new MultiTypeDispatcher(3);
    public static final MultiTypeDispatcher FACTORY_4 = new MultiTypeDispatcher(4);
    public static final MultiTypeDispatcher FACTORY_5 = new MultiTypeDispatcher(5);
    public static final MultiTypeDispatcher FACTORY_6 = new MultiTypeDispatcher(6);
    public static final MultiTypeDispatcher FACTORY_7 = new MultiTypeDispatcher(7);
    public static final MultiTypeDispatcher FACTORY_8 = new MultiTypeDispatcher(8);
    public static final MultiTypeDispatcher FACTORY_9 = new MultiTypeDispatcher(9);
    // selects which callback body this instance runs
    public final int kind;

    /**
     * Any int is accepted; values without a matching case run each switch's default branch.
     */
    public MultiTypeDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void release() {
        // a3.j_2.a names no public ExoPlayer 2.19.1 member
        /*
        int ignored = a3.j_2.a;
        */
    }

    @Override
    public final boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        Id3Decoder.FramePredicate ignored = Id3Decoder.NO_FRAMES_PREDICATE;
        return false;
    }

    // DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier is private in ExoPlayer 2.19.1
    /*
    @Override
    */
    public final Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // DefaultExtractorsFactory.DEFAULT_EXTRACTOR_ORDER is private in ExoPlayer 2.19.1
        /*
        int[] ignored = d3.f_2.l;
        */
        // Both FLAC classes are loaded by name through reflection. If the library reports it is
        // unavailable, the result is null; a missing class throws ClassNotFoundException.
        Object available = Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]);
        // isAvailable is static, hence the null receiver. Any result other than Boolean.TRUE
        // leaves the method returning null.
        if (Boolean.TRUE.equals(available)) {
            // The returned constructor takes one int, so a caller creates the extractor with
            // newInstance and a flags value. asSubclass throws ClassCastException if the loaded
            // class is not an Extractor.
            return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
        }
        return null;
    }

    // MediaCodecUtil.ScoreProvider is private in ExoPlayer 2.19.1
    /*
    @Override
    */
    public final int getScore(Object candidate) {
        // MediaCodecUtil.PROFILE_PATTERN is private in ExoPlayer 2.19.1
        /*
        Pattern pattern = p3.r_2.a;
        */
        String name = ((MediaCodecInfo) candidate).name;
        // Ranks a candidate by name. "OMX.google" and "c2.android" prefixes score 1, the named raw
        // decoder scores -1 when Util.SDK_INT is below 26, and all others score 0.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            // Example: a candidate named "OMX.google.aac.decoder" or "c2.android.aac.decoder"
            // scores 1 on any SDK.
            return 1;
        }
        // Example: "OMX.MTK.AUDIO.DECODER.RAW" scores -1 at SDK_INT 25 and 0 at 26. The cast above
        // throws ClassCastException for anything but MediaCodecInfo.
        return (Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }

    @Override
    public final void onSuccess() {
        // Every branch reads one static int and returns, so a finished transaction triggers
        // nothing further here.
        switch (this.kind) {
            case 0:
                int addGroupCode = AddGroupActivity.MODE;
                return;
            case 2:
                int settingCode = SettingActivity.MODE;
                return;
            default:
                int dialogCode = ActionDialog.requestCode;
                return;
        }
    }


    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Every case runs inside the try, so any failure, checked or not, leaves through
        // sneakyRethrow.
        try {
            switch (this.kind) {
                // Kinds 5 and 9 hand the whole bundle to the library's own exception creators.
                case 5:
                    return ExoPlaybackException.CREATOR.fromBundle(bundle);
                case 7:
                    // The default-built Format supplies the fallback for each scalar key below, so
                    // an absent key leaves that field at its builder default.
                    Format defaults = new Format.Builder().build();
                    Format.Builder builder = new Format.Builder();
                    if (bundle != null) {
                        // Setting the library's class loader lets the later getParcelable calls
                        // resolve Metadata and DrmInitData.
                        ClassLoader classLoader = BundleableUtil.class.getClassLoader();
                        int sdkInt = Util.SDK_INT;
                        bundle.setClassLoader(classLoader);
                    }
                    // Keys are field indices in base 36: 0 to 9 stay "0" to "9", 10 becomes "a",
                    // 22 becomes "m" and 31 becomes "v".
                    builder.setId(bundle.getString(Util.intToStringMaxRadix(0), defaults.id));
                    builder.setLabel(bundle.getString(Util.intToStringMaxRadix(1), defaults.label));
                    builder.setLanguage(bundle.getString(Util.intToStringMaxRadix(2), defaults.language));
                    builder.setSelectionFlags(bundle.getInt(Util.intToStringMaxRadix(3), defaults.selectionFlags));
                    builder.setRoleFlags(bundle.getInt(Util.intToStringMaxRadix(4), defaults.roleFlags));
                    builder.setAverageBitrate(bundle.getInt(Util.intToStringMaxRadix(5), defaults.averageBitrate));
                    builder.setPeakBitrate(bundle.getInt(Util.intToStringMaxRadix(6), defaults.peakBitrate));
                    builder.setCodecs(bundle.getString(Util.intToStringMaxRadix(7), defaults.codecs));
                    // Without a Metadata parcel the default's metadata is kept. A parcel of
                    // another type throws ClassCastException, which the catch rethrows.
                    Metadata metadata = (Metadata) bundle.getParcelable(Util.intToStringMaxRadix(8));
                    builder.setMetadata(metadata == null ? defaults.metadata : metadata);
                    builder.setContainerMimeType(bundle.getString(Util.intToStringMaxRadix(9), defaults.containerMimeType));
                    builder.setSampleMimeType(bundle.getString(Util.intToStringMaxRadix(10), defaults.sampleMimeType));
                    builder.setMaxInputSize(bundle.getInt(Util.intToStringMaxRadix(11), defaults.maxInputSize));
                    ArrayList byteArrays = new ArrayList<>();
                    int i = 0;
                    // reads indexed byte arrays until the first missing key
                    while (true) {
                        // Index 12 is "c", so the keys are "c_0", "c_1" and so on. A gap ends the
                        // list, and arrays stored after a missing index are never read.
                        byte[] byteArray = bundle.getByteArray(Util.intToStringMaxRadix(12) + "_" + Integer.toString(i, Character.MAX_RADIX));
                        if (byteArray == null) {
                            builder.setInitializationData(byteArrays);
                            // DrmInitData has no fallback; an absent key sets null.
                            builder.setDrmInitData((DrmInitData) bundle.getParcelable(Util.intToStringMaxRadix(13)));
                            builder.setSubsampleOffsetUs(bundle.getLong(Util.intToStringMaxRadix(14), defaults.subsampleOffsetUs));
                            builder.setWidth(bundle.getInt(Util.intToStringMaxRadix(15), defaults.width));
                            builder.setHeight(bundle.getInt(Util.intToStringMaxRadix(16), defaults.height));
                            builder.setFrameRate(bundle.getFloat(Util.intToStringMaxRadix(17), defaults.frameRate));
                            builder.setRotationDegrees(bundle.getInt(Util.intToStringMaxRadix(18), defaults.rotationDegrees));
                            builder.setPixelWidthHeightRatio(bundle.getFloat(Util.intToStringMaxRadix(19), defaults.pixelWidthHeightRatio));
                            // Projection data likewise becomes null when its key is absent.
                            builder.setProjectionData(bundle.getByteArray(Util.intToStringMaxRadix(20)));
                            builder.setStereoMode(bundle.getInt(Util.intToStringMaxRadix(21), defaults.stereoMode));
                            Bundle extraBundle = bundle.getBundle(Util.intToStringMaxRadix(22));
                            // Without a nested bundle, the builder keeps whatever colorInfo it
                            // already held.
                            if (extraBundle != null) {
                                builder.setColorInfo(ColorInfo.CREATOR.fromBundle(extraBundle));
                            }
                            builder.setChannelCount(bundle.getInt(Util.intToStringMaxRadix(23), defaults.channelCount));
                            builder.setSampleRate(bundle.getInt(Util.intToStringMaxRadix(24), defaults.sampleRate));
                            builder.setPcmEncoding(bundle.getInt(Util.intToStringMaxRadix(25), defaults.pcmEncoding));
                            builder.setEncoderDelay(bundle.getInt(Util.intToStringMaxRadix(26), defaults.encoderDelay));
                            builder.setEncoderPadding(bundle.getInt(Util.intToStringMaxRadix(27), defaults.encoderPadding));
                            builder.setAccessibilityChannel(bundle.getInt(Util.intToStringMaxRadix(28), defaults.accessibilityChannel));
                            // Keys 30 and 31 are read before 29. The order is harmless because
                            // each key is looked up on its own.
                            builder.setTileCountHorizontal(bundle.getInt(Util.intToStringMaxRadix(30), defaults.tileCountHorizontal));
                            builder.setTileCountVertical(bundle.getInt(Util.intToStringMaxRadix(31), defaults.tileCountVertical));
                            builder.setCryptoType(bundle.getInt(Util.intToStringMaxRadix(29), defaults.cryptoType));
                            return builder.build();
                        }
                        byteArrays.add(byteArray);
                        i++;
                    }
                case 8:
                    // Each of the five values falls back to the matching field of MediaItem.LiveConfiguration.UNSET.
                    return new MediaItem.LiveConfiguration(bundle.getLong(Util.intToStringMaxRadix(0), MediaItem.LiveConfiguration.UNSET.targetOffsetMs), bundle.getLong(Util.intToStringMaxRadix(1), MediaItem.LiveConfiguration.UNSET.minOffsetMs), bundle.getLong(Util.intToStringMaxRadix(2), MediaItem.LiveConfiguration.UNSET.maxOffsetMs), bundle.getFloat(Util.intToStringMaxRadix(3), MediaItem.LiveConfiguration.UNSET.minPlaybackSpeed), bundle.getFloat(Util.intToStringMaxRadix(4), MediaItem.LiveConfiguration.UNSET.maxPlaybackSpeed));
                case 9:
                    return PlaybackException.CREATOR.fromBundle(bundle);
                case 10:
                    // Key 4 holds the nested ad state. Keys 0 to 3 hold the window index,
                    // duration, position in window and placeholder flag, which default to 0,
                    // unset, 0 and false.
                    Bundle adBundle = bundle.getBundle(Util.intToStringMaxRadix(4));
                    // A missing nested bundle falls back to AdPlaybackState.NONE.
                    AdPlaybackState adState = adBundle != null ? AdPlaybackState.CREATOR.fromBundle(adBundle) : AdPlaybackState.NONE;
                    // The period's id and uid are set to null because the bundle does not carry
                    // them.
                    Timeline.Period result = new Timeline.Period();
                    // -9223372036854775807L equals Long.MIN_VALUE + 1 and is the value used when
                    // the duration key is absent.
                    result.set(null, null, bundle.getInt(Util.intToStringMaxRadix(0), 0), bundle.getLong(Util.intToStringMaxRadix(1), -9223372036854775807L), bundle.getLong(Util.intToStringMaxRadix(2), 0L), adState, bundle.getBoolean(Util.intToStringMaxRadix(3), false));
                    return result;
                case 11:
                    String groupKey = Util.intToStringMaxRadix(0);
                    Bundleable.Creator<TrackGroup> groupCreator = TrackGroup.CREATOR;
                    Bundle groupBundle = bundle.getBundle(Util.intToStringMaxRadix(0));
                    // The track group bundle is required: without it this throws
                    // NullPointerException, which is rethrown.
                    Objects.requireNonNull(groupBundle);
                    TrackGroup group = groupCreator.fromBundle(groupBundle);
                    // The second argument is an array of length group.length.
                    int[] intValues = MoreObjects.firstNonNull(bundle.getIntArray(Util.intToStringMaxRadix(1)), new int[group.length]);
                    // Key 2 is never read. Key 3 holds the per-track selected flags, and an absent
                    // array becomes all false for each track.
                    boolean[] boolValues = MoreObjects.firstNonNull(bundle.getBooleanArray(Util.intToStringMaxRadix(3)), new boolean[group.length]);
                    boolean adaptiveSupported = bundle.getBoolean(Util.intToStringMaxRadix(4), false);
                    return new Tracks.Group(group, adaptiveSupported, intValues, boolValues);
                case 18:
                    ArrayList formatList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(0));
                    List<Format> formats;
                    // An absent list yields an empty ImmutableList.
                    if (formatList == null) {
                        // ImmutableList.EMPTY_ITR is private in Guava
                        /*
                        y6.s_2.b_2 ignored = y6.s_2.l;
                        */
                        formats = ImmutableList.of();
                    } else {
                        // Each parcelled entry is rebuilt by Format.CREATOR, keeping list order.
                        formats = BundleableUtil.fromBundleList(Format.CREATOR, formatList);
                    }
                    // An absent group id becomes the empty string.
                    String id = bundle.getString(Util.intToStringMaxRadix(1), "");
                    return new TrackGroup(id, formats.toArray(new Format[0]));
                case 19:
                    ArrayList adGroupList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(1));
                    AdPlaybackState.AdGroup[] adGroups;
                    if (adGroupList == null) {
                        adGroups = new AdPlaybackState.AdGroup[0];
                    } else {
                        adGroups = new AdPlaybackState.AdGroup[adGroupList.size()];
                        for (int j = 0; j < adGroupList.size(); j++) {
                            adGroups[j] = AdPlaybackState.AdGroup.CREATOR.fromBundle((Bundle) adGroupList.get(j));
                        }
                    }
                    // The returned state is parsed by AdPlaybackState.CREATOR from the whole
                    // bundle.
                    return AdPlaybackState.CREATOR.fromBundle(bundle);
                case 21:
                    ArrayList cueList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(0));
                    // An absent cue list gives an empty list. Key 1 is the time, and getLong
                    // yields 0 when it is absent.
                    List<Cue> cues = cueList == null ? ImmutableList.of() : BundleableUtil.fromBundleList(Cue.CREATOR, cueList);
                    long time = bundle.getLong(Util.intToStringMaxRadix(1));
                    return new CueGroup(cues, time);
                case 22:
                    DefaultTrackSelector.Parameters defaultParameters = DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT;
                    // DefaultTrackSelector.Parameters.Builder(Bundle) is private in ExoPlayer 2.19.1; CREATOR below does this
                    /*
                    r4.e_2.c_2.a_2 parametersBuilder = new r4.e_2.c_2.a_2(bundle);
                    */
                    return DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle);
                // Every kind without a case ends here: 0 to 4, 6, 12 to 17, 20 and anything
                // outside 0 to 22. The result is a TrackSelectionParameters.
                default:
                    TrackSelectionParameters defaultSelection = TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
                    // TrackSelectionParameters.Builder(Bundle) is protected in ExoPlayer 2.19.1; fromBundle below does this
                    /*
                    r4.l_2.a_2 selectionBuilder = new r4.l_2.a_2(bundle);
                    */
                    return TrackSelectionParameters.fromBundle(bundle);
            }
        } catch (Throwable throwable) {
            // sneakyRethrow never returns; the leading throw tells the compiler the method does
            // not fall through.
            throw sneakyRethrow(throwable);
        }
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        boolean ignored = DebugFlags.enabled;
        // Runs inside the caller's Realm transaction and removes every object of every model
        // class, whatever the kind.
        realm.deleteAll();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Every kind delegates to createExtractors(); the uri and map are ignored.
        switch (this.kind) {
            default:
                // d3.k_2.a names no public ExoPlayer 2.19.1 member
                /*
                int ignored = d3.k_2.a;
                */
                return createExtractors();
        }
    }

    public final Extractor[] createExtractors() {
        // Each call builds new extractor instances, so no two calls share parsing state.
        switch (this.kind) {
            // Kind 14 yields a single Ac4Extractor. Every other kind yields a single TsExtractor built from
            // 1, an adjuster created with 0L, and an empty list.
            case 14:
                return new Extractor[]{new Ac4Extractor()};
            default:
                Extractor[] extractors = new Extractor[1];
                // Built with 0L, the adjuster maps the stream's first sample timestamp to 0
                // microseconds.
                TimestampAdjuster adjuster = new TimestampAdjuster(0L);
                // ImmutableList.EMPTY_ITR is private in Guava
                /*
                y6.s_2.b_2 ignored = y6.s_2.l;
                */
                ImmutableList<Format> emptyList = ImmutableList.of();
                // Flags 0 enables none of the factory's optional behaviors, and the empty list
                // supplies no closed-caption formats.
                DefaultTsPayloadReaderFactory readerFactory = new DefaultTsPayloadReaderFactory(0, emptyList);
                extractors[0] = new TsExtractor(1, adjuster, readerFactory);
                return extractors;
        }
    }

    @Override
    public final void invoke(Object listener) {
        // The cast needs a Player.Listener. Each listener this event runs for receives an
        // ExoPlaybackException that wraps a release timeout and carries ERROR_CODE_TIMEOUT.
        Player.Listener playerListener = (Player.Listener) listener;
        // ExoPlayerImpl's static fields are private in ExoPlayer 2.19.1
        /*
        int ignored = v2.b0_2.m0;
        */
        playerListener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), PlaybackException.ERROR_CODE_TIMEOUT));
    }


    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The Volley error is not examined; nothing is retried or reported from here.
        int ignored = SeriesInfoActivity.requestCode;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        // T is erased, so this cast checks nothing at run time and the original throwable
        // propagates as it is, checked or not.
        throw (T) throwable;
    }
}
