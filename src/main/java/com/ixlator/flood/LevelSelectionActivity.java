/*
 * Lists the progressive levels in a grid built from the level count in LevelProvider and the
 * highest unlocked level in GamePrefs. Choosing a level logs it and opens FloodItActivity with
 * that level number. The list is rebuilt on every resume, so levels unlocked while away appear on
 * return.
 */
package com.ixlator.flood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlator.flood.LevelGridAdapter.LevelClickListener;

import javax.inject.Inject;

public class LevelSelectionActivity extends AppCompatActivity implements LevelClickListener {

    @Inject
    AnalyticsLogger analytics;
    @Inject
    GamePrefs prefs;
    @Inject
    LevelProvider levelProvider;

    private void initLevelList() {
        RecyclerView listView = findViewById(R.id.levels_list);
        listView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        // A new adapter is built each time, because LevelGridAdapter keeps the unlocked count
        // fixed once it is created.
        RecyclerView.Adapter listAdapter = new LevelGridAdapter(levelProvider.getLevelCount(),
                prefs.getLastLevelAvailable(), this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onLevelSelected(int level) {
        analytics.logLevelSelected(level);
        Intent intent = new Intent(this, FloodItActivity.class);
        // A non-zero "level" extra marks a progressive game; GameFinishedActivity treats 0 as
        // quickplay.
        intent.putExtra("level", level);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_selection_activity);
        ((FloodItApplication) getApplication()).getAppComponent().injectLevelSelection(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initLevelList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.logScreenView(this, null, "level_select");
        // Runs after the list from onCreate is already built, so the first display builds the list
        // twice.
        initLevelList();
    }
}
