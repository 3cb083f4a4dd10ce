/*
 * Lets the user edit the note kept for one recipe. onCreate reads the Food from the intent and
 * loads its saved text through NoteDataUtils from the cache directory. The save item writes the
 * edited text back and then closes the screen. Save, the up arrow and the back key all close with
 * the same right-slide transition.
 */
package org.vv.menu.all;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import org.vv.business.NoteDataUtils;
import org.vv.vo.Food;
import org.vv.vo.Note;

/**
 * Edits the note on the food passed as the serializable extra "food". Save stores it in note.xml.
 */
public class EditActivity extends AppCompatActivity {
    Food food;
    EditText etContent;
    NoteDataUtils noteDataUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        // Precondition: the intent carries a Food under "food", because setTitle dereferences it
        // at once.
        food = (Food) getIntent().getSerializableExtra("food");
        setTitle(food.getTitle());
        noteDataUtils = new NoteDataUtils();
        etContent = findViewById(R.id.et_content);
        // The note is looked up by the food's catalog position together with its catalog id, so
        // the same position in two catalogs keeps separate notes.
        etContent.setText(noteDataUtils.getContent(food.getId(), food.getCatelogId(), getCacheDir()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save does not return here; it falls through to the next check, so after storing the note
        // it finishes just as the up arrow does.
        if (id == R.id.action_save) {
            Note note = new Note();
            note.setFood(food);
            note.setContent(etContent.getText().toString());
            noteDataUtils.save(note, getCacheDir());
        }
        if (id == R.id.action_save || id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event of a held back key, so finish
        // and the transition run once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
