/*
 * Finds the holder's image view and two text views in the row view by resource id. Each lookup
 * fails if the view is missing or has another type. Unbinding nulls all three fields and the
 * stored target.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeZhiNengBiJiHolder_ViewBinding implements Unbinder {
    private HomeZhiNengBiJiHolder target;

    public HomeZhiNengBiJiHolder_ViewBinding(HomeZhiNengBiJiHolder target, View source) {
        this.target = target;

        // Each lookup passes the field name as its description, so a missing view reports which
        // field could not be bound.
        target.courseImg = Utils.findRequiredViewAsType(source, R.id.adapter_home_zhinengbiji_img, "field 'courseImg'", ImageView.class);
        target.yeshuText = Utils.findRequiredViewAsType(source, R.id.adapter_home_zhinengbiji_yeshuText, "field 'yeshuText'", TextView.class);
        target.updateTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_home_zhinengbiji_updateTimeText, "field 'updateTimeText'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeZhiNengBiJiHolder target = this.target;
        // The first unbind nulls target before clearing the fields, so a repeated call throws here
        // instead of touching a holder that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.courseImg = null;
        target.yeshuText = null;
        target.updateTimeText = null;
    }
}
