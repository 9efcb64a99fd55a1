// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview, not served by any registry),
// written from the app's calls: show() opens the dialog the picker builds.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public abstract class BasePickerView {
    protected abstract Dialog createDialog();

    public void show() {
        createDialog().show();
    }
}
