/*
 * RecyclerView adapter that lays level buttons out in rows of four. Row r holds levels 4r+1 to
 * 4r+4. Levels past levelCount are hidden, and levels past unlockedLevels are dimmed and disabled.
 * A tap on an enabled button reads the level number back from the button text and passes it to the
 * LevelClickListener.
 */
package com.ixlator.flood;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class LevelGridAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener {

    private final LevelClickListener listener;
    private final int levelCount;
    /**
     * The highest level number that can be played; any level above it is locked.
     */
    private final int unlockedLevels;

    private void bindButton(Button button, int level) {
        // Slots past the last level stay invisible, not gone, so the other buttons in the row keep
        // their positions.
        if (level <= levelCount) {
            button.setText(String.valueOf(level));
            // A recycled row may have shown a hidden or locked level.
            button.setVisibility(View.VISIBLE);
            // For example, with unlockedLevels = 5, level 6 is drawn at half alpha and cannot be
            // tapped.
            if (level > unlockedLevels) {
                button.setAlpha(0.5f);
                button.setEnabled(false);
            } else {
                button.setAlpha(1f);
                button.setEnabled(true);
                button.setOnClickListener(this);
            }
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    public void bindRow(LevelRowHolder holder, int rowIndex) {
        Button t1 = holder.row.findViewById(R.id.button_1);
        Button t2 = holder.row.findViewById(R.id.button_2);
        Button t3 = holder.row.findViewById(R.id.button_3);
        Button t4 = holder.row.findViewById(R.id.button_4);

        // Must match the divisor in getItemCount, or rows would skip or repeat levels.
        final int columnCount = 1 + 3;

        bindButton(t1, rowIndex * columnCount + 1);
        bindButton(t2, rowIndex * columnCount + 2);
        bindButton(t3, rowIndex * columnCount + 3);
        bindButton(t4, rowIndex * columnCount + 4);
    }

    @Override
    public LevelRowHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.level_grid_row, parent, false);
        return new LevelRowHolder((LinearLayout) v);
    }

    // One row holds four levels.
    @Override
    public int getItemCount() {
        // For example, 10 levels need ceil(2.5) = 3 rows, and the last row shows levels 9 and 10
        // with two hidden slots.
        return (int) Math.ceil(levelCount / 4d);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((LevelRowHolder) viewHolder, position);
    }

    @Override
    public void onClick(View view) {
        // Parses the number from the button label, so bindButton must set the text to the plain
        // level number.
        listener.onLevelSelected(Integer.valueOf(((Button) view).getText().toString()));
    }

    public static class LevelRowHolder extends RecyclerView.ViewHolder {
        public final LinearLayout row;

        public LevelRowHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    public interface LevelClickListener {
        void onLevelSelected(int level);
    }

    public LevelGridAdapter(int levelCount, int unlockedLevels, LevelClickListener listener) {
        this.levelCount = levelCount;
        this.unlockedLevels = unlockedLevels;
        this.listener = listener;
    }
}
