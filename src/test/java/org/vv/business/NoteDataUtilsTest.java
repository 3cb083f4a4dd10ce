package org.vv.business;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vv.vo.Food;
import org.vv.vo.Note;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class NoteDataUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Note note(int foodId, String catelogId, String content) {
        Note note = new Note();
        note.setFood(new Food(foodId, "", "", catelogId));
        note.setContent(content);
        return note;
    }

    @Test
    public void saveCreatesUpdatesAndAddsAndRemoveDropsOnlyTheMatch() {
        NoteDataUtils notes = new NoteDataUtils();
        File dir = tmp.getRoot();
        assertEquals("", notes.getContent(0, "100", dir));

        notes.save(note(0, "100", "a<&"), dir);
        assertEquals("a<&", notes.getContent(0, "100", dir));
        notes.save(note(0, "100", "b"), dir);
        notes.save(note(0, "101", "c"), dir);
        assertEquals("b", notes.getContent(0, "100", dir));
        assertEquals("c", notes.getContent(0, "101", dir));
        assertEquals(2, notes.getNodes(dir).size());

        notes.remove(note(0, "100", ""), dir);
        List<Note> left = notes.getNodes(dir);
        assertEquals(1, left.size());
        assertEquals("101", left.get(0).getFood().getCatelogId());
        assertEquals("c", left.get(0).getContent());
    }
}
