package cn.com.ralrezo.app.improve.base.adapter;

import android.content.Context;

/**
 * A {@link BaseRecyclerAdapter} whose context comes from its host, a {@link Callback} (usually a
 * fragment).
 */
public abstract class BaseGeneralRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseGeneralRecyclerAdapter(Callback callback, int mode) {
        // The callback's context is read once, here, so the host must already have a context when
        // the adapter is built.
        super(callback.getContext(), mode);
    }

    /** The host of the adapter. */
    public interface Callback {
        Context getContext();
    }
}
