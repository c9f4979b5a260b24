/*
 * Shows a measuring menu that opens the circle ruler or the straight ruler screen, or closes
 * itself from the back image or the back key. On Android 6.0 and later the circle ruler opens only
 * if camera permission is already granted; otherwise checkPermission asks for it with request code
 * 1 and returns false. Nothing in this class reacts to the result, so after granting, the user
 * must tap the circle button again.
 */
package com.ixlaRel.toolBox.box.magnifier;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlaRel.toolBox.box.magnifier.cycleRuler.CycleRulerActivity;
import com.ixlaRel.toolBox.box.magnifier.ruler.Ruler_2_Activity;
import com.iwod.sdasf.R;
import com.lafonapps.common.base.BaseActivity;

public class MeasureActivity extends BaseActivity {

	private RelativeLayout cycleButton,rulerButton;
	private ImageView backButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.dy.csjdy.R.layout.activity_measure);

		initViews();
		bindClickListeners();
	}

	private void initViews() {
		cycleButton = (RelativeLayout) findViewById(R.id.measure_cycle);
		rulerButton = (RelativeLayout) findViewById(R.id.measure_ruler);
		backButton = (ImageView) findViewById(R.id.mea_bac);

	}

	private void bindClickListeners() {
		cycleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below Android 6.0 permissions are granted at install time, so the screen opens
				// without a check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(checkPermission(android.Manifest.permission.CAMERA)){
						final Intent intent = new Intent(MeasureActivity.this, CycleRulerActivity.class);
						startActivity(intent);
					}
				}else{
					final Intent intent = new Intent(MeasureActivity.this, CycleRulerActivity.class);
					startActivity(intent);
				}
			}
		});
	
	
		rulerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(MeasureActivity.this,Ruler_2_Activity.class);
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}

	@Override
	public void onBackPressed() {
        finish();
	}




	/**
	 * Returns true only when the permission is already held; otherwise it starts the system
	 * request and returns false straight away, before the user answers.
	 */
	private boolean checkPermission(String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
			return false;
		}
		return true;
	}

	@Override
	public void refresh() {
		super.refresh();
	}

}
