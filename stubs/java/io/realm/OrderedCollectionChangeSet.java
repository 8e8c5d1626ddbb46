// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Rows of an ordered collection changed by a commit: deletions are indexes in the old collection,
 * insertions and changes indexes in the new one.
 */
public interface OrderedCollectionChangeSet {

    enum State {
        INITIAL,
        UPDATE,
        ERROR
    }

    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    Throwable getError();

    State getState();

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }

        @Override
        public String toString() {
            return "startIndex: " + startIndex + " length: " + length;
        }
    }
}
