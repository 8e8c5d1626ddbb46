/*
 * Gathers several small player and database callbacks in one object whose int kind is fixed at
 * construction. fromBundle turns a Bundle, keyed by Util.intToStringMaxRadix of small integers,
 * into one of eleven player value types. createExtractors, with or without a Uri, returns a new
 * extractor array for the kind. execute empties the whole Realm, while accept, getScore and invoke
 * each forward or inspect a single argument whatever the kind. No method writes any field, so the
 * shared static instances below can be handed to many callers.
 */
package app.db.update;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;

import io.realm.Realm;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup;

import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

import com.google.android.exoplayer2.extractor.ts.PsExtractor;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import app.settings.ClearHistoryFragment;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import com.google.android.exoplayer2.text.Cue;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ThumbRating;

import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.ListenerSet;
// These stand for MediaCodecUtil / DefaultExtractorsFactory internals that are private in ExoPlayer 2.19.1
/*
import codec.CodecUtil;
import extractor.ExtractorConstants;
import extractor.ExtractorsRegistry;
*/

/**
 * Each instance answers many callback interfaces, and `kind` picks the behaviour in the methods
 * that switch on it. The same kind can mean different things in different methods: kind 4 builds
 * a MediaItem in fromBundle but gets a FlacExtractor from createExtractors. Kinds without a
 * constant below can still be built through the public constructor.
 */
