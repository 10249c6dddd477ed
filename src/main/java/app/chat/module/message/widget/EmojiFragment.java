/*
 * Builds, in code, a seven-column grid of emoji cells followed by one delete cell. Each tap
 * reaches the host activity through listener() at tap time, so the activity must implement
 * Listener before the user taps.
 */
package app.chat.module.message.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.smth.peryu.R;

/**
 * Emoji grid of the chat input; the last cell deletes. The host activity implements Listener.
 */
public class EmojiFragment extends Fragment {
    /**
     * These are Unicode code points, not chars. Their order here is the grid order and the index
     * passed to insertEmoji.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F617, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614,
            0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F633, 0x1F634, 0x1F637, 0x1F44D, 0x1F44F, 0x1F64F,
            0x1F339, 0x1F381, 0x1F496, 0x1F494, 0x1F525};

    public interface Listener {
        void insertEmoji(int index, String emoji);

        void deleteEmoji();
    }

    public static EmojiFragment newInstance(int type) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        // With 35 code points the grid has 36 cells. Positions 0 to 34 fill five full rows, and
        // the delete cell at position 35 starts a sixth row on its own.
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 7));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setPadding(0, 16, 0, 16);
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView cell = (TextView) holder.itemView;
                // Only the position one past the table is the delete cell; getItemCount adds
                // exactly one for it.
                if (position == EMOJI.length) {
                    cell.setText(R.string.emoji_delete);
                    cell.setOnClickListener(v -> listener().deleteEmoji());
                } else {
                    // Every code point here lies above 0xFFFF, so toChars returns a surrogate pair
                    // and the string has length 2.
                    String emoji = new String(Character.toChars(EMOJI[position]));
                    cell.setText(emoji);
                    cell.setOnClickListener(v -> listener().insertEmoji(position, emoji));
                }
            }

            @Override
            public int getItemCount() {
                return EMOJI.length + 1;
            }
        });
        return grid;
    }

    private Listener listener() {
        // The activity is cast on each tap. A host without Listener fails with ClassCastException,
        // and a detached fragment makes requireActivity throw.
        return (Listener) requireActivity();
    }
}
