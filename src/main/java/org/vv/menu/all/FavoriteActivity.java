/*
 * Shows favourite dishes in a two-column grid. Favourites are stored in the "favorite"
 * SharedPreferences, one comma-separated string of food ids per catelogId key. onCreate parses
 * those strings into map. LoadDataTask then passes the map to DataLoader.getFavorites off the main
 * thread and gives the returned foods to the adapter. A long press removes one dish from
 * preferences, map and list, and the menu action clears all favourites after a confirmation
 * dialog.
 */
package org.vv.menu.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.vv.business.GDTBanner;
import org.vv.menu.data.DataLoader;
import org.vv.vo.Food;

public class FavoriteActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    MyAdapter myAdapter;
    private static String[] names = {"川菜", "湘菜", "粤菜", "闽菜", "浙菜", "鲁菜", "苏菜", "徽菜", "京菜", "豫菜", "晋菜", "赣菜", "湖北菜", "清真菜", "云南菜", "贵州菜", "新疆菜", "淮扬菜", "潮州菜", "客家菜", "香港美食", "台湾菜", "西餐", "日本料理", "韩国料理", "泰国菜", "意大利菜", "法国菜", "东南亚菜", "印度菜", "家常菜"};
    /**
     * Only these keys, "0" to "29" and "100", are read from preferences. Ids stored under any
     * other key are not loaded.
     */
    private static String[] catelogIds = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "100"};

    /**
     * catelogId,foodIds
     */
    Map<String, int[]> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        recyclerView.setHasFixedSize(true);

        SharedPreferences sharedPreferences = getSharedPreferences("favorite", Context.MODE_PRIVATE);
        // Emptying the map first means it reflects only what is stored now.
        map.clear();
        for (String catelogId : catelogIds) {
            String ids = sharedPreferences.getString(catelogId, "");
            if (!"".equals(ids)) {
                // For example, key "3" holding "12,7,30" yields {12, 7, 30}. A trailing comma is
                // harmless because split drops trailing empty pieces, but a leading or doubled
                // comma gives an empty piece and parseInt throws NumberFormatException.
                String[] split = ids.split(",");
                int[] foodIds = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    foodIds[i] = Integer.parseInt(split[i]);
                }
                map.put(catelogId, foodIds);
            }
        }

        // The task receives this same map instance, not a copy.
        new LoadDataTask(this).execute(map);


        new GDTBanner(this);
    }

    /**
     * Rebuilds the stored string without the given food's id and removes every occurrence of it.
     * Removing 7 from "12,7,30" gives "12,30". Removing the last id, 30, gives "12,7,", whose
     * trailing comma the parser in onCreate ignores.
     */
    private void removeFavorite(Food info) {
        SharedPreferences sharedPreferences = getSharedPreferences("favorite", Context.MODE_PRIVATE);
        String ids = sharedPreferences.getString(info.getCatelogId(), "");
        // If nothing is stored for this catalogue, nothing is written.
        if (!"".equals(ids)) {
            int[] foodIds = map.get(info.getCatelogId());
            StringBuilder stringBuilder = new StringBuilder();

            // If map has no entry for this catalogue, the builder stays empty and an empty string
            // is written, clearing that catalogue's stored ids.
            if (foodIds != null) {
                // remaining is sized for the worst case, and copyOf trims it to count, the number
                // of ids kept.
                int[] remaining = new int[foodIds.length];
                int count = 0;
                for (int i = 0; i < foodIds.length; i++) {
                    if (foodIds[i] != info.getId()) {
                        remaining[count++] = foodIds[i];
                        if (i < foodIds.length - 1) {
                            stringBuilder.append(foodIds[i]);
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append(foodIds[i]);
                        }
                    }
                }
                // keep the in-memory ids in step with the stored ones
                map.put(info.getCatelogId(), Arrays.copyOf(remaining, count));
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(info.getCatelogId(), stringBuilder.toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_remove) {
            new AlertDialog.Builder(this).setTitle("清空收藏夹").setMessage("确定要清空全部收藏菜谱吗？")
                    .setPositiveButton("清空", (dialog, which) -> {
                        SharedPreferences spf = getSharedPreferences("favorite", Context.MODE_PRIVATE);
                        // Every key in the "favorite" preferences is removed, including keys
                        // outside catelogIds. Removals are queued on the editor and take effect
                        // only at apply.
                        Set<String> ks = spf.getAll().keySet();
                        SharedPreferences.Editor editor = spf.edit();
                        for (String k : ks) {
                            editor.remove(k);
                        }
                        editor.apply();

                        // Only the adapter list is emptied here. It is null if the load task has
                        // not finished yet, hence the check.
                        if (myAdapter.getList() != null) {
                            myAdapter.getList().clear();
                        }
                        // notifyDataSetChanged refreshes the grid now that the whole list is
                        // empty.
                        myAdapter.notifyDataSetChanged();
                    }).setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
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

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<Food> list;

        public List<Food> getList() {
            return list;
        }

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
            // A signature from the current time gives every bind a new cache key, so Glide reloads
            // the image from assets each time.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(System.currentTimeMillis()));
            Glide.with(FavoriteActivity.this)
                    .applyDefaultRequestOptions(options)
                    .load("file:///android_asset/" + list.get(position).getCatelogId() + "/" + list.get(position).getImg() + ".jpg").into(holder.ivLogo);
            holder.tvTitle.setText(list.get(position).getTitle());

            // the bound position goes stale once items are removed, so read the current one
            holder.itemView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(FavoriteActivity.this, FoodActivity.class);
                // The Food object itself goes into the intent as the "food" extra, so FoodActivity
                // receives it.
                intent.putExtra("food", list.get(current));
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
            holder.itemView.setOnLongClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return true;
                }
                // Storage and map are updated before the list. Removal needs no confirmation.
                removeFavorite(list.get(current));
                myAdapter.getList().remove(current);
                // notifyItemRemoved leaves other holders with old positions, which is why both
                // listeners read getAdapterPosition.
                myAdapter.notifyItemRemoved(current);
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

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    private static class LoadDataTask extends AsyncTask<Map<String, int[]>, Void, ArrayList<Food>> {
        private WeakReference<Activity> weakAty;
        DataLoader dataLoader = null;

        LoadDataTask(Activity activity) {
            weakAty = new WeakReference<>(activity);
            dataLoader = new DataLoader();
        }

        @Override
        protected ArrayList<Food> doInBackground(Map<String, int[]>... maps) {
            // maps[0] is the activity's map, filled in onCreate before the task starts.
            return dataLoader.getFavorites(maps[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Food> ret) {
            // A WeakReference lets the activity be released while the task runs. If it is gone,
            // the result is dropped.
            FavoriteActivity activity = (FavoriteActivity) weakAty.get();
            if (activity != null) {
                // The adapter's list is replaced outright, so the whole view is refreshed.
                activity.myAdapter.setList(ret);
                activity.myAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(ret);
        }
    }
}
