/*
 * Shows the live sound level as a number, a rotated needle, a growing chart, and level and
 * suggestion texts. The DecibelSampler created in init posts readings to the handler as what-0
 * messages, and handleMessage turns each reading into updates of all these views on the main
 * thread. The stopped flag is shared by the start button, both back paths and onStart. onStop
 * halts the sampler without touching that flag, so onStart resumes only a session the user left
 * running. Views are injected and the chart is built in createView, before init, so the sampler
 * and the click listener exist only after onActivityCreated.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iwod.sdasf.R;
import com.view.inject.ViewInjector;
import com.view.inject.view.annotation.BindView;

import org.chart.ChartView;

public class DbMeterFragment extends DbBaseFragment implements View.OnClickListener {
    /**
     * Holds the last reading shown, which is also the needle angle in degrees.
     */
    private float decibel = 0F;
    private ChartView chartView;
    private boolean stopped = true;
    /**
     * X value for the next chart point. It grows by 5 per reading, so the tenth reading is plotted
     * at 45.
     */
    private int sampleCount = 0;
    @BindView(id = R.id.text_decibel)
    private TextView decibelText;
    @BindView(id = R.id.needle)
    private ImageView needleView;
    @BindView(id = R.id.bt_start)
    private Button startButton;
    @BindView(id = R.id.left_temperature_curve)
    private LinearLayout curveLayout;
    private DecibelSampler sampler;
    private DecibelChart levelMeter;

    @BindView(id = R.id.titleBarLeftText_break)
    private TextView titleBarLeftText;
    @BindView(id = R.id.title_textview)
    private TextView titleText;
    @BindView(id = R.id.text_bewrite)
    private TextView suggestionText;
    @BindView(id = R.id.text_suggest)
    private TextView levelText;
    @SuppressLint("HandlerLeak")
    SuggestionProvider suggestionProvider = new SuggestionProvider();
    LevelProvider levelProvider = new LevelProvider();
    Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A reading of "-Infinity" is treated as 0.
                    if("-Infinity".equals(msg.obj.toString())){
                        decibel = 0;
                    }else decibel = Float.parseFloat(msg.obj.toString());
                    levelMeter.addPoint(sampleCount, decibel);
                    sampleCount = sampleCount + 5;
                    // The reading is cut to its integer digits by string length: 105.3 gives
                    // "105", 45.7 gives "45" and 7.2 gives "7". A negative reading such as -3.5
                    // first yields "-", and the next check replaces that with "0", so
                    // Integer.parseInt below gets digits in these cases.
                    String db = "";
                    if (decibel >= 100) db = String.valueOf(decibel).substring(0, 3);
                    if (decibel < 10) db = String.valueOf(decibel).substring(0, 1);
                    if (decibel >= 10 && decibel < 100) db = String.valueOf(decibel).substring(0, 2);
                    if(decibel<0)db = "0";
                    decibelText.setText(db + " dB");
                    // Above 60 dB the number, level and suggestion texts turn red. At 60 or below,
                    // the level and suggestion go back to black and the number to white.
                    if (decibel > 60) {
                        decibelText.setTextColor(Color.RED);
                        suggestionText.setTextColor(Color.RED);
                        levelText.setTextColor(Color.RED);
                    }
                    else {

                        levelText.setTextColor(Color.BLACK);
                        suggestionText.setTextColor(Color.BLACK);
                        decibelText.setTextColor(Color.WHITE);
                    }
                    int dbValue = Integer.parseInt(db);
                    // The suggestion is read before the provider is updated with the same value,
                    // so getSuggestion sees the provider's state from before this reading.
                    String suggestion =suggestionProvider.getSuggestion(dbValue);
                    suggestionProvider.update(dbValue);
                    String level = levelProvider.getLevel(dbValue);
                    levelText.setText(level);
                    suggestionText.setText(suggestion);
                    // The start and end angles are both the reading, so the needle jumps to that
                    // many degrees about its centre (45 dB means 45°). setFillAfter keeps it there
                    // until the next reading.
                    RotateAnimation mAnimation = new RotateAnimation(decibel, decibel,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    mAnimation.setDuration(1000);
                    mAnimation.setFillAfter(true);
                    needleView.startAnimation(mAnimation);
                    break;
                default:
                    break;
            }
        }
    };

    private void bindTouchListener() {
        // Touching the title back text resets the button label and stops the sampler if it runs,
        // then passes back to the host activity.
        titleBarLeftText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!startButton.getText().toString().equals(getString(com.dy.csjdy.R.string.db_start))) {
                    startButton.setText(com.dy.csjdy.R.string.db_start);
                    sampler.stop();
                    stopped = true;
                }

                getActivity().onBackPressed();
                return true;
            }
        });
    }

    private void initChart() {
        // Uses activity, which DbBaseFragment sets in onCreate before createView runs.
        levelMeter = new DecibelChart(activity);
        levelMeter.setSeriesTitle("K");
        levelMeter.setChartSettings(100,100, "", "", "", Color.BLACK, Color.BLACK, Color
                .BLUE, Color.BLACK);
        chartView = levelMeter.getChartView();
        curveLayout.addView(chartView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, com.dy.csjdy.R.layout.fragment_db,
                null);
        ViewInjector.inject(this, rootView);
        titleText.setText(com.dy.csjdy.R.string.db_title);
        startButton.setText(com.dy.csjdy.R.string.db_start);
        initChart();
        bindTouchListener();
        return rootView;
    }

    @Override
    public void init() {
        startButton.setOnClickListener(this);
        // The sampler posts its readings to handler. It is created here, after createView has
        // bound the views that handleMessage writes to.
        sampler = new DecibelSampler(handler);
    }

    @Override
    public boolean onBackPressed() {
        // Ends a running session the same way the stop click does, then returns false to report
        // the press as not consumed.
        if (!startButton.getText().toString().equals(getString(com.dy.csjdy.R.string.db_start))) {
            startButton.setText(com.dy.csjdy.R.string.db_start);
            sampler.stop();
            stopped = true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sampling that onStop ended goes on when the screen comes back.
        if (!stopped) sampler.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        sampler.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // Starting flips stopped to false. The next click stops the sampler and sets it
                // back to true.
                if (stopped) {
                    startButton.setText(com.dy.csjdy.R.string.db_stop);
                    sampler.start();
                    stopped = false;
                }
                else {
                    startButton.setText(com.dy.csjdy.R.string.db_start);
                    sampler.stop();
                    stopped = true;
                }
                break;
        }
    }

}
