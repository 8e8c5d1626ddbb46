package app.db.update;

import android.graphics.Bitmap;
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

import ads.AdPlaybackState.AdGroup;

import audio.AudioExtractor;

import codec.CodecInfo;
import codec.CodecUtil;

import container.Defaults;

import criteria.TrackSelectionCriteria;

import data.DataLoadListener;

import events.EventHandler;

import extractor.Extractor;
import extractor.ExtractorConstants;
import extractor.ExtractorFactory;
import extractor.ExtractorsRegistry;

import app.settings.HideCategoriesFragment;

import media.MediaMetadata;
import media.PlaylistBundle;

import selection.TrackSelectionHelper.TrackInfo;

import session.SessionHandler;

import stream.ExtractorVariant;
import stream.FallbackExtractor;

import subtitle.SubtitleCue;

import text.TextTrackGroup;

import util.Assertions;

import v2.BundleParsed;
import v2.ItemData;
import v2.ItemData.MediaItemProperties;
import v2.ItemData.RequestInfo;
import v2.ItemData.TrackSelectionSettings;
import v2.KeyCodes;
import v2.MediaItemMetadata;
import v2.PlaybackSpeed;
import v2.PlaybackState2.PlaybackStateBuilder;
import v2.PlayerEvent.PlayerEventInfo;
import v2.PlayerEvent.PlayerEventListener;
import v2.RatingState;

import v4.Callback;
import v4.ListUtil;
import v4.UrlDialogs;

/**
 * Each instance answers many callback interfaces, and `kind` picks the behaviour in the methods
 * that switch on it. The same kind can mean different things in different methods: kind 4 builds
 * an ItemData in fromBundle but gets a FallbackExtractor from createExtractors. Kinds without a
 * constant below can still be built through the public constructor.
 */
