/*
 * Creates a TextToSpeech engine when the screen opens and shuts it down when the screen closes. A
 * listen tap speaks the text straight away. A make tap calls makeVoice, which writes the speech to
 * a file named by the current time. When the engine reports that file done, Add2ListActivity opens
 * with a bean pointing at it.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.utils.FileUtils;
import com.brisatix.voicepacket.utils.TimeFormatUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Locale;

/**
 * 文字转语音: speaks the typed text through the device's TextToSpeech engine, or makes it a WAV
 * clip in the record folder and hands that to Add2ListActivity as RecordActivity does a recording.
 */
public class TextToVoiceActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_text;
    private TextToSpeech mTextToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_voice);
        et_text = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_listen).setOnClickListener(this);
        findViewById(R.id.tv_make).setOnClickListener(this);
        mTextToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language is set only when the engine started; otherwise the engine keeps
                    // its default.
                    mTextToSpeech.setLanguage(Locale.CHINESE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the text is read, so it works with an empty field.
        if (v.getId() == R.id.ll_back) {
            finish();
            return;
        }
        String text = et_text.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入文字");
        } else if (v.getId() == R.id.tv_listen) {
            // QUEUE_FLUSH drops whatever the engine is still saying and speaks this text instead.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            makeVoice(text);
        }
    }

    private void makeVoice(String text) {
        // One timestamp names the file and later becomes the bean's id and date label, so all
        // three match.
        final long currentTimeMillis = TimeFormatUtils.getCurrentTimeMillis();
        final File file = new File(FileUtils.getRecordFile(getThis()), currentTimeMillis + ".wav");
        // Setting the listener replaces the one from any earlier make tap.
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            // The engine reports on its own thread, and for spoken text too: only this file's
            // utterance goes on.
            @Override
            public void onDone(String utteranceId) {
                if (file.getName().equals(utteranceId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openAdd2List(file, currentTimeMillis);
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Failures are filtered the same way. Only the toast is shown and no bean is
                // built.
                if (file.getName().equals(utteranceId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("转换失败，请重试");
                        }
                    });
                }
            }
        });
        // The file name doubles as the utterance id, which is how onDone and onError recognise
        // this file.
        mTextToSpeech.synthesizeToFile(text, null, file, file.getName());
    }

    private void openAdd2List(File file, long currentTimeMillis) {
        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
        bean.setId(currentTimeMillis + "");
        bean.setTitle("文字转语音");
        try {
            // If formatting fails, only the cover name is missing; the bean is still built and
            // passed on.
            String date = TimeFormatUtils.longToString(currentTimeMillis, "yyyy年MM月dd日_HH时mm分ss秒");
            bean.setCover_name(date + "制作");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The url is a local file path, not a network address.
        bean.setUrl(file.getAbsolutePath());
        Intent intent = new Intent(getContext(), Add2ListActivity.class);
        // The key is "audio_id", but it carries the whole bean.
        intent.putExtra("audio_id", bean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTextToSpeech.shutdown();
    }
}
