/*
 * Checks DataLoader against its built-in catalog 100 under Robolectric: locale-dependent text,
 * paging past the end, searching by code, picking distinct random numbers and filling notes with
 * full foods. Each test builds its own loaders, and the only shared state is the JVM default
 * locale, which the first test changes.
 */
package org.vv.menu.data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vv.vo.Food;
import org.vv.vo.Note;
import org.vv.vo.Search;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    /**
     * Captured when the test instance is created, so that restoreLocale can undo the first test's
     * Locale.setDefault calls, which would otherwise leak into later tests in the same JVM.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void zhCnKeepsSimplifiedTextAndOtherLocalesGetTraditional() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Food simplified = new DataLoader().getCatelog(100).get(1);
        assertEquals("鱼香肉丝", simplified.getTitle());
        assertEquals("猪里脊", simplified.getMeterials().get(0).getName());

        // The second loader is created only after the switch, so it is built under the traditional
        // locale.
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        Food traditional = new DataLoader().getCatelog(100).get(1);
        assertEquals("魚香肉絲", traditional.getTitle());
        assertEquals("豬里脊", traditional.getMeterials().get(0).getName());
    }

    @Test
    public void pageNearTheEndAndSearchFindOnlyWhatExists() {
        DataLoader dataLoader = new DataLoader();
        // Page 3 with size 10 holds just the two foods left at the end of the catalog, and the
        // second has id 4.
        ArrayList<Food> page = dataLoader.getPage(100, 3, 10);
        assertEquals(2, page.size());
        assertEquals(4, page.get(1).getId());

        assertNull(dataLoader.getSearchMenu(new Search("9999", 100)));
        // An unknown code gives null rather than an empty food, while code 1003 finds id 2, whose
        // title equals catalog index 2.
        Food found = dataLoader.getSearchMenu(new Search("1003", 100));
        assertEquals(2, found.getId());
        assertEquals(dataLoader.getCatelog(100).get(2).getTitle(), found.getTitle());
    }

    @Test
    public void randomCommonGivesDistinctValuesInRangeOrNull() {
        DataLoader dataLoader = new DataLoader();
        // The range 10..14 holds only five values, so asking for six distinct ones gives null.
        assertNull(dataLoader.randomCommon(10, 14, 6));

        Set<Integer> values = new HashSet<>();
        // Five values from a five-value range must be exactly 10 to 14 in some order, which the
        // set size then confirms.
        for (int v : dataLoader.randomCommon(10, 14, 5)) {
            assertTrue(v >= 10 && v <= 14);
            values.add(v);
        }
        assertEquals(5, values.size());
    }

    @Test
    public void noteFoodsGetTheirWholeFood() {
        Note note = new Note();
        // The note starts with a food that carries only an id and a catalog value, and
        // getNoteFoods replaces it with the full entry.
        note.setFood(new Food(4, null, null, "100"));
        ArrayList<Note> notes = new ArrayList<>();
        notes.add(note);

        Food food = new DataLoader().getNoteFoods(notes).get(0).getFood();
        assertEquals(new DataLoader().getCatelog(100).get(4).getTitle(), food.getTitle());
        assertEquals("h5", food.getImg());
        assertEquals(2, food.getMeterials().size());
        assertEquals(3, food.getSteps().size());
    }
}
