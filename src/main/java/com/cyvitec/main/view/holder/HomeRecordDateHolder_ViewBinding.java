/*
 * Finds the holder's single date TextView in the row view by resource id. Unbinding clears that
 * field and the stored target.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeRecordDateHolder_ViewBinding implements Unbinder {
    private HomeRecordDateHolder target;

    public HomeRecordDateHolder_ViewBinding(HomeRecordDateHolder target, View source) {
        this.target = target;

        target.dataText = Utils.findRequiredViewAsType(source, R.id.adapter_home_guankanjilu_data_text, "field 'dataText'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeRecordDateHolder target = this.target;
        // The first unbind nulls target before clearing dataText, so calling unbind again throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataText = null;
    }
}
