/*
 * Gives FavoriteCallback users an instance whose completion hook ignores the event.
 */
package com.fenvozo.glass;

import common.FavoriteCallback;

/** No-op callback. */
public class GlassFavCb implements FavoriteCallback {
    @Override
    public void onComplete() {
    }
}
