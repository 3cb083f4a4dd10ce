/*
 * Shows the start screen: a two-column grid of the dishes that DataLoader reports as hot in
 * catalog 100. A background task fills the grid. Tapping a card opens FoodActivity with that Food,
 * and the menu opens FavoriteActivity or EditListActivity. onCreate also schedules the reminder
 * through NotificationUtils and creates a GDTBanner. The adapter starts with no list and reports
 * zero items until LoadDataTask hands it one on the main thread.
 */
package org.vv.menu.all;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.vv.business.GDTBanner;
import org.vv.menu.data.DataLoader;
import org.vv.notification.NotificationUtils;
import org.vv.vo.Food;

/**
 * The start screen: hot dishes from catalog 100 in two columns. Its menu opens the favorites and
 * the notes.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerview);
        // A span count of 2 gives two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        // The RecyclerView's own size does not depend on its items, so item changes need not
        // relayout the view itself.
        recyclerView.setHasFixedSize(true);

        // Loading runs off the main thread, and the grid stays empty until onPostExecute sets the
        // list.
        new LoadDataTask(this).execute();

        NotificationUtils.setReminder(this, true);
        new GDTBanner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favorites || id == R.id.action_notes) {
            // One branch serves both items and picks the target class by id; both screens slide in
            // from the left.
            startActivity(new Intent(this, id == R.id.action_favorites ? FavoriteActivity.class : EditListActivity.class));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<Food> list;

        /**
         * Replaces the reference without notifying, so the caller must call notifyDataSetChanged
         * afterwards, as onPostExecute does.
         */
        public void setList(List<Food> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_item_favorite, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Food food = list.get(position);
            Glide.with(MainActivity.this)
                    .load("file:///android_asset/" + food.getCatelogId() + "/" + food.getImg() + ".jpg").into(holder.ivLogo);
            holder.tvTitle.setText(food.getTitle());
            // The lambda captures this position's Food, so the click passes exactly that
            // Serializable Food as the "food" extra.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, FoodActivity.class);
                intent.putExtra("food", food);
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
        }

        @Override
        public int getItemCount() {
            // A null list, before loading finishes, counts as zero items.
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Holds the activity weakly so that a finished activity can be reclaimed. onPostExecute drops
     * the result when the activity is gone.
     */
    private static class LoadDataTask extends AsyncTask<Void, Void, ArrayList<Food>> {
        private WeakReference<Activity> weakAty;
        DataLoader dataLoader = null;

        LoadDataTask(Activity activity) {
            weakAty = new WeakReference<>(activity);
            dataLoader = new DataLoader();
        }

        @Override
        protected ArrayList<Food> doInBackground(Void... voids) {
            // getCount(100) runs first and its result is passed to getHots; both DataLoader calls
            // stay on the background thread.
            return dataLoader.getHots(dataLoader.getCount(100));
        }

        @Override
        protected void onPostExecute(ArrayList<Food> ret) {
            // The cast relies on the task being started by a MainActivity, as onCreate does.
            MainActivity activity = (MainActivity) weakAty.get();
            if (activity != null) {
                activity.myAdapter.setList(ret);
                activity.myAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(ret);
        }
    }
}
