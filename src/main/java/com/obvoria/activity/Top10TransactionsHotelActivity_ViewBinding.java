/*
 * Connects each view field of Top10TransactionsHotelActivity to the view with the matching id and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root. findRequiredViewAsType both finds and casts the
 * view, and the quoted field text names the field in its error if the view is absent or of another
 * type.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class Top10TransactionsHotelActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where setting it to null marks the bindings as cleared.
     */
    private Top10TransactionsHotelActivity target;

    @UiThread
    public Top10TransactionsHotelActivity_ViewBinding(Top10TransactionsHotelActivity target) {
        // The decor view is the window's root, so every id in the activity's layout is reachable
        // from it once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Top10TransactionsHotelActivity_ViewBinding(Top10TransactionsHotelActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvInLayConfirmationNo = Utils.findRequiredViewAsType(source, R.id.tvInLayConfirmationNo, "field 'tvInLayConfirmationNo'", TextInputLayout.class);
        target.tvInEditConfirmationNo = Utils.findRequiredViewAsType(source, R.id.tvInEditConfirmationNo, "field 'tvInEditConfirmationNo'", TextInputEditText.class);
        target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", TextInputLayout.class);
        target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", TextInputEditText.class);
        target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", TextInputLayout.class);
        target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", TextInputEditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        target.lvTop10Trans = Utils.findRequiredViewAsType(source, R.id.lvTop10Trans, "field 'lvTop10Trans'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Top10TransactionsHotelActivity target = this.target;
        // A second unbind is rejected rather than ignored. The target is cleared before the
        // fields, so this object keeps no reference to the activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvInLayConfirmationNo = null;
        target.tvInEditConfirmationNo = null;
        target.tvInLayFromDate = null;
        target.tvInEditFromDate = null;
        target.tvInLayToDate = null;
        target.tvInEditToDate = null;
        target.ivSearch = null;
        target.lvTop10Trans = null;
    }
}
