/*
 * Shows sent messages as a paged list from ChatViewModel, drawn by a SentChatAdapter. A menu
 * action deletes them all. The binding's item variable receives the view model and its viewModel
 * variable receives the adapter.
 */
package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.SentChatAdapter;
import app.adapter.ThemeManager;
import app.databinding2.ActivitySentBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatViewModel;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

public class SentActivity extends AppCompatActivity {
    private ChatViewModel sentViewModel;
    private ActivitySentBinding sentBinding;

    @Override
    protected void onCreate(Bundle b) {
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(b);
        sentBinding = DataBindingUtil.setContentView(this, R.layout.activity_sent);
        sentViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // A stored theme of "0" (also the default) selects the light message color; any other
        // value selects the dark one.
        boolean isLight = "0".equals(MultiProcessPreferences.reader(this).getString("curr_theme", "0"));
        int color = getResources().getColor(isLight ? R.color.sent_msg_color : R.color.sent_msg_color_dark);
        SentChatAdapter adapter = new SentChatAdapter(color);
        sentBinding.setItem(sentViewModel);
        sentBinding.setViewModel(adapter);
        // Clears the loading flag after four seconds, whether or not any data has arrived by then.
        sentBinding.titleView.postDelayed(() -> {
            if (sentViewModel != null) sentViewModel.setLoading(false);
        }, 4000);
        sentBinding.setLifecycleOwner(this);
        // Each new paged list from the view model is passed to the adapter, which shows it.
        sentViewModel.getPagedList().observe(this, adapter::submitList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_sent_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_all) {
            sentViewModel.deleteAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes without going through the default back handling.
        finish();
    }
}
