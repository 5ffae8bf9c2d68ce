/*
 * Edits one stored playlist. The screen opens with the playlist's current name; save writes a new
 * name back, and delete removes the playlist by its id. Both actions post NotifyMyPlaylist so
 * subscribers such as FloatService reload, then close the screen; cancel closes without writing
 * anything.
 */
package com.brisatix.voicepacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑播单：重命名或删除（播单在"list_id"中传入）
 */
public class MyPlaylistEditActivity extends BaseActivity {

    private DBFloatPlaylist mPlaylist;
    private EditText et_edit_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist_edit);
        // The extra is the whole playlist object, not an id. It is read at once, so the screen
        // needs it to start.
        mPlaylist = (DBFloatPlaylist) getIntent().getSerializableExtra("list_id");
        et_edit_name = findViewById(R.id.et_edit_name);
        et_edit_name.setText(mPlaylist.getList_name());
        findViewById(R.id.tv_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_edit_name.getText().toString().trim();
                // A blank name is refused and the screen stays open.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入播单名称");
                    return;
                }
                // Only the name changes; every other field is written back as it arrived.
                mPlaylist.setList_name(name);
                DBFloatPlayListDaoHelp.update(getThis(), mPlaylist);
                EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                finish();
            }
        });
        findViewById(R.id.tv_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion happens on the tap, with no further confirmation.
                DBFloatPlayListDaoHelp.deleteById(getThis(), mPlaylist.getId());
                EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                finish();
            }
        });
    }
}
