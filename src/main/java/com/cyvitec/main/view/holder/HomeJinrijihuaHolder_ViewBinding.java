/*
 * Finds the holder's two TextViews in the row view by resource id. The lookup fails if either view
 * is missing or is another type. Unbinding clears both fields again.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeJinrijihuaHolder_ViewBinding implements Unbinder {
    private HomeJinrijihuaHolder target;

    public HomeJinrijihuaHolder_ViewBinding(HomeJinrijihuaHolder target, View source) {
        this.target = target;

        target.nameText = Utils.findRequiredViewAsType(source, R.id.adapter_home_jinrijihua_nameText, "field 'nameText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_home_jinrijihua_contentText, "field 'contentText'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeJinrijihuaHolder target = this.target;
        // The first unbind nulls target before clearing the fields, so a second call finds null
        // here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.contentText = null;
    }
}
