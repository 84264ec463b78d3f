/*
 * Presenter and view pair that adds nothing to what BaseView already requires.
 */
package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;

public interface EmptyContract {

    interface EmptyPresenter {

    }

    interface EmptyView extends BaseView<EmptyPresenter> {

    }
}
