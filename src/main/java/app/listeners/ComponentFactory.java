/*
 * Packs many callback roles into one immutable class, where the int code chosen at construction
 * decides what most methods do. The roles are Realm success and transaction callbacks, an
 * ExoPlayer Bundleable.Creator that rebuilds device info, ratings, clipping, metadata, commands,
 * timelines, tracks and track overrides from a Bundle, an ExtractorsFactory that hands out one
 * container extractor, an ID3 frame predicate and ListenerSet events. Each method switches on code
 * on its own, so one code can mean different things depending on which interface the instance is
 * called through. Any code that a switch does not name falls to that switch's default branch.
 * There is no mutable state, so the shared constants can be reused from any caller.
 */
package app.listeners;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.SearchActivity;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.BundleListRetriever;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleUtil;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ComponentFactory implements io.realm.Realm.Transaction.OnSuccess, app.settings.HiddenCategoriesFragment.CategoryListener, Realm.Transaction, Bundleable.Creator, ListenerSet.Event, ListenerSet.IterationFinishedEvent, Consumer, ExtractorsFactory, Id3Decoder.FramePredicate {
    /**
     * Shared instances for the codes used most often. Codes 11, 14, 15, 17, 18, 19 and 21 have
     * cases in fromBundle, accept or createExtractors but no constant here, so they need new
     * ComponentFactory(code).
     */
    public static final ComponentFactory VARIANT_0 = new ComponentFactory(0);
    public static final ComponentFactory VARIANT_1 = new ComponentFactory(1);
    public static final ComponentFactory VARIANT_2 = new ComponentFactory(2);
    public static final ComponentFactory VARIANT_3 = new ComponentFactory(3);
    public static final ComponentFactory VARIANT_4 = new ComponentFactory(4);
    public static final ComponentFactory VARIANT_5 = new ComponentFactory(5);
    public static final ComponentFactory VARIANT_6 = new ComponentFactory(6);
    public static final ComponentFactory VARIANT_7 = new ComponentFactory(7);
    public static final ComponentFactory VARIANT_8 = new ComponentFactory(8);
    public static final ComponentFactory VARIANT_9 = new ComponentFactory(9);
    public static final ComponentFactory VARIANT_10 = new ComponentFactory(10);
    public static final ComponentFactory VARIANT_12 = new ComponentFactory(12);
    public static final ComponentFactory VARIANT_13 = new ComponentFactory(13);
    public static final ComponentFactory VARIANT_16 = new ComponentFactory(16);
    public static final ComponentFactory VARIANT_20 = new ComponentFactory(20);
    public static final ComponentFactory VARIANT_22 = new ComponentFactory(22);
    public static final ComponentFactory VARIANT_23 = new ComponentFactory(23);
    public static final ComponentFactory VARIANT_24 = new ComponentFactory(24);
    public static final ComponentFactory VARIANT_25 = new ComponentFactory(25);
    public static final ComponentFactory VARIANT_26 = new ComponentFactory(26);
    public static final ComponentFactory VARIANT_27 = new ComponentFactory(27);
    public static final ComponentFactory VARIANT_28 = new ComponentFactory(28);
    public static final ComponentFactory VARIANT_29 = new ComponentFactory(29);

    /**
     * The only field, set once in the constructor. Every switch below reads it, and evaluate,
     * execute and both invoke methods ignore it.
     */
    public final int code;

    public ComponentFactory(int code) {
        this.code = code;
    }

    /**
     * Codes 17 and 18 cast the listener to DrmSessionEventListener.EventDispatcher. Every other
     * code meant SampleQueue's shared sample metadata, which ExoPlayer keeps package-private.
     */
    @Override
    public final void accept(final Object listener) {
        switch (code) {
            case 17:
                ((DrmSessionEventListener.EventDispatcher) listener).drmKeysLoaded();
                break;
            case 18:
                ((DrmSessionEventListener.EventDispatcher) listener).drmKeysRemoved();
                break;
            default:
                // SampleQueue.SharedSampleMetadata is private in ExoPlayer 2.19.1; the library does this itself
                /*
                ((a4.e0_2.b_2) listener).b.a();
                */
                break;
        }
    }

    /**
     * Id3Decoder calls this for each frame header and decodes the frame only when it returns true.
     * The answer does not depend on code, so every instance filters frames the same way.
     */
    @Override
    public final boolean evaluate(final int version, final int id0, final int id1, final int id2, final int id3) {
        // Mp3Extractor.REQUIRED_ID3_FRAME_PREDICATE is private in ExoPlayer 2.19.1
        /*
        ComponentFactory predicate = k3.d.u;
        */
        // accepts "COMM" and "MLLT" frames; with version 2 only the first three characters count
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2));
    }

    /**
     * ListenerSet calls this once per listener after a batch of events, passing the flags of the
     * events sent. The cast means each listener must be an AnalyticsListener or a
     * ClassCastException is thrown.
     */
    @Override
    public final void invoke(final Object eventListener, final FlagSet flags) {
        final AnalyticsListener listener = (AnalyticsListener) eventListener;
    }

    /**
     * Returns a new one-element array on every call. Codes 22, 26 and all other unlisted codes
     * yield WavExtractor.
     */
    public final Extractor[] createExtractors() {
        // Each extractor is built fresh, so two sources never share parser state. For example,
        // code 23 yields one Mp4Extractor with flags 0, and code 16 falls to the default and
        // yields a WavExtractor.
        switch (code) {
            case 19:
                return new Extractor[]{new AmrExtractor()};
            case 20:
                return new Extractor[]{new FlvExtractor()};
            case 21:
                // Flags 0 turns on none of the extractor's optional behaviours.
                return new Extractor[]{new MatroskaExtractor(0)};
            case 23:
                return new Extractor[]{new Mp4Extractor(0)};
            case 24:
                return new Extractor[]{new OggExtractor()};
            case 25:
                return new Extractor[]{new Ac3Extractor()};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    /**
     * Realm calls this once a transaction has committed.
     */
    @Override
    public final void onSuccess() {
        switch (code) {
            case 0:
                final int state = AddGroupActivity.MODE;
                break;
            case 1:
                final int searchState = SearchActivity.state;
                break;
            default:
                final int flag = app.settings.ClearHistoryFragment.DEFAULT_FLAG;
                break;
        }
    }

    /**
     * Every key is Util.intToStringMaxRadix(n), which writes the field number n in base 36. So
     * field 10 is key "a" and field 29 is key "t". The branch taken depends only on code, not on
     * anything inside the bundle.
     */
    @Override
    public final Bundleable fromBundle(final Bundle bundle) {
        switch (code) {
            case 5: {
                // The three ints are playback type, minimum volume and maximum volume under fields
                // 0, 1 and 2. Any missing field reads as 0.
                return new DeviceInfo(bundle.getInt(Util.intToStringMaxRadix(0), 0), bundle.getInt(Util.intToStringMaxRadix(1), 0), bundle.getInt(Util.intToStringMaxRadix(2), 0));
            }
            case 7: {
                final String key = Util.intToStringMaxRadix(1);
                // The rating type stored under the rating-type key must be 0 here. Cases 10 and 13 expect 1
                // and 2, the same numbers case 12 switches on.
                Assertions.checkArgument(bundle.getInt(Util.intToStringMaxRadix(0), -1) == 0);
                // The one-argument constructor is used only when the flag under key is present and
                // true. The value under key 2 is not read otherwise.
                if (bundle.getBoolean(Util.intToStringMaxRadix(1), false)) {
                    return new HeartRating(bundle.getBoolean(Util.intToStringMaxRadix(2), false));
                }
                return new HeartRating();
            }
            case 8: {
                final MediaItem.ClippingProperties unsetDefaults = MediaItem.ClippingProperties.UNSET;
                final MediaItem.ClippingConfiguration.Builder builder = new MediaItem.ClippingConfiguration.Builder();
                final String key = Util.intToStringMaxRadix(0);
                final MediaItem.ClippingConfiguration defaults = MediaItem.ClippingConfiguration.UNSET;
                // A missing start falls back to the unset start position.
                final long start = bundle.getLong(key, defaults.startPositionMs);
                // Start must be non-negative. A missing key falls back to defaults.startPositionMs.
                Assertions.checkArgument(start >= 0L);
                builder.setStartPositionMs(start);
                final long end = bundle.getLong(Util.intToStringMaxRadix(1), defaults.endPositionMs);
                // Long.MIN_VALUE is ExoPlayer's end-of-source marker. Any other end must be
                // non-negative, so an end of -5 makes checkArgument throw
                // IllegalArgumentException.
                Assertions.checkArgument(end == Long.MIN_VALUE || end >= 0L);
                builder.setEndPositionMs(end);
                // The three flags fall back to the unset configuration's values when absent, so a
                // bundle with no keys at all builds the unset clipping.
                builder.setRelativeToLiveWindow(bundle.getBoolean(Util.intToStringMaxRadix(2), defaults.relativeToLiveWindow));
                builder.setRelativeToDefaultPosition(bundle.getBoolean(Util.intToStringMaxRadix(3), defaults.relativeToDefaultPosition));
                builder.setStartsAtKeyFrame(bundle.getBoolean(Util.intToStringMaxRadix(4), defaults.startsAtKeyFrame));
                return builder.buildClippingProperties();
            }
            case 9: {
                final MediaMetadata.Builder builder = new MediaMetadata.Builder();
                // Text fields are read with getCharSequence, so an absent key passes null and
                // leaves that field unset.
                builder.setTitle(bundle.getCharSequence(Util.intToStringMaxRadix(0)));
                builder.setArtist(bundle.getCharSequence(Util.intToStringMaxRadix(1)));
                builder.setAlbumTitle(bundle.getCharSequence(Util.intToStringMaxRadix(2)));
                builder.setAlbumArtist(bundle.getCharSequence(Util.intToStringMaxRadix(3)));
                builder.setDisplayTitle(bundle.getCharSequence(Util.intToStringMaxRadix(4)));
                builder.setSubtitle(bundle.getCharSequence(Util.intToStringMaxRadix(5)));
                builder.setDescription(bundle.getCharSequence(Util.intToStringMaxRadix(6)));
                // The artwork bytes are cloned below so the built metadata does not share the
                // bundle's array.
                final byte[] byteArray = bundle.getByteArray(Util.intToStringMaxRadix(10));
                Integer value;
                // Field 29 holds the artwork picture type. When it is absent, null is passed
                // instead of getInt's fallback of 0, which would claim a real type.
                if (bundle.containsKey(Util.intToStringMaxRadix(29))) {
                    value = bundle.getInt(Util.intToStringMaxRadix(29));
                } else {
                    value = null;
                }
                builder.setArtworkData(((byteArray == null) ? null : byteArray.clone()), value);
                builder.setArtworkUri((Uri) bundle.getParcelable(Util.intToStringMaxRadix(11)));
                builder.setWriter(bundle.getCharSequence(Util.intToStringMaxRadix(22)));
                builder.setComposer(bundle.getCharSequence(Util.intToStringMaxRadix(23)));
                builder.setConductor(bundle.getCharSequence(Util.intToStringMaxRadix(24)));
                builder.setGenre(bundle.getCharSequence(Util.intToStringMaxRadix(27)));
                builder.setCompilation(bundle.getCharSequence(Util.intToStringMaxRadix(28)));
                builder.setStation(bundle.getCharSequence(Util.intToStringMaxRadix(30)));
                builder.setExtras(bundle.getBundle(Util.intToStringMaxRadix(1000)));
                String key = Util.intToStringMaxRadix(8);
                // Each nested rating goes through Rating.CREATOR, which picks the concrete rating
                // from the type stored inside the nested bundle. A key that is present but maps to
                // null is skipped.
                if (bundle.containsKey(key)) {
                    final Bundle ratingBundle = bundle.getBundle(key);
                    if (ratingBundle != null) {
                        builder.setUserRating((Rating) Rating.CREATOR.fromBundle(ratingBundle));
                    }
                }
                key = Util.intToStringMaxRadix(9);
                if (bundle.containsKey(key)) {
                    final Bundle ratingBundle = bundle.getBundle(key);
                    if (ratingBundle != null) {
                        builder.setOverallRating((Rating) Rating.CREATOR.fromBundle(ratingBundle));
                    }
                }
                // From here on, numeric and boolean fields are set only when their key exists.
                // getInt and getBoolean would otherwise turn a missing value into 0 or false and
                // replace the builder's null.
                key = Util.intToStringMaxRadix(12);
                if (bundle.containsKey(key)) {
                    builder.setTrackNumber(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(13);
                if (bundle.containsKey(key)) {
                    builder.setTotalTrackCount(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(14);
                if (bundle.containsKey(key)) {
                    builder.setFolderType(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(32);
                if (bundle.containsKey(key)) {
                    builder.setIsBrowsable(bundle.getBoolean(key));
                }
                key = Util.intToStringMaxRadix(15);
                if (bundle.containsKey(key)) {
                    builder.setIsPlayable(bundle.getBoolean(key));
                }
                key = Util.intToStringMaxRadix(16);
                if (bundle.containsKey(key)) {
                    builder.setRecordingYear(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(17);
                if (bundle.containsKey(key)) {
                    builder.setRecordingMonth(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(18);
                if (bundle.containsKey(key)) {
                    builder.setRecordingDay(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(19);
                if (bundle.containsKey(key)) {
                    builder.setReleaseYear(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(20);
                if (bundle.containsKey(key)) {
                    builder.setReleaseMonth(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(21);
                if (bundle.containsKey(key)) {
                    builder.setReleaseDay(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(25);
                if (bundle.containsKey(key)) {
                    builder.setDiscNumber(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(26);
                if (bundle.containsKey(key)) {
                    builder.setTotalDiscCount(bundle.getInt(key));
                }
                key = Util.intToStringMaxRadix(31);
                if (bundle.containsKey(key)) {
                    builder.setMediaType(bundle.getInt(key));
                }
                return builder.build();
            }
            case 10: {
                final String key = Util.intToStringMaxRadix(1);
                // Percentage ratings must carry type 1. Any other type, or a missing one (read as
                // -1), makes checkArgument throw.
                Assertions.checkArgument(bundle.getInt(Util.intToStringMaxRadix(0), -1) == 1);
                final float value = bundle.getFloat(Util.intToStringMaxRadix(1), -1.0f);
                // -1.0f marks "no value" and selects the no-argument constructor. For example,
                // 3.5f builds new PercentageRating(3.5f).
                if (value == -1.0f) {
                    return new PercentageRating();
                }
                return new PercentageRating(value);
            }
            case 11: {
                final ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(Util.intToStringMaxRadix(0));
                // A missing list returns the shared instance Player.Commands.EMPTY.
                if (integerArrayList == null) {
                    return Player.Commands.EMPTY;
                }
                final Player.Commands.Builder builder = new Player.Commands.Builder();
                // Each int is a Player command number added to a flag set. A command listed twice
                // is stored once, so [1, 1, 5] gives commands 1 and 5.
                for (int index = 0; index < integerArrayList.size(); ++index) {
                    builder.add(integerArrayList.get(index).intValue());
                }
                return builder.build();
            }
            case 12: {
                Bundleable rating;
                Bundleable.Creator<? extends Rating> factory;
                // A missing type reads as -1 and falls to the default, which throws. For example,
                // type 2 goes to StarRating.CREATOR, which rebuilds the rating from the same
                // bundle.
                final int ratingType = bundle.getInt(Util.intToStringMaxRadix(0), -1);
                switch (ratingType) {
                    default: {
                        throw new IllegalArgumentException("Unknown RatingType: " + ratingType);
                    }
                    case 3: {
                        rating = ThumbRating.CREATOR.fromBundle(bundle);
                        break;
                    }
                    case 2: {
                        factory = StarRating.CREATOR;
                        rating = factory.fromBundle(bundle);
                        break;
                    }
                    case 1: {
                        factory = PercentageRating.CREATOR;
                        rating = factory.fromBundle(bundle);
                        break;
                    }
                    case 0: {
                        factory = HeartRating.CREATOR;
                        rating = factory.fromBundle(bundle);
                        break;
                    }
                }
                return (Rating) rating;
            }
            case 13: {
                final String key = Util.intToStringMaxRadix(1);
                // Star ratings must carry type 2, or checkArgument throws.
                Assertions.checkArgument(bundle.getInt(Util.intToStringMaxRadix(0), -1) == 2);
                // A missing maximum defaults to 5. A value of -1.0f builds StarRating from the
                // maximum alone.
                final int maxValue = bundle.getInt(Util.intToStringMaxRadix(1), 5);
                final float value = bundle.getFloat(Util.intToStringMaxRadix(2), -1.0f);
                if (value == -1.0f) {
                    return new StarRating(maxValue);
                }
                return new StarRating(maxValue, value);
            }
            case 14: {
                final Timeline emptyTimeline = Timeline.EMPTY;
                // Windows and periods are not nested bundles here: each list is fetched through a
                // binder stored under its key with BundleListRetriever.getList, then every entry
                // is rebuilt with its CREATOR.
                final ImmutableList<Timeline.Window> firstList = BundleableUtil.fromBundleList(Timeline.Window.CREATOR, BundleListRetriever.getList(BundleUtil.getBinder(bundle, Util.intToStringMaxRadix(0))));
                final ImmutableList<Timeline.Period> secondList = BundleableUtil.fromBundleList(Timeline.Period.CREATOR, BundleListRetriever.getList(BundleUtil.getBinder(bundle, Util.intToStringMaxRadix(1))));
                // The third array orders the windows. The window count sets its length when the
                // array is absent.
                int[] intArray = bundle.getIntArray(Util.intToStringMaxRadix(2));
                if (intArray == null) {
                    // default to the identity order
                    final int count = firstList.size();
                    // The length follows firstList's size n, so n = 3 gives {0, 1, 2}.
                    intArray = new int[count];
                    for (int i = 0; i < count; i++) {
                        intArray[i] = i;
                    }
                }
                return new Timeline.RemotableTimeline(firstList, secondList, intArray);
            }
            case 15: {
                // Track groups are stored as a parcelable list of bundles under field 0. Each
                // entry is rebuilt with Tracks.Group.CREATOR.
                final ArrayList parcelableArrayList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(0));
                ImmutableList<Tracks.Group> list;
                // A missing list falls back to the shared empty ImmutableList.
                if (parcelableArrayList == null) {
                    list = ImmutableList.of();
                } else {
                    list = BundleableUtil.fromBundleList(Tracks.Group.CREATOR, parcelableArrayList);
                }
                return new Tracks(list);
            }
            default: {
                // Every code without a case here, such as 0 or 16, rebuilds a
                // TrackSelectionOverride. Both the nested group bundle and the index array are
                // required, and requireNonNull throws NullPointerException if either is missing.
                final Bundle nestedBundle = bundle.getBundle(Util.intToStringMaxRadix(0));
                Objects.requireNonNull(nestedBundle);
                final TrackGroup element = TrackGroup.CREATOR.fromBundle(nestedBundle);
                final int[] intArray = bundle.getIntArray(Util.intToStringMaxRadix(1));
                Objects.requireNonNull(intArray);
                // An empty array maps to an empty list. Otherwise Ints.asList wraps the array as a
                // list of Integers, so {0, 2} selects tracks 0 and 2 of the group.
                final List list = intArray.length == 0 ? Collections.emptyList() : Ints.asList(intArray);
                return new TrackSelectionOverride(element, list);
            }
        }
    }

    /**
     * Realm runs this inside a write transaction. deleteAll removes every object of every class in
     * the realm and commits with the transaction.
     */
    @Override
    public final void execute(final Realm realm) {
        final boolean flag = app.db.update.DebugFlags.flag;
        realm.deleteAll();
    }

    /**
     * uri and map are ignored. The result is always createExtractors() for this code.
     */
    @Override
    public final Extractor[] createExtractors(final Uri uri, final Map map) {
        switch (code) {
            default: {
                // d3.k_2.a names no public ExoPlayer 2.19.1 member
                /*
                final int value = d3.k_2.a;
                */
                return createExtractors();
            }
        }
    }

    /**
     * ListenerSet calls this once per registered listener. It ignores code, so any instance sent
     * this way reports the first rendered frame to each Player.Listener.
     */
    @Override
    public final void invoke(final Object listener) {
        ((Player.Listener) listener).onRenderedFirstFrame();
    }
}
