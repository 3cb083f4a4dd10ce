/*
 * Checks NoteDataUtils against note.xml in a fresh temporary folder. A note is found by food
 * position and catalog id together, a second save for the same pair replaces the content, and
 * remove drops only the matching note. The second test shows that a truncated file reads as empty
 * and is rewritten by the next save.
 */
package org.vv.business;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vv.vo.Food;
import org.vv.vo.Note;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoteDataUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only the id and catalog id take part in matching, so title and image stay empty.
     */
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

        // Content containing < and & must read back unchanged through the XML file.
        notes.save(note(0, "100", "a<&"), dir);
        assertEquals("a<&", notes.getContent(0, "100", dir));
        notes.save(note(0, "100", "b"), dir);
        notes.save(note(0, "101", "c"), dir);
        assertEquals("b", notes.getContent(0, "100", dir));
        assertEquals("c", notes.getContent(0, "101", dir));
        assertEquals(2, notes.getNotes(dir).size());

        // The content here is empty, so removal has to match by food rather than by text.
        notes.remove(note(0, "100", ""), dir);
        List<Note> left = notes.getNotes(dir);
        assertEquals(1, left.size());
        assertEquals("101", left.get(0).getFood().getCatelogId());
        assertEquals("c", left.get(0).getContent());
    }

    @Test
    public void aTruncatedFileReadsAsNoNotesAndTheNextSaveStartsItAgain() throws Exception {
        NoteDataUtils notes = new NoteDataUtils();
        File dir = tmp.getRoot();
        // Writes a note.xml that is cut off in the middle of an attribute.
        Files.write(new File(dir, "note.xml").toPath(), "<root><note foodId=\"0\" catelo".getBytes(StandardCharsets.UTF_8));

        assertEquals("", notes.getContent(0, "100", dir));
        assertTrue(notes.getNotes(dir).isEmpty());
        notes.remove(note(0, "100", ""), dir);

        notes.save(note(1, "100", "d"), dir);
        assertEquals("d", notes.getContent(1, "100", dir));
        assertEquals(1, notes.getNotes(dir).size());
    }
}
