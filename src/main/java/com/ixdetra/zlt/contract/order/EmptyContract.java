package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;

public interface EmptyContract {

    interface EmptyPresenter {

    }

    /**
     * Extends the raw BaseView type, so setPresenter takes any Object.
     */
    interface EmptyView extends BaseView {

    }
}