public final class ComponentFactory implements
        Realm.Transaction,
        DataLoadListener,
        UrlDialogs.UrlSelectListener,
        BundleParsed.BundleListener,
        Callback,
        ExtractorsRegistry.ExtractorsRegistryListener.ExtractorsRegistryItem,
        ExtractorFactory,
        CodecUtil.CodecSelector,
        EventHandler {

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
     * createExtractorsFor through createExtractors.
     */
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The cast does not depend on kind, so any argument that is not a SessionListener throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        ((SessionHandler.SessionListener) obj).onSessionEvent();
    }

    /**
     * Builds a fresh array on every call, so callers never share extractor instances. Kind 13
     * yields an empty array, and every kind not listed here, including 0 to 12, gets a
     * FallbackExtractor.
     */
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            case 13:
                int defaultFlags = ExtractorConstants.DEFAULT_FLAGS;
                return new Extractor[0];
            case 14:
                return new Extractor[]{new AudioExtractor()};
            case 15:
                return new Extractor[]{new Defaults()};
            case 16:
                return new Extractor[]{new TextTrackGroup(0, null, Collections.emptyList(), null)};
            case 17:
                return new Extractor[]{new ExtractorVariant(0)};
            default:
                return new Extractor[]{new FallbackExtractor()};
        }
    }

    /**
     * The class is looked up by name at run time. If it is absent this throws
     * ClassNotFoundException, and if it has no public no-arg constructor it throws
     * NoSuchMethodException. asSubclass throws ClassCastException if the class is not an
     * Extractor.
     */
    @Override
    public final Constructor loadExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException {
        int[] extractorOrder = ExtractorsRegistry.EXTRACTOR_ORDER;
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
    }

    /**
     * Returns 1 for names starting with "OMX.google" and 0 otherwise. The prefix check is
     * case-sensitive, and a null name throws.
     */
    @Override
    public final int isGoogleCodec(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecUtil.CODEC_PATTERN;
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public final void onEvent() {
        // Both branches do the same thing, so the outcome is the same for every kind.
        switch (this.kind) {
            case 1:
                int state = HideCategoriesFragment.STATE;
                return;
            default:
                int defaultState = HideCategoriesFragment.STATE;
                return;
        }
    }

    /**
     * Rebuilds a value from a Bundle, with the type chosen by kind. Missing keys fall back to the
     * defaults given in each case. Only kind 8 and the default branch reject a bundle outright.
     */
    @Override
    public final BundleParsed fromBundle(Bundle bundle) {
        int kind = this.kind;
        boolean flag = true;
        MediaItemProperties mediaItemProperties = null;
        ItemData itemData = null;
        switch (kind) {
            case 4:
                // getString with a default returns "" rather than null when the key is missing, so
                // the requireNonNull check does not fire for an absent id.
                String id = bundle.getString(ItemData.KEY_ID, "");
                Objects.requireNonNull(id);
                Bundle propertiesBundle = bundle.getBundle(ItemData.KEY_PROPERTIES);
                // Each nested bundle is optional. A missing one becomes that type's shared default
                // instance, never null.
                MediaItemProperties properties = propertiesBundle == null ? MediaItemProperties.DEFAULT : (MediaItemProperties) MediaItemProperties.CREATOR.fromBundle(propertiesBundle);
                Bundle metadataBundle = bundle.getBundle(ItemData.KEY_METADATA);
                MediaItemMetadata mediaItemMetadata = metadataBundle == null ? MediaItemMetadata.EMPTY : (MediaItemMetadata) MediaItemMetadata.CREATOR.fromBundle(metadataBundle);
                Bundle settingsBundle = bundle.getBundle(ItemData.KEY_SELECTION_SETTINGS);
                TrackSelectionSettings settings = settingsBundle == null ? TrackSelectionSettings.DEFAULT : (TrackSelectionSettings) ItemData.TrackSelectionDefaults.CREATOR.fromBundle(settingsBundle);
                Bundle requestBundle = bundle.getBundle(ItemData.KEY_REQUEST);
                RequestInfo requestInfo = requestBundle == null ? RequestInfo.EMPTY : (RequestInfo) RequestInfo.CREATOR.fromBundle(requestBundle);
                return new ItemData(id, settings, properties, mediaItemMetadata, requestInfo);
            case 5:
                RequestInfo.Builder requestBuilder = new RequestInfo.Builder();
                // Each field stays null when its key is absent.
                requestBuilder.uri = (Uri) bundle.getParcelable(RequestInfo.KEY_URI);
                requestBuilder.query = bundle.getString(RequestInfo.KEY_QUERY);
                requestBuilder.extras = bundle.getBundle(RequestInfo.KEY_EXTRAS);
                return new RequestInfo(requestBuilder);
            case 6:
                // A missing speed or pitch defaults to 1.0f.
                return new PlaybackSpeed(bundle.getFloat(PlaybackSpeed.KEY_SPEED, 1.0f), bundle.getFloat(PlaybackSpeed.KEY_PITCH, 1.0f));
            case 7:
                // Indices default to 0 and ad indices to -1. The item stays null when there is no
                // nested bundle.
                int itemIndex = bundle.getInt(PlayerEventInfo.KEY_ITEM_INDEX, 0);
                Bundle itemBundle = bundle.getBundle(PlayerEventInfo.KEY_ITEM);
                if (itemBundle != null) {
                    itemData = (ItemData) ItemData.CREATOR.fromBundle(itemBundle);
                }
                int periodIndex = bundle.getInt(PlayerEventInfo.KEY_PERIOD_INDEX, 0);
                long positionMs = bundle.getLong(PlayerEventInfo.KEY_POSITION, 0L);
                long contentPositionMs = bundle.getLong(PlayerEventInfo.KEY_CONTENT_POSITION, 0L);
                int adGroupIndex = bundle.getInt(PlayerEventInfo.KEY_AD_GROUP_INDEX, -1);
                int adIndex = bundle.getInt(PlayerEventInfo.KEY_AD_INDEX, -1);
                return new PlayerEventInfo(null, itemIndex, itemData, null, periodIndex, positionMs, contentPositionMs, adGroupIndex, adIndex);
            case 8:
                String ratedKey = RatingState.KEY_RATED;
                // The type field must equal 3. A missing key is read as -1 and fails checkArgument
                // below, since flag is only cleared here.
                if (bundle.getInt(KeyCodes.KEY_TYPE, -1) != 3) {
                    flag = false;
                }
                Assertions.checkArgument(flag);
                // KEY_VALUE is read only when KEY_RATED is true. Otherwise the no-argument
                // constructor is used.
                return bundle.getBoolean(RatingState.KEY_RATED, false) ? new RatingState(bundle.getBoolean(RatingState.KEY_VALUE, false)) : new RatingState();
            case 9:
                Bundle windowItemBundle = bundle.getBundle(PlaybackStateBuilder.KEY_ITEM);
                ItemData windowItem = windowItemBundle != null ? (ItemData) ItemData.CREATOR.fromBundle(windowItemBundle) : ItemData.EMPTY;
                // -9223372036854775807L equals Long.MIN_VALUE + 1. Missing times and duration get
                // it, while positions and period indices default to 0.
                long presentationStartMs = bundle.getLong(PlaybackStateBuilder.KEY_PRESENTATION_START, -9223372036854775807L);
                long windowStartMs = bundle.getLong(PlaybackStateBuilder.KEY_WINDOW_START, -9223372036854775807L);
                long elapsedRealtimeOffsetMs = bundle.getLong(PlaybackStateBuilder.KEY_ELAPSED_REALTIME_OFFSET, -9223372036854775807L);
                boolean seekable = bundle.getBoolean(PlaybackStateBuilder.KEY_SEEKABLE, false);
                boolean dynamic = bundle.getBoolean(PlaybackStateBuilder.KEY_DYNAMIC, false);
                Bundle livePropertiesBundle = bundle.getBundle(PlaybackStateBuilder.KEY_LIVE_PROPERTIES);
                // mediaItemProperties is still null here, so a missing live bundle gives null, not
                // a default instance.
                MediaItemProperties liveProperties = livePropertiesBundle != null ? (MediaItemProperties) MediaItemProperties.CREATOR.fromBundle(livePropertiesBundle) : mediaItemProperties;
                boolean placeholder = bundle.getBoolean(PlaybackStateBuilder.KEY_PLACEHOLDER, false);
                long defaultPositionUs = bundle.getLong(PlaybackStateBuilder.KEY_DEFAULT_POSITION, 0L);
                long durationUs = bundle.getLong(PlaybackStateBuilder.KEY_DURATION, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(PlaybackStateBuilder.KEY_FIRST_PERIOD_INDEX, 0);
                int lastPeriodIndex = bundle.getInt(PlaybackStateBuilder.KEY_LAST_PERIOD_INDEX, 0);
                long positionInFirstPeriodUs = bundle.getLong(PlaybackStateBuilder.KEY_POSITION_IN_FIRST_PERIOD, 0L);
                PlaybackStateBuilder playbackStateBuilder = new PlaybackStateBuilder();
                playbackStateBuilder.set(PlaybackStateBuilder.DEFAULT_UID, windowItem, null, presentationStartMs, windowStartMs, elapsedRealtimeOffsetMs, seekable, dynamic, liveProperties, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // isPlaceholder is assigned after set(), which does not take it as a parameter.
                playbackStateBuilder.isPlaceholder = placeholder;
                return playbackStateBuilder;
            case 10:
                String contentTypeKey = TrackSelectionCriteria.KEY_CONTENT_TYPE;
                // The containsKey checks matter because getInt without a default returns 0 for a
                // missing key. That would silently replace the default of 1 for usage and capture
                // policy.
                int contentType = bundle.containsKey(contentTypeKey) ? bundle.getInt(contentTypeKey) : 0;
                String flagsKey = TrackSelectionCriteria.KEY_FLAGS;
                int criteriaFlags = bundle.containsKey(flagsKey) ? bundle.getInt(flagsKey) : 0;
                String usageKey = TrackSelectionCriteria.KEY_USAGE;
                int usage = bundle.containsKey(usageKey) ? bundle.getInt(usageKey) : 1;
                String capturePolicyKey = TrackSelectionCriteria.KEY_CAPTURE_POLICY;
                int capturePolicy = bundle.containsKey(capturePolicyKey) ? bundle.getInt(capturePolicyKey) : 1;
                String spatializationKey = TrackSelectionCriteria.KEY_SPATIALIZATION;
                return new TrackSelectionCriteria(contentType, criteriaFlags, usage, capturePolicy, bundle.containsKey(spatializationKey) ? bundle.getInt(spatializationKey) : 0);
            case 20:
                // A missing list yields an empty PlaylistBundle.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(PlaylistBundle.KEY_ITEMS);
                return parcelableArrayList == null ? new PlaylistBundle() : new PlaylistBundle((MediaMetadata[]) ListUtil.fromBundleList(MediaMetadata.CREATOR, parcelableArrayList).toArray(new MediaMetadata[0]));
            case 21:
                // The scalar getters here have no defaults, so missing keys read as 0 or false.
                // Missing arrays become empty arrays, so the constructor never receives null.
                long timeUs = bundle.getLong(AdGroup.KEY_TIME);
                int count = bundle.getInt(AdGroup.KEY_COUNT);
                int originalCount = bundle.getInt(AdGroup.KEY_ORIGINAL_COUNT);
                ArrayList uriList = bundle.getParcelableArrayList(AdGroup.KEY_URIS);
                int[] states = bundle.getIntArray(AdGroup.KEY_STATES);
                long[] durations = bundle.getLongArray(AdGroup.KEY_DURATIONS);
                long contentResumeOffsetUs = bundle.getLong(AdGroup.KEY_CONTENT_RESUME_OFFSET);
                boolean serverSideInserted = bundle.getBoolean(AdGroup.KEY_SERVER_SIDE_INSERTED);
                return new AdGroup(timeUs, count, originalCount, states == null ? new int[0] : states, uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]), durations == null ? new long[0] : durations, contentResumeOffsetUs, serverSideInserted);
            case 22:
                CharSequence charSequence = bundle.getCharSequence(SubtitleCue.KEY_TEXT);
                CharSequence text = charSequence != null ? charSequence : null;
                Layout.Alignment storedTextAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_TEXT_ALIGNMENT);
                Layout.Alignment textAlignment = storedTextAlignment != null ? storedTextAlignment : null;
                Layout.Alignment storedMultiRowAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_MULTI_ROW_ALIGNMENT);
                Layout.Alignment multiRowAlignment = storedMultiRowAlignment != null ? storedMultiRowAlignment : null;
                Bitmap storedBitmap = (Bitmap) bundle.getParcelable(SubtitleCue.KEY_BITMAP);
                Bitmap bitmap = storedBitmap != null ? storedBitmap : null;
                String lineKey = SubtitleCue.KEY_LINE;
                float line;
                int lineType;
                // line and its type are only read when both are present
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = SubtitleCue.KEY_LINE_TYPE;
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey);
                        lineType = bundle.getInt(lineTypeKey);
                    } else {
                        // -3.4028235E38f is -Float.MAX_VALUE. Paired with Integer.MIN_VALUE, it is
                        // used for every unset float and int field in this cue.
                        line = -3.4028235E38f;
                        lineType = Integer.MIN_VALUE;
                    }
                } else {
                    line = -3.4028235E38f;
                    lineType = Integer.MIN_VALUE;
                }
                String lineAnchorKey = SubtitleCue.KEY_LINE_ANCHOR;
                int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
                String positionKey = SubtitleCue.KEY_POSITION;
                float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : -3.4028235E38f;
                String positionAnchorKey = SubtitleCue.KEY_POSITION_ANCHOR;
                int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
                String textSizeKey = SubtitleCue.KEY_TEXT_SIZE;
                float textSize;
                int textSizeType;
                // Like line and its type, size and its type are only read when both keys are
                // present.
                if (bundle.containsKey(textSizeKey)) {
                    String textSizeTypeKey = SubtitleCue.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey);
                        textSizeType = bundle.getInt(textSizeTypeKey);
                    } else {
                        textSizeType = Integer.MIN_VALUE;
                        textSize = -3.4028235E38f;
                    }
                } else {
                    textSizeType = Integer.MIN_VALUE;
                    textSize = -3.4028235E38f;
                }
                String sizeKey = SubtitleCue.KEY_SIZE;
                float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : -3.4028235E38f;
                String bitmapHeightKey = SubtitleCue.KEY_BITMAP_HEIGHT;
                float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : -3.4028235E38f;
                String windowColorKey = SubtitleCue.KEY_WINDOW_COLOR;
                int windowColor;
                // The default -16777216 equals 0xFF000000.
                if (bundle.containsKey(windowColorKey)) {
                    windowColor = bundle.getInt(windowColorKey);
                } else {
                    flag = false;
                    windowColor = -16777216;
                }
                // True only when the set flag is stored and a color key exists. flag still holds
                // its initial true here unless line 306 cleared it, because case 8 never runs on
                // this path.
                boolean windowColorSet = !bundle.getBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, false) ? false : flag;
                String verticalTypeKey = SubtitleCue.KEY_VERTICAL_TYPE;
                int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
                String shearKey = SubtitleCue.KEY_SHEAR_DEGREES;
                // A missing shear defaults to 0.0f, not to the unset marker.
                float shearDegrees = bundle.containsKey(shearKey) ? bundle.getFloat(shearKey) : 0.0f;
                // The constructor takes size type before size, the reverse of the order in which
                // they are read.
                return new SubtitleCue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            default:
                // Handles every kind not listed, 0 to 3 included. Group index and type must be
                // present and non-negative (a missing key reads as -1), and tracks must be
                // present.
                int groupIndex = bundle.getInt(TrackInfo.KEY_GROUP_INDEX, -1);
                int[] tracks = bundle.getIntArray(TrackInfo.KEY_TRACKS);
                int trackType = bundle.getInt(TrackInfo.KEY_TYPE, -1);
                Assertions.checkArgument(groupIndex >= 0 && trackType >= 0);
                Objects.requireNonNull(tracks);
                return new TrackInfo(groupIndex, tracks, trackType);
        }
    }

    @Override
    public final void execute(Realm realm) {
        boolean debug = DebugFlags.DEBUG;
        realm.n();
    }

    @Override
    public final Extractor[] createExtractorsFor(Uri uri, Map map) {
        switch (this.kind) {
            default:
                int defaultFlags = ExtractorConstants.DEFAULT_FLAGS;
                return createExtractors();
        }
    }

    @Override
    public final void invoke(Object obj) {
        ((PlayerEventListener) obj).onPlayerEvent();
    }
}
