package app.listeners;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.models.AppInfoModel;

import app.settings.ConnectFragment;

public final class ActionInvoker implements ConnectFragment.ConnectListener, v4.q_2.a_2 {

    public final Object owner;
    public final int index;
    public final Object data;

    public ActionInvoker(ChangePlaylistActivity activity, int position, AppInfoModel.UrlModel url) {
        this.owner = activity;
        this.index = position;
        this.data = url;

    }

    public ActionInvoker(w2.b_2.a_2 eventTime, v2.m0_2 data, int position) {
        this.owner = eventTime;
        this.data = data;
        this.index = position;
    }

    @Override
    public final void invoke(Object listener) {
        w2.b_2.a_2 eventTime = (w2.b_2.a_2) this.owner;
        int index = this.index;
        ((w2.b_2) listener).V(eventTime, index);
    }
}