public final class ComponentFactory implements
        Realm.Transaction,
        ListenerSet.Event,
        Bundleable.Creator,
        Consumer,
        // DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier is private in ExoPlayer 2.19.1
        /*
        ExtractorsRegistry.ExtractorsRegistryListener.ExtractorsRegistryItem,
        */
        ExtractorsFactory,
        // MediaCodecUtil.ScoreProvider is private in ExoPlayer 2.19.1
        /*
        CodecUtil.CodecSelector,
        */
        Realm.Transaction.OnSuccess {

    /**
     * Instances exist here for kinds 0 to 5, 7 to 9, 12 to 15 and 17 to 24. None is built for 6,
     * 10 or 16, so the PlaybackParameters, AudioAttributes and FragmentedMp4Extractor branches are
     * reached only through the public constructor. Many of these kinds fall into default branches:
     * for example, FACTORY_0 gets a FlacExtractor and a SelectionOverride.
     */
    public static final ComponentFactory FACTORY_0 = new ComponentFactory(0);
    public static final ComponentFactory FACTORY_1 = new ComponentFactory(1);
    public static final ComponentFactory FACTORY_2 = new ComponentFactory(2);
    public static final ComponentFactory FACTORY_3 = new ComponentFactory(3);
    public static final ComponentFactory FACTORY_4 = new ComponentFactory(4);
    public static final ComponentFactory FACTORY_5 = new ComponentFactory(5);
    public static final ComponentFactory FACTORY_7 = new ComponentFactory(7);
    public static final ComponentFactory FACTORY_8 = new ComponentFactory(8);
    public static final ComponentFactory FACTORY_9 = new ComponentFactory(9);
    public static final ComponentFactory FACTORY_12 = new ComponentFactory(12);
    public static final ComponentFactory FACTORY_13 = new ComponentFactory(13);
    public static final ComponentFactory FACTORY_14 = new ComponentFactory(14);
    public static final ComponentFactory FACTORY_15 = new ComponentFactory(15);
    public static final ComponentFactory FACTORY_17 = new ComponentFactory(17);
    public static final ComponentFactory FACTORY_18 = new ComponentFactory(18);
    public static final ComponentFactory FACTORY_19 = new ComponentFactory(19);
    public static final ComponentFactory FACTORY_20 = new ComponentFactory(20);
    public static final ComponentFactory FACTORY_21 = new ComponentFactory(21);
    public static final ComponentFactory FACTORY_22 = new ComponentFactory(22);
    public static final ComponentFactory FACTORY_23 = new ComponentFactory(23);
    public static final ComponentFactory FACTORY_24 = new ComponentFactory(24);
    /**
     * Fixed at construction. It is only read by createExtractors, onEvent and fromBundle, plus
     * createExtractors(Uri, Map) through createExtractors().
     */
    public final int kind;

    /**
     * Accepts any int without checking. A kind with no matching case, such as 11 or -1, falls into
     * the default branches and gets a FlacExtractor and a SelectionOverride.
     */
    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The cast does not depend on kind, so any argument that is not an EventDispatcher throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
    }

    /**
     * Builds a fresh array on every call, so callers never share extractor instances. Kind 13
     * yields an empty array, and every kind not listed here, including 0 to 12, gets a
     * FlacExtractor.
     */
    public final Extractor[] createExtractors() {
        // Example: FACTORY_17 returns one Mp3Extractor, while FACTORY_18 has no case and returns
        // one FlacExtractor.
        switch (this.kind) {
            case 13:
                // ExtractorConstants.DEFAULT_FLAGS names no public ExoPlayer 2.19.1 member
                /*
                int defaultFlags = ExtractorConstants.DEFAULT_FLAGS;
                */
                return new Extractor[0];
            case 14:
                return new Extractor[]{new AdtsExtractor()};
            case 15:
                return new Extractor[]{new PsExtractor()};
            case 16:
                // Flags 0, with no timestamp adjuster, sideloaded track, caption formats or extra
                // emsg output.
                return new Extractor[]{new FragmentedMp4Extractor(0, null, null, Collections.emptyList(), null)};
            case 17:
                // Flags 0 leaves every optional Mp3Extractor behaviour switched off.
                return new Extractor[]{new Mp3Extractor(0)};
            default:
                return new Extractor[]{new FlacExtractor()};
        }
    }

    /**
     * The class is looked up by name at run time. If it is absent this throws
     * ClassNotFoundException, and if it has no public no-arg constructor it throws
     * NoSuchMethodException. asSubclass throws ClassCastException if the class is not an
     * Extractor.
     */
    // DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier is private in ExoPlayer 2.19.1
    /*
    @Override
    */
    public final Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // DefaultExtractorsFactory.DEFAULT_EXTRACTOR_ORDER is private in ExoPlayer 2.19.1
        /*
        int[] extractorOrder = ExtractorsRegistry.EXTRACTOR_ORDER;
        */
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
    }

    /**
     * Returns 1 for names starting with "OMX.google" and 0 otherwise. The prefix check is
     * case-sensitive, and a null name throws.
     */
    // MediaCodecUtil.ScoreProvider is private in ExoPlayer 2.19.1
    /*
    @Override
    */
    public final int getScore(Object obj) {
        // An argument that is not a MediaCodecInfo throws ClassCastException here. Example:
        // "OMX.google.mp3.decoder" scores 1 and "c2.android.mp3.decoder" scores 0.
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        // MediaCodecUtil.PROFILE_PATTERN is private in ExoPlayer 2.19.1
        /*
        Pattern pattern = CodecUtil.CODEC_PATTERN;
        */
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 1:
                int state = ClearHistoryFragment.DEFAULT_FLAG;
                return;
            default:
                int defaultState = ClearHistoryFragment.DEFAULT_FLAG;
                return;
        }
    }

    /**
     * Every key is Util.intToStringMaxRadix(n), the base-36 form of n, so keys 0 to 9 are "0" to
     * "9" and keys 10 to 16 are "a" to "g". Each branch reads only its own keys and returns a new
     * object. Kinds without a case, including 0 to 3 and 11 to 19, go to the SelectionOverride
     * branch.
     */
    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // These locals start fresh on every call, so a value set in one branch never carries over
        // into a later call.
        int kind = this.kind;
        boolean flag = true;
        MediaItem.LiveConfiguration noLiveConfiguration = null;
        MediaItem mediaItem = null;
        switch (kind) {
            case 4:
                String id = bundle.getString(Util.intToStringMaxRadix(0), "");
                Objects.requireNonNull(id);
                Bundle liveConfigurationBundle = bundle.getBundle(Util.intToStringMaxRadix(1));
                // Each nested bundle is optional. A missing one falls back to the type's UNSET or
                // EMPTY constant, and a present one is decoded by that type's CREATOR. Keys 2, 3
                // and 4 below follow the same pattern.
                MediaItem.LiveConfiguration liveConfiguration = liveConfigurationBundle == null ? MediaItem.LiveConfiguration.UNSET : MediaItem.LiveConfiguration.CREATOR.fromBundle(liveConfigurationBundle);
                Bundle metadataBundle = bundle.getBundle(Util.intToStringMaxRadix(2));
                MediaMetadata mediaMetadata = metadataBundle == null ? MediaMetadata.EMPTY : MediaMetadata.CREATOR.fromBundle(metadataBundle);
                Bundle clippingBundle = bundle.getBundle(Util.intToStringMaxRadix(3));
                MediaItem.ClippingProperties clippingProperties = clippingBundle == null ? MediaItem.ClippingProperties.UNSET : MediaItem.ClippingConfiguration.CREATOR.fromBundle(clippingBundle);
                Bundle requestBundle = bundle.getBundle(Util.intToStringMaxRadix(4));
                MediaItem.RequestMetadata requestMetadata = requestBundle == null ? MediaItem.RequestMetadata.EMPTY : MediaItem.RequestMetadata.CREATOR.fromBundle(requestBundle);
                // No URI or local configuration is read, so the item carries only the id and these
                // four parts.
                return new MediaItem.Builder().setMediaId(id).setClippingConfiguration(clippingProperties).setLiveConfiguration(liveConfiguration).setMediaMetadata(mediaMetadata).setRequestMetadata(requestMetadata).build();
            case 5:
                MediaItem.RequestMetadata.Builder requestBuilder = new MediaItem.RequestMetadata.Builder();
                // All three values are passed through as read, so a missing key leaves that field
                // null instead of falling back to a default.
                requestBuilder.setMediaUri(bundle.getParcelable(Util.intToStringMaxRadix(0)));
                requestBuilder.setSearchQuery(bundle.getString(Util.intToStringMaxRadix(1)));
                requestBuilder.setExtras(bundle.getBundle(Util.intToStringMaxRadix(2)));
                return requestBuilder.build();
            case 6:
                // A missing speed (key 0) or pitch (key 1) defaults to 1.0f, so an empty bundle
                // gives normal-speed, normal-pitch parameters.
                return new PlaybackParameters(bundle.getFloat(Util.intToStringMaxRadix(0), 1.0f), bundle.getFloat(Util.intToStringMaxRadix(1), 1.0f));
            case 7:
                int itemIndex = bundle.getInt(Util.intToStringMaxRadix(0), 0);
                Bundle itemBundle = bundle.getBundle(Util.intToStringMaxRadix(1));
                if (itemBundle != null) {
                    // The media item is decoded only when its bundle is present; otherwise
                    // PositionInfo receives null.
                    mediaItem = MediaItem.CREATOR.fromBundle(itemBundle);
                }
                int periodIndex = bundle.getInt(Util.intToStringMaxRadix(2), 0);
                long positionMs = bundle.getLong(Util.intToStringMaxRadix(3), 0L);
                long contentPositionMs = bundle.getLong(Util.intToStringMaxRadix(4), 0L);
                int adGroupIndex = bundle.getInt(Util.intToStringMaxRadix(5), C.INDEX_UNSET);
                int adIndex = bundle.getInt(Util.intToStringMaxRadix(6), C.INDEX_UNSET);
                // Both UIDs are passed as null. Example: an empty bundle gives item index 0, no
                // item, period 0, both positions 0, and ad group and ad index C.INDEX_UNSET, which
                // is -1.
                return new Player.PositionInfo(null, itemIndex, mediaItem, null, periodIndex, positionMs, contentPositionMs, adGroupIndex, adIndex);
            case 8:
                String ratedKey = Util.intToStringMaxRadix(1);
                // Key 0 holds the rating type and must equal 3. Any other stored value, or a
                // missing key read as -1, makes checkArgument throw IllegalArgumentException.
                // Example: {"0": 3, "1": true, "2": true} gives a rated thumbs-up.
                if (bundle.getInt(Util.intToStringMaxRadix(0), -1) != 3) {
                    flag = false;
                }
                Assertions.checkArgument(flag);
                // The thumbs-up flag is read only when the rated flag is true. Otherwise the no-argument
                // constructor is used.
                return bundle.getBoolean(Util.intToStringMaxRadix(1), false) ? new ThumbRating(bundle.getBoolean(Util.intToStringMaxRadix(2), false)) : new ThumbRating();
            case 9:
                Bundle windowItemBundle = bundle.getBundle(Util.intToStringMaxRadix(1));
                // A missing item bundle gives MediaItem.EMPTY rather than null, unlike the
                // position branch above.
                MediaItem windowItem = windowItemBundle != null ? MediaItem.CREATOR.fromBundle(windowItemBundle) : MediaItem.EMPTY;
                // C.TIME_UNSET equals Long.MIN_VALUE + 1. Missing times and duration get
                // it, while positions and period indices default to 0.
                long presentationStartMs = bundle.getLong(Util.intToStringMaxRadix(2), C.TIME_UNSET);
                long windowStartMs = bundle.getLong(Util.intToStringMaxRadix(3), C.TIME_UNSET);
                long elapsedRealtimeOffsetMs = bundle.getLong(Util.intToStringMaxRadix(4), C.TIME_UNSET);
                boolean seekable = bundle.getBoolean(Util.intToStringMaxRadix(5), false);
                boolean dynamic = bundle.getBoolean(Util.intToStringMaxRadix(6), false);
                Bundle livePropertiesBundle = bundle.getBundle(Util.intToStringMaxRadix(7));
                // noLiveConfiguration is still null here, so a missing live bundle gives null, not
                // a default instance.
                MediaItem.LiveConfiguration liveProperties = livePropertiesBundle != null ? MediaItem.LiveConfiguration.CREATOR.fromBundle(livePropertiesBundle) : noLiveConfiguration;
                boolean placeholder = bundle.getBoolean(Util.intToStringMaxRadix(8), false);
                long defaultPositionUs = bundle.getLong(Util.intToStringMaxRadix(9), 0L);
                long durationUs = bundle.getLong(Util.intToStringMaxRadix(10), C.TIME_UNSET);
                int firstPeriodIndex = bundle.getInt(Util.intToStringMaxRadix(11), 0);
                int lastPeriodIndex = bundle.getInt(Util.intToStringMaxRadix(12), 0);
                long positionInFirstPeriodUs = bundle.getLong(Util.intToStringMaxRadix(13), 0L);
                Timeline.Window window = new Timeline.Window();
                // The window UID is always SINGLE_WINDOW_UID and the manifest is null. The other
                // arguments map key by key; for example, durationUs comes from key 10, stored as
                // "a".
                window.set(Timeline.Window.SINGLE_WINDOW_UID, windowItem, null, presentationStartMs, windowStartMs, elapsedRealtimeOffsetMs, seekable, dynamic, liveProperties, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // set() resets isPlaceholder to false, so the stored flag has to be applied after
                // it. Moving this line above set() would lose the flag.
                window.isPlaceholder = placeholder;
                return window;
            case 10:
                String contentTypeKey = Util.intToStringMaxRadix(0);
                // Each field checks containsKey and falls back to its own default: content type 0,
                // flags 0, usage 1, capture policy 1 and spatialization 0. Example: an empty
                // bundle yields attributes with usage 1 and capture policy 1, and everything else
                // 0.
                int contentType = bundle.containsKey(contentTypeKey) ? bundle.getInt(contentTypeKey) : 0;
                String flagsKey = Util.intToStringMaxRadix(1);
                int audioFlags = bundle.containsKey(flagsKey) ? bundle.getInt(flagsKey) : 0;
                String usageKey = Util.intToStringMaxRadix(2);
                int usage = bundle.containsKey(usageKey) ? bundle.getInt(usageKey) : 1;
                String capturePolicyKey = Util.intToStringMaxRadix(3);
                int capturePolicy = bundle.containsKey(capturePolicyKey) ? bundle.getInt(capturePolicyKey) : 1;
                String spatializationKey = Util.intToStringMaxRadix(4);
                return new AudioAttributes.Builder().setContentType(contentType).setFlags(audioFlags).setUsage(usage).setAllowedCapturePolicy(capturePolicy).setSpatializationBehavior(bundle.containsKey(spatializationKey) ? bundle.getInt(spatializationKey) : 0).build();
            case 20:
                // A missing list yields an empty TrackGroupArray.
                ArrayList trackGroupBundles = bundle.getParcelableArrayList(Util.intToStringMaxRadix(0));
                // Each element is decoded by TrackGroup.CREATOR in list order, so every group
                // keeps its stored index position in the array.
                return trackGroupBundles == null ? new TrackGroupArray() : new TrackGroupArray((TrackGroup[]) BundleableUtil.fromBundleList(TrackGroup.CREATOR, trackGroupBundles).toArray(new TrackGroup[0]));
            case 21:
                long timeUs = bundle.getLong(Util.intToStringMaxRadix(0));
                int count = bundle.getInt(Util.intToStringMaxRadix(1));
                int originalCount = bundle.getInt(Util.intToStringMaxRadix(7));
                ArrayList uriList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(2));
                int[] states = bundle.getIntArray(Util.intToStringMaxRadix(3));
                long[] durations = bundle.getLongArray(Util.intToStringMaxRadix(4));
                long contentResumeOffsetUs = bundle.getLong(Util.intToStringMaxRadix(5));
                boolean serverSideInserted = bundle.getBoolean(Util.intToStringMaxRadix(6));
                // The whole bundle is handed to AdGroup.CREATOR, which reads its own keys, so the
                // result is exactly what that creator builds from it.
                return AdGroup.CREATOR.fromBundle(bundle);
            case 22:
                CharSequence charSequence = bundle.getCharSequence(Util.intToStringMaxRadix(0));
                CharSequence text = charSequence != null ? charSequence : null;
                // The serializable value is cast to Layout.Alignment, so a stored value of any
                // other type throws ClassCastException, and a missing key gives a null alignment.
                Layout.Alignment storedTextAlignment = (Layout.Alignment) bundle.getSerializable(Util.intToStringMaxRadix(1));
                Layout.Alignment textAlignment = storedTextAlignment != null ? storedTextAlignment : null;
                Layout.Alignment storedMultiRowAlignment = (Layout.Alignment) bundle.getSerializable(Util.intToStringMaxRadix(2));
                Layout.Alignment multiRowAlignment = storedMultiRowAlignment != null ? storedMultiRowAlignment : null;
                Bitmap storedBitmap = bundle.getParcelable(Util.intToStringMaxRadix(3));
                Bitmap bitmap = storedBitmap != null ? storedBitmap : null;
                String lineKey = Util.intToStringMaxRadix(4);
                float line;
                int lineType;
                // line and its type are only read when both are present
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = Util.intToStringMaxRadix(5);
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey);
                        lineType = bundle.getInt(lineTypeKey);
                    } else {
                        // Cue.DIMEN_UNSET is -Float.MAX_VALUE. Paired with Integer.MIN_VALUE, it is
                        // used for every unset float and int field in this cue.
                        line = Cue.DIMEN_UNSET;
                        lineType = Integer.MIN_VALUE;
                    }
                } else {
                    line = Cue.DIMEN_UNSET;
                    lineType = Integer.MIN_VALUE;
                }
                String lineAnchorKey = Util.intToStringMaxRadix(6);
                // Anchors missing from the bundle take Integer.MIN_VALUE, the same int marker used
                // for the line type.
                int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
                String positionKey = Util.intToStringMaxRadix(7);
                float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : Cue.DIMEN_UNSET;
                String positionAnchorKey = Util.intToStringMaxRadix(8);
                int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
                String textSizeKey = Util.intToStringMaxRadix(10);
                float textSize;
                int textSizeType;
                if (bundle.containsKey(textSizeKey)) {
                    // The size is stored under key 10 ("a") and its type under key 9, the reverse
                    // of the line pair. Both must be present for either one to be used.
                    String textSizeTypeKey = Util.intToStringMaxRadix(9);
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey);
                        textSizeType = bundle.getInt(textSizeTypeKey);
                    } else {
                        textSizeType = Integer.MIN_VALUE;
                        textSize = Cue.DIMEN_UNSET;
                    }
                } else {
                    textSizeType = Integer.MIN_VALUE;
                    textSize = Cue.DIMEN_UNSET;
                }
                String sizeKey = Util.intToStringMaxRadix(11);
                // Size (key "b") and bitmap height (key "c") each default to Cue.DIMEN_UNSET on
                // their own.
                float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : Cue.DIMEN_UNSET;
                String bitmapHeightKey = Util.intToStringMaxRadix(12);
                float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : Cue.DIMEN_UNSET;
                String windowColorKey = Util.intToStringMaxRadix(13);
                int windowColor;
                // The default Color.BLACK equals 0xFF000000.
                if (bundle.containsKey(windowColorKey)) {
                    // Key 13, stored as "d", holds the color as a packed int.
                    windowColor = bundle.getInt(windowColorKey);
                } else {
                    flag = false;
                    windowColor = Color.BLACK;
                }
                // True only when the set flag is stored and a color key exists. flag still holds
                // its initial true here unless a missing color key above cleared it, because case 8 never runs on
                // this path.
                boolean windowColorSet = !bundle.getBoolean(Util.intToStringMaxRadix(14), false) ? false : flag;
                String verticalTypeKey = Util.intToStringMaxRadix(15);
                // Key 15 is "f"; a missing vertical type stays Integer.MIN_VALUE.
                int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
                String shearKey = Util.intToStringMaxRadix(16);
                // Shear, key 16 ("g"), is the only float in this cue that defaults to 0.0f instead
                // of DIMEN_UNSET.
                float shearDegrees = bundle.containsKey(shearKey) ? bundle.getFloat(shearKey) : 0.0f;
                // setWindowColor is called only when windowColorSet is true; otherwise the
                // builder's window color stays unset. Example: "d" = Color.RED and "e" = true give
                // a cue with a red window.
                return (windowColorSet ? new Cue.Builder().setWindowColor(windowColor) : new Cue.Builder()).setText(text).setTextAlignment(textAlignment).setMultiRowAlignment(multiRowAlignment).setBitmap(bitmap).setLine(line, lineType).setLineAnchor(lineAnchor).setPosition(position).setPositionAnchor(positionAnchor).setTextSize(textSize, textSizeType).setSize(size).setBitmapHeight(bitmapHeight).setVerticalType(verticalType).setShearDegrees(shearDegrees).build();
            default:
                // A missing group index or track type reads as -1 and fails the check below with
                // IllegalArgumentException. A missing track array passes that check and then fails
                // requireNonNull with NullPointerException.
                int groupIndex = bundle.getInt(Util.intToStringMaxRadix(0), -1);
                int[] tracks = bundle.getIntArray(Util.intToStringMaxRadix(1));
                int trackType = bundle.getInt(Util.intToStringMaxRadix(2), -1);
                Assertions.checkArgument(groupIndex >= 0 && trackType >= 0);
                Objects.requireNonNull(tracks);
                // Example: {"0": 2, "1": [0, 3], "2": 1} gives an override of group 2, tracks 0
                // and 3, with track type 1.
                return new DefaultTrackSelector.SelectionOverride(groupIndex, tracks, trackType);
        }
    }

    /**
     * deleteAll removes every object of every model class in this Realm, so it has to run inside a
     * write transaction, which Realm holds open while it calls execute. kind is not read.
     */
    @Override
    public final void execute(Realm realm) {
        boolean debug = DebugFlags.DEBUG;
        realm.deleteAll();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // uri and map are ignored, so the result depends only on kind, exactly as in
        // createExtractors(). Every kind goes to the default branch.
        switch (this.kind) {
            default:
                // ExtractorConstants.DEFAULT_FLAGS names no public ExoPlayer 2.19.1 member
                /*
                int defaultFlags = ExtractorConstants.DEFAULT_FLAGS;
                */
                return createExtractors();
        }
    }

    /**
     * Used as a ListenerSet.Event. The argument is cast to Player.Listener, so any other listener
     * type throws ClassCastException, and kind is not read.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }
}
