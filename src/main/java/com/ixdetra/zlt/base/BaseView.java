/*
 * Base for every view contract: a view receives its presenter and exposes a Context.
 */
package com.ixdetra.zlt.base;

import android.content.Context;

public interface BaseView<T> {

    void setPresenter(T presenter);

    Context getContext();
}
