/*
 * Opens a screen filled by a single RulerView, set directly as the content view.
 */
package com.ixlaRel.toolBox.box.magnifier.ruler;

import android.os.Bundle;

import com.lafonapps.common.base.BaseActivity;

/**
 * A ruler drawn along the screen's long edge in real millimetres.
 */
public class Ruler_2_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RulerView(this));
    }
}
