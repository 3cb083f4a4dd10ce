/*
 * Shows every saved note in a single-column list with the dish image, title and note text. Each
 * onResume starts LoadDataTask, which reads note.xml from the cache directory through
 * NoteDataUtils on a background thread and passes the notes to DataLoader.getNoteFoods. It then
 * hands that result to the adapter on the main thread. Tapping a row opens FoodActivity for its
 * food. A long press deletes the note from the file and the list at once, with no confirmation.
 * The back key and the home button both close the screen with a right-slide animation.
 */
package org.vv.menu.all;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.vv.business.GDTBanner;
import org.vv.business.NoteDataUtils;
import org.vv.menu.data.DataLoader;
import org.vv.vo.Note;

public class EditListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    MyAdapter myAdapter;
    /**
     * Used by the adapter's long-press handler to delete notes from the file.
     */
    NoteDataUtils noteDataUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_list);

        noteDataUtils = new NoteDataUtils();

        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull makes the activity fail at creation if its theme supplies no action bar.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerview);
        // A grid with one span lays rows out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        recyclerView.setHasFixedSize(true);


        new GDTBanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate rebuilds the list from the file each time the
        // screen returns to the foreground, including after FoodActivity closes. Each resume
        // starts a new task and passes the cache directory as files[0].
        new LoadDataTask(this).execute(getCacheDir());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called right after finish, so the slide applies to this screen's exit.
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts, so a held back key does not call finish repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated leaves the options menu empty.
        return true;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Stays null until the load task delivers a result; getItemCount reports zero until then.
         */
        private List<Note> list;

        public List<Note> getList() {
            return list;
        }

        public void setList(List<Note> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_note, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A signature from the current time gives every bind a new cache key, so Glide loads
            // each image from assets again instead of reusing a cached result.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(System.currentTimeMillis()));
            Glide.with(EditListActivity.this)
                    .applyDefaultRequestOptions(options)
                    .load("file:///android_asset/" + list.get(position).getFood().getCatelogId() + "/" + list.get(position).getFood().getImg() + ".jpg").into(holder.ivLogo);
            holder.tvTitle.setText(list.get(position).getFood().getTitle());
            holder.tvContent.setText(list.get(position).getContent());

            // the bound position goes stale once items are removed, so read the current one
            holder.itemView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(EditListActivity.this, FoodActivity.class);
                intent.putExtra("food", list.get(current).getFood());
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
            holder.itemView.setOnLongClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return true;
                }
                Note note = list.get(current);
                // The file is updated first, on the main thread, then the list and the view. The
                // XML is parsed and rewritten on every long press.
                noteDataUtils.remove(note, getCacheDir());
                list.remove(current);
                // notifyItemRemoved leaves the other holders bound to old positions, which is why
                // both listeners read getAdapterPosition.
                notifyItemRemoved(current);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;
            TextView tvContent;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * A static class with a WeakReference keeps a pending task from holding the activity. If the
     * activity is gone when the task ends, the result is dropped.
     */
    private static class LoadDataTask extends AsyncTask<File, Void, ArrayList<Note>> {
        private WeakReference<Activity> weakAty;
        DataLoader dataLoader = null;

        LoadDataTask(Activity activity) {
            weakAty = new WeakReference<>(activity);
            dataLoader = new DataLoader();
        }

        @Override
        protected ArrayList<Note> doInBackground(File... files) {
            // A fresh NoteDataUtils is used because the task holds no strong reference to the
            // activity.
            ArrayList<Note> notes = new NoteDataUtils().getNotes(files[0]);
            // Notes from getNotes carry only the food id and catelogId.
            return dataLoader.getNoteFoods(notes);
        }

        @Override
        protected void onPostExecute(ArrayList<Note> list) {
            // The cast holds because the task is only created by EditListActivity.
            EditListActivity activity = (EditListActivity) weakAty.get();
            if (activity != null) {
                // The adapter's list is replaced outright, so the whole view is refreshed.
                activity.myAdapter.setList(list);
                activity.myAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(list);
        }
    }
}
