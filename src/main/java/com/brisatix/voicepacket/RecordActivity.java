/*
 * Records the user's voice through a SoundStreamAduioRecorder that wraps one shared SoundTouch,
 * and lets the user change pitch and tempo with two seek bars and replay the take with those
 * settings. onClick drives a small button state machine: start shows only stop, stop shows play
 * with OK and cancel, and play and pause swap with each other. A Timer updates the mm:ss label
 * while recording. OK copies the "tuned" file, or else the plain one, into the record folder and
 * opens Add2ListActivity with a ListBean. onPause and onDestroy end recording, playback and the
 * timer, and onDestroy also clears the internal files directory.
 */
package com.brisatix.voicepacket;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smp.soundtouchandroid.SoundStreamAduioRecorder;
import com.smp.soundtouchandroid.SoundTouch;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.utils.FileUtils;
import com.brisatix.voicepacket.utils.TimeFormatUtils;
import com.brisatix.voicepacket.utils.WaveHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_time;
    private IndicatorSeekBar seekbar_yindiao;
    private TextView tv_yindiao_clear;
    private IndicatorSeekBar seekbar_speed;
    private TextView tv_speed_clear;
    private ImageView iv_record_start;
    private ImageView iv_record_pause;
    private ImageView iv_record_play;
    private ImageView iv_record_cancel;
    private ImageView iv_record_ok;
    /**
     * Recorder and player for every take; it is built in initData around soundTouch, so both share
     * the same pitch and tempo settings.
     */
    private SoundStreamAduioRecorder soundTouchRec;
    private ProgressDialog pDialog;
    private SoundTouch soundTouch;
    private ImageView iv_record_stop;
    /**
     * Name returned by stopRecord. It names both the internal file read through openFileInput and
     * the copy saved on OK; it stays null until the first stop.
     */
    private String lastRecordFile;

    /**
     * True only after the play button; pause, start, OK, cancel and onPause set it to false. The
     * seek and clear handlers read it to decide whether to restart playback.
     */
    private boolean isPlaying = false;
    private boolean finishEncodeDecode = false;

    /**
     * Only startEncodeDecode reads these two flags; the stop button resets finishEncodeDecode to
     * false before calling it.
     */
    private boolean needEncodeDecode = false;
    /**
     * timer and timerTask are non-null from setTime until stopTime, so onPause treats a non-null
     * timer as a recording in progress.
     */
    private Timer timer;
    private MyTimerTask timerTask;
    /**
     * Elapsed recording time in milliseconds, advanced by MyTimerTask.
     */
    private long musicCurrentDuration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // initView must run first, because initData and initListener dereference the views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Every action button except start is hidden, so the screen opens ready to record.
        iv_record_ok.setVisibility(View.GONE);
        iv_record_cancel.setVisibility(View.GONE);
        iv_record_pause.setVisibility(View.GONE);
        iv_record_play.setVisibility(View.GONE);
        iv_record_stop.setVisibility(View.GONE);

        seekbar_speed.setIndicatorTextFormat("${PROGRESS} %");

        // This one instance receives every pitch and tempo change made by the seek bars and the
        // clear buttons.
        soundTouch = new SoundTouch(0, 2, 1, 2, 1, 1);
        soundTouchRec = new SoundStreamAduioRecorder(this, soundTouch);

    }

    private void initListener() {
        iv_record_start.setOnClickListener(this);
        iv_record_cancel.setOnClickListener(this);
        iv_record_ok.setOnClickListener(this);
        tv_speed_clear.setOnClickListener(this);
        tv_yindiao_clear.setOnClickListener(this);
        iv_record_stop.setOnClickListener(this);
        iv_record_pause.setOnClickListener(this);
        iv_record_play.setOnClickListener(this);
        seekbar_speed.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                //开启拖动监听

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                //结束拖动监听
                soundTouch.setTempoChange(seekBar.getProgressFloat());
                // The new tempo goes to the shared soundTouch; if playback is active, it is
                // stopped and started again on the same file.
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                    soundTouchRec.startPlay(getFileToPlay());
                }
            }
        });

        seekbar_yindiao.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                //开启拖动监听

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                //结束拖动监听
                soundTouch.setPitchSemi(seekBar.getProgressFloat());
                // The bar's float progress is passed as semitones, for example progress 3.0 gives
                // setPitchSemi(3). Playback is restarted as for tempo.
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                    soundTouchRec.startPlay(getFileToPlay());
                }
            }
        });
    }

    private void initView() {
        // The back row is not kept in a field; it only routes its click to onClick, which calls
        // finish().
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        seekbar_yindiao = (IndicatorSeekBar) findViewById(R.id.seekbar_yindiao);
        tv_yindiao_clear = (TextView) findViewById(R.id.tv_yindiao_clear);
        seekbar_speed = (IndicatorSeekBar) findViewById(R.id.seekbar_speed);
        tv_speed_clear = (TextView) findViewById(R.id.tv_speed_clear);
        iv_record_start = (ImageView) findViewById(R.id.iv_record_start);
        iv_record_cancel = (ImageView) findViewById(R.id.iv_record_cancel);
        iv_record_ok = (ImageView) findViewById(R.id.iv_record_ok);
        iv_record_stop = (ImageView) findViewById(R.id.iv_record_stop);
        iv_record_play = (ImageView) findViewById(R.id.iv_record_play);
        iv_record_pause = (ImageView) findViewById(R.id.iv_record_pause);
    }

    @Override
    public void onClick(View v) {
        // Each case first hides every button with hideAll and then shows just the set for the next
        // state, so visibility never depends on what was showing before.
        switch (v.getId()) {
            // The pause button brings back play next to OK and cancel; when playback is active it
            // is stopped.
            case R.id.iv_record_pause://暂停
                hideAll();
                iv_record_play.setVisibility(View.VISIBLE);
                showOKCANCEL();
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                } else {
                    soundTouchRec.startPlay(getFileToPlay());
                    iv_record_play.setVisibility(View.VISIBLE);
                    iv_record_pause.setVisibility(View.GONE);
                }
                isPlaying = false;
                break;
            // Play shows pause next to OK and cancel and marks playback active for the seek
            // listeners.
            case R.id.iv_record_play://播放
                hideAll();
                iv_record_pause.setVisibility(View.VISIBLE);
                showOKCANCEL();
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                } else {
                    soundTouchRec.startPlay(getFileToPlay());
                    iv_record_play.setVisibility(View.GONE);
                    iv_record_pause.setVisibility(View.VISIBLE);
                }
                isPlaying = true;
                break;
            case R.id.ll_back:
                finish();
                break;
            // Sets both the bar and the SoundTouch back to 0, so the slider and the sound stay in
            // step.
            case R.id.tv_yindiao_clear:
                seekbar_yindiao.setProgress(0);
                soundTouch.setPitchSemi(0);
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                    soundTouchRec.startPlay(getFileToPlay());
                }
                break;
            case R.id.tv_speed_clear:
                seekbar_speed.setProgress(0);
                soundTouch.setTempoChange(0);
                if (isPlaying) {
                    soundTouchRec.stopPlay();
                    soundTouchRec.startPlay(getFileToPlay());
                }
                break;
            case R.id.iv_record_start://开始
                // If permission is missing, nothing starts; the user has to tap start again once
                // it is granted.
                if (!audioRecordPermissions(this)) {
                    showToast("请开启录音权限");
                    return;
                }
                // The timer starts before recording, so onPause sees a non-null timer for as long
                // as this take runs.
                setTime();
                soundTouchRec.stopPlay(false);
                hideAll();
                iv_record_stop.setVisibility(View.VISIBLE);
                isPlaying = false;
                soundTouchRec.startRecord();
                break;
            // The timer is stopped first. The file name returned by stopRecord is kept for play
            // and OK.
            case R.id.iv_record_stop://录音停止
                stopTime();
                hideAll();
                lastRecordFile = soundTouchRec.stopRecord();
                iv_record_play.setVisibility(View.VISIBLE);
                showOKCANCEL();
                finishEncodeDecode = false;
                startEncodeDecode();
                break;
            // OK copies the take from internal storage into the record folder and passes its path
            // on to Add2ListActivity.
            case R.id.iv_record_ok://完成
                hideAll();
                showOKCANCEL();
                iv_record_play.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lastRecordFile)) {
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // The "tuned" prefixed file is tried first. If opening it throws, the
                        // plain recording from getFileToPlay is used; if that throws too, the
                        // outer catch prints it and no activity starts.
                        try {
                            inputStream = getContext().openFileInput("tuned" + lastRecordFile);
                        } catch (Exception ex) {
                            inputStream = getContext().openFileInput(getFileToPlay());
                        }
                        if (inputStream == null) {
                            inputStream = getContext().openFileInput(getFileToPlay());
                        }
                        // The copy keeps the same file name inside the folder that
                        // FileUtils.getRecordFile returns, and is written in 1 KB chunks.
                        String recordFile = FileUtils.getRecordFile(getThis());
                        File saveFile = new File(recordFile, lastRecordFile);
                        outputStream = new FileOutputStream(saveFile);
                        byte[] buff = new byte[1024];
                        int hasRead = 0;
                        while ((hasRead = inputStream.read(buff)) != -1) {
                            outputStream.write(buff, 0, hasRead);
                        }
                        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
                        long currentTimeMillis = TimeFormatUtils.getCurrentTimeMillis();
                        // The id is the current time in milliseconds as text, and the cover name
                        // is the same moment formatted with the date pattern.
                        bean.setId(currentTimeMillis + "");
                        bean.setTitle("我的录音");
                        String date = TimeFormatUtils.longToString(currentTimeMillis, "yyyy年MM月dd日_HH时mm分ss秒");
                        bean.setCover_name(date + "制作");
                        bean.setUrl(saveFile.getAbsolutePath());
                        // The bean travels as a Serializable extra under the key "audio_id".
                        Intent intent = new Intent(getContext(), Add2ListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_id", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed here whether the copy succeeded or threw.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // With no recording name, a toast is shown, recorder and player are stopped,
                    // and the screen goes back to its start state with the label at 00:00.
                    showToast("文件不存在，请重试");
                    hideAll();
                    iv_record_start.setVisibility(View.VISIBLE);
                    iv_record_ok.setVisibility(View.GONE);
                    iv_record_cancel.setVisibility(View.GONE);
                    soundTouchRec.stopRecord();
                    soundTouchRec.stopPlay(false);
                    tv_time.setText("00:00");
                }
                isPlaying = false;
                break;
            // Discards the take: recording and playback stop, the label resets, and only the start
            // button stays visible.
            case R.id.iv_record_cancel://取消
                soundTouchRec.stopRecord();
                soundTouchRec.stopPlay(false);

                tv_time.setText("00:00");

                hideAll();
                iv_record_start.setVisibility(View.VISIBLE);
                isPlaying = false;
                break;
        }
    }

    /**
     * Hides all six action buttons; callers then make visible only what the next state needs.
     */
    private void hideAll() {
        iv_record_start.setVisibility(View.GONE);
        iv_record_play.setVisibility(View.GONE);
        iv_record_pause.setVisibility(View.GONE);
        iv_record_stop.setVisibility(View.GONE);
        iv_record_ok.setVisibility(View.GONE);
        iv_record_cancel.setVisibility(View.GONE);
    }

    private void showOKCANCEL() {
        iv_record_ok.setVisibility(View.VISIBLE);
        iv_record_cancel.setVisibility(View.VISIBLE);
    }

    protected void startEncodeDecode() {
        // Acts only when needEncodeDecode is set and finishEncodeDecode is clear, and then stops
        // the recorder once more if a file name exists.
        if (needEncodeDecode && !finishEncodeDecode) {
            // 已开启转码且未转码，立刻暂停录音
            if (lastRecordFile != null) {
                soundTouchRec.stopRecord();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPlaying = false;
        // Leaving the foreground stops recording and playback and clears isPlaying. A running
        // recording ends as the stop button ends it, its timer and buttons included, and a shown
        // pause button turns back into play.
        if (timer != null) {
            onClick(iv_record_stop);
        }
        // Pause is visible only during playback, which this method has just stopped.
        if (iv_record_pause.getVisibility() == View.VISIBLE) {
            iv_record_pause.setVisibility(View.GONE);
            iv_record_play.setVisibility(View.VISIBLE);
        }
        // These run even after the stop path above, so recording and playback are also ended when
        // no take was running.
        soundTouchRec.stopRecord();
        soundTouchRec.stopPlay(false);
    }

    /**
     * Returns true only if RECORD_AUDIO is already granted. Otherwise, on API 23 and up it
     * requests the permission with code 1, and in every such case it returns false.
     */
    public boolean audioRecordPermissions(Activity activity) {
        int REQUEST_CODE_CONTACT = 1;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_CONTACT);
            }
        } else {
            return true;
        }
        return false;
    }

    private void stopTime() {

        // Both the task and the Timer are cancelled and nulled, so a later setTime starts fresh
        // and onPause no longer sees a recording.
        if (timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();     // 不再安排任何任务
            timer.purge();
            timer = null;
        }

    }

    /**
     * Runs on the Timer's background thread, and each run counts one second.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Three runs give 3000 ms; the value is formatted with the "mm:ss" pattern.
            musicCurrentDuration += 1000;
            try {
                final String s = TimeFormatUtils.longToString(musicCurrentDuration, "mm:ss");
                // The TextView is only touched from the UI thread, so the formatted text is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText(s);
                    }
                });
            } catch (ParseException e) {
                // A failed format skips the label update for that tick, but the counter has
                // already moved on.
                e.printStackTrace();
            }

        }
    }

    private void setTime() {
        // A daemon Timer, so it does not keep the process alive by itself.
        timer = new Timer(true);
        timerTask = new MyTimerTask();
        musicCurrentDuration = 0;
        // The delay is 0 and the period 1000 ms, so the first tick runs at once and the counter
        // reaches 1000 straight away.
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Protected, so a subclass can point play, the seek restarts and OK at another file; here it
     * is the last recording name.
     */
    protected String getFileToPlay() {
        return lastRecordFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();     // 不再安排任何任务
            timer.purge();
            timer = null;
        }
        // Recordings live in getFilesDir, because they are read with openFileInput, so clearing
        // that directory discards takes that were never copied on OK.
        FileUtils.deleteFolderFile(getFilesDir().getAbsolutePath(), false);
    }

    private void startDialog() {
        // A dialog is built only when none is held; stopProgressDialog clears the field, so the
        // next call shows a new one.
        if (pDialog == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog = new ProgressDialog(getContext());
                    pDialog.setTitle("提示");
                    pDialog.setMessage("转换中...");
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.show();
                }
            });
        }
    }

    /**
     * Wraps raw PCM from src in a WAV header and writes it to target. It makes two passes over
     * src: one to count the bytes and one to copy them after the header.
     */
    private void startPcmToWav(String src,String target) {


        File file = new File(src);
        if (file != null) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buff = new byte[1024 * 100];
                // The first pass only adds up the bytes read in 100 KB chunks to get the PCM size.
                int next = inputStream.read(buff);
                //计算pcm文件大小
                int count = 0;
                while (next != -1) {
                    count += next;
                    next = inputStream.read(buff);
                }
                inputStream.close();
                //写wav头部，并生成wav文件
                WaveHeader waveHeader = new WaveHeader();
                //长度字段 = 内容的大小（PCMSize) + 头部字段的大小
                //（不包括前8个字节的结构大小）
                waveHeader.fileLength = count + 36;
                // The header describes 16-bit stereo PCM (format tag 1) at 8000 Hz. For 64000 PCM
                // bytes, fileLength is 64036 and the data length is 64000.
                waveHeader.FmtHdrLeth = 16;
                waveHeader.BitsPerSample = 16;
                waveHeader.Channels = 2;
                waveHeader.FormatTag = 0x0001;
                waveHeader.SamplesPerSec = 8000;
                // BlockAlign is 2 channels × 16 bits / 8 = 4 bytes, so AvgBytesPerSec is 4 × 8000
                // = 32000. The 64000-byte example therefore lasts 2 seconds.
                waveHeader.BlockAlign = (short) (waveHeader.Channels * waveHeader.BitsPerSample / 8);
                waveHeader.AvgBytesPerSec = waveHeader.BlockAlign * waveHeader.SamplesPerSec;
                waveHeader.DataHdrLeth = count;
                byte[] h = waveHeader.getHeader();
                assert h.length == 44; //WAV标准，头部应该是44字节
                File waveFile = new File(target);
                if (!waveFile.exists()) {
                    waveFile.createNewFile();
                }
                outputStream = new FileOutputStream(waveFile);
                inputStream = new FileInputStream(file);
                // src is opened again because the first stream was read to its end and closed.
                int size = inputStream.read(buff);
                //先写头部，再写音频数据
                outputStream.write(h, 0, h.length);
                while (size != -1) {
                    outputStream.write(buff, 0, size);
                    size = inputStream.read(buff);
                }
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The dialog is dismissed after both success and a caught exception.
        stopProgressDialog();

    }

    private void stopProgressDialog() {
        // Dismissal is posted to the UI thread, so this may be called from a worker thread;
        // clearing pDialog lets startDialog build a new dialog.
        RecordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }
        });
    }
}
