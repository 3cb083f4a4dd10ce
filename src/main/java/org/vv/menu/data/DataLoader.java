/*
 * Loads recipe data from XML resources on the classpath under org/vv/menu/data, one file per
 * category named after its id, and turns each menu element into a Food with its Material and Step
 * lists. The constructor sets isSimpleLG once from the device locale, and every method that builds
 * a Food uses it to choose between the stored title, material name and step text and their
 * ChineseCode.toLong form. Each public method parses its file again with DOM, so nothing is cached
 * between calls. A Food's id is the menu's zero-based position in document order, which
 * getNoteFoods and getFavorites later use to find the same menu again. randomCommon supplies
 * distinct random positions for getHots.
 */
package org.vv.menu.data;

import android.os.Build;
import android.os.LocaleList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.business.ChineseCode;
import org.vv.vo.Food;
import org.vv.vo.Material;
import org.vv.vo.Note;
import org.vv.vo.Search;
import org.vv.vo.Step;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 从xml文件读取所有的数据
 */
public class DataLoader {
    /**
     * True only when the locale's language and country read exactly zh-CN; decides whether text
     * from the XML is used as stored or passed through ChineseCode.toLong.
     */
    boolean isSimpleLG=false;
    public DataLoader(){
        Locale locale;
        // From API level N the first entry of the default LocaleList is used; older versions fall
        // back to Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // For example zh with CN gives "zh-CN" and sets the flag, while zh-TW, en-US, or a locale
        // with an empty country such as "zh-" leave it false.
        isSimpleLG = "zh-CN"
                .equals(locale.getLanguage()+"-"+locale.getCountry());
    }


    /**
     * Replaces the Food of each note with a fully loaded one: the note's stored category id picks
     * the file and its stored Food id is used as a position in that file's menu list. The same
     * list is changed in place and returned, and one file is parsed per note even when notes share
     * a category.
     */
    public ArrayList<Note> getNoteFoods(ArrayList<Note> notes) {
        for (Note note : notes) {
            Document document = null;
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + note.getFood().getCatelogId() + ".xml"));
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
            NodeList menus = document.getDocumentElement().getElementsByTagName("menu");
            int menuId = note.getFood().getId();
            // The id is used as an index into all menu elements in document order, so it must be a
            // position as produced by the other readers and not the menu's id attribute.
            Element menu = (Element) menus.item(menuId);
            String title = isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"));
            String icon = menu.getAttribute("i");
            String catelogId = note.getFood().getCatelogId();
            // The category id is copied from the old Food so the rebuilt one points to the same
            // file.
            Food food = new Food(menuId, title, icon,catelogId);

            // getElementsByTagName returns every material descendant in document order, so the
            // list order follows the XML.
            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int i = 0; i < len; i++) {
                Element material = (Element) materials.item(i);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material m = new Material(materialName, amount);
                food.getMeterials().add(m);
            }
            NodeList steps = menu.getElementsByTagName("step");
            len = steps.getLength();
            for (int i = 0; i < len; i++) {
                Element step = (Element) steps.item(i);
                String stepId = step.getAttribute("i");
                String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            // The note now holds the new Food with materials and steps; its previous Food is
            // dropped.
            note.setFood(food);
        }
        return notes;
    }

    /**
     * Each map key is a category id naming a file, and its int array holds menu positions within
     * that file; the Foods from all keys go into one list in the map's iteration order, and within
     * a key in array order.
     */
    public ArrayList<Food> getFavorites(Map<String, int[]> foodIdMap) {
        int[] foodIds;
        ArrayList<Food> foods = new ArrayList<>();
        for (String s : foodIdMap.keySet()) {
            Document document = null;
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(Objects.requireNonNull(DataLoader.class.getClassLoader()).getResourceAsStream("org/vv/menu/data/" + s + ".xml"));
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
            //                -取menu list
            NodeList menus = document.getDocumentElement().getElementsByTagName("menu");
            //-获取需要查找的id
            foodIds=foodIdMap.get(s);
            if (foodIds == null) break;

            // Each value is a position, so {0, 3} for key "5" loads the first and fourth menu of
            // 5.xml.
            for (int menuId : foodIds) {
                Element menu = (Element) menus.item(menuId);
                String title = isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"));
                String icon = menu.getAttribute("i");
                // The map key itself becomes the Food's category id, so it is the same string used
                // to build the resource path.
                Food food = new Food(menuId, title, icon,s);

                NodeList materials = menu.getElementsByTagName("material");
                int len = materials.getLength();
                for (int i = 0; i < len; i++) {
                    Element material = (Element) materials.item(i);
                    String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                    String amount = material.getAttribute("a");
                    Material m = new Material(materialName, amount);
                    food.getMeterials().add(m);
                }
                NodeList steps = menu.getElementsByTagName("step");
                len = steps.getLength();
                for (int i = 0; i < len; i++) {
                    Element step = (Element) steps.item(i);
                    String stepId = step.getAttribute("i");
                    String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                    Step stp = new Step(stepId, stepStr);
                    food.getSteps().add(stp);
                }
                foods.add(food);
            }
        }
        return foods;
    }


    /**
     * Builds count Foods from category file 100.xml, chosen at distinct random positions among all
     * its menus. count must not exceed the number of menus, since randomCommon returns null in
     * that case.
     */
    public ArrayList<Food> getHots(int count) {

        ArrayList<Food> hots = new ArrayList<>();
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/100.xml"));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element documentElement = document.getDocumentElement();
        //-随机抽取 count 个不重复的序号
        int[] positions = this.randomCommon(0, documentElement.getElementsByTagName("menu").getLength() - 1, count);
        for (int p = 0; p < positions.length; p++) {

//            -取menu list
            NodeList menus = documentElement.getElementsByTagName("menu");
//-获取需要查找的id
            Element menu = (Element) menus.item(positions[p]);
            // The random position doubles as the Food id, matching how the other readers number
            // menus.
            int menuId = positions[p];
            String title = isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"));
            String icon = menu.getAttribute("i");
            // Category id is fixed to "100" because only that file is sampled here.
            Food food = new Food(menuId, title, icon,"100");

            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int i = 0; i < len; i++) {
                Element material = (Element) materials.item(i);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material m = new Material(materialName, amount);
                food.getMeterials().add(m);
            }
            NodeList steps = menu.getElementsByTagName("step");
            len = steps.getLength();
            for (int i = 0; i < len; i++) {
                Element step = (Element) steps.item(i);
                String stepId = step.getAttribute("i");
                String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            hots.add(food);
        }

        return hots;
    }

    /**
     * 读取到所有的食物
     */
    public ArrayList<Food> getCatelog(int catelogId) {
        // Reads every menu of the category in order; unlike getMenus it checks whether title and
        // icon exist before reading them.
        ArrayList<Food> foods = new ArrayList<>();
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + catelogId + ".xml"));
        } catch (SAXException | ParserConfigurationException | IOException e) {
            e.printStackTrace();
        }
        //-取menu list
        NodeList menus = document.getDocumentElement().getElementsByTagName("menu");
        for (int i = 0; i < menus.getLength(); i++) {
            Element menu = (Element) menus.item(i);
            // A missing title becomes an empty string and is not passed through
            // ChineseCode.toLong.
            String title = menu.hasAttribute("title") ? (isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"))) : "";
            // A missing icon gives null rather than the empty string getAttribute would return.
            String icon = menu.hasAttribute("i") ? menu.getAttribute("i") : null;
            // The int category id is turned into a string for Food, so category 7 is stored as
            // "7".
            Food food = new Food(i, title, icon,catelogId+"");
            //menu->material
            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int m = 0; m < len; m++) {
                Element material = (Element) materials.item(m);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material mtr = new Material(materialName, amount);
                food.getMeterials().add(mtr);
            }
            //menu->step
            NodeList steps = menu.getElementsByTagName("step");
            int size = steps.getLength();
            for (int k = 0; k < size; k++) {
                Element step = (Element) steps.item(k);
                String stepId = step.getAttribute("i");
                String stepStr =isSimpleLG?step.getAttribute("str"): ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            foods.add(food);
        }

        return foods;
    }

    /**
     * 读取 start 到 end 之间的食物
     */
    public ArrayList<Food> getPage(int catelogId, int start, int end) {
        // Returns menus with positions from start inclusive to end exclusive; together with
        // getCount this lets a caller page through a category.
        ArrayList<Food> foods = new ArrayList<>();
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + catelogId + ".xml"));
        } catch (IOException | SAXException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        //        -取menu list
        NodeList menus = document.getDocumentElement().getElementsByTagName("menu");
        for (int i = start; i < end; i++) {
            // NodeList.item returns null past the end, so a range running beyond the list is cut
            // short: with 25 menus, start 20 and end 30 give five Foods with ids 20 to 24, and a
            // start of 25 or more gives an empty list.
            if (menus.item(i) == null) continue;
            Element menu = (Element) menus.item(i);
            String title = menu.hasAttribute("title") ? (isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"))) : "";
            String icon = menu.hasAttribute("i") ? menu.getAttribute("i") : null;
            // The id is the absolute position i, not the offset within the page, so Foods keep the
            // same ids whatever page they were read on.
            Food food = new Food(i, title, icon,catelogId+"");

            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int m = 0; m < len; m++) {
                Element material = (Element) materials.item(m);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material mtr = new Material(materialName, amount);
                food.getMeterials().add(mtr);
            }
            NodeList steps = menu.getElementsByTagName("step");
            int size = steps.getLength();
            for (int k = 0; k < size; k++) {
                Element step = (Element) steps.item(k);
                String stepId = step.getAttribute("i");
                String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            foods.add(food);
        }

        return foods;
    }


    /**
     * Counts the menu elements of one category file without building any Food.
     */
    public int getCount(int catelogWillReadId) {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + catelogWillReadId + ".xml"));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element documentElement = document.getDocumentElement();
        //-查询个数
        NodeList menus = documentElement.getElementsByTagName("menu");
        // This count is the exclusive upper bound for positions used by getPage and the other
        // readers.
        return menus.getLength();
    }


    /**
     * Same result shape as getCatelog: every menu in order with its position as id.
     */
    public ArrayList<Food> getMenus(int catelogWillReadId) {
        ArrayList<Food> foods = new ArrayList<>();
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + catelogWillReadId + ".xml"));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
//            -取menu list
        NodeList menus = document.getDocumentElement().getElementsByTagName("menu");


        int size = menus.getLength();
        for (int i = 0; i < size; i++) {
            Element menu = (Element) menus.item(i);
            // Here the attributes are read directly; a missing title or icon gives the empty
            // string, and the missing title still goes through ChineseCode.toLong when isSimpleLG
            // is false.
            String title = isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"));
            String icon = menu.getAttribute("i");
            Food food = new Food(i, title, icon,catelogWillReadId+"");

            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int k = 0; k < len; k++) {
                Element material = (Element) materials.item(k);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material m = new Material(materialName, amount);
                food.getMeterials().add(m);
            }
            NodeList steps = menu.getElementsByTagName("step");
            len = steps.getLength();
            for (int n = 0; n < len; n++) {
                Element step = (Element) steps.item(n);
                String stepId = step.getAttribute("i");
                String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            foods.add(food);
        }

        return foods;
    }
/* 第一个参数是产生的随机数的范围下限，
     * 第二个参数是产生的随机数范围的上限，
     * 第三个参数是需要产生的随机数的个数
     */
    public int[] randomCommon(int min, int max, int n) {
        // Returns null when more numbers are asked for than the range min..max holds, or when the
        // range is empty; for n of 0 with a valid range it returns an empty array.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;
        while (count < n) {
            // Math.random is below 1, so the value lies in min..max inclusive: with min 0 and max
            // 4 the range is 5 and a draw of 0.93 gives 4.
            int num = (int) (Math.random() * (max - min + 1)) + min;
            //①当产生的随机数不存在数组当中时候加入数组参与判断从而排除重复版
            boolean flag = true;
//           ②判断num的值和已存在数组中的值是否相等
            for (int j = 0; j < count; j++) {
                // Each draw is compared against the values already accepted, so a duplicate is
                // thrown away and drawn again; the loop ends only after n distinct values are
                // found.
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            // Only a value not found among the first count entries is stored, which keeps every
            // entry of the result distinct.
            if (flag) { //如果找不到重复
                result[count] = num;
                count++;
            }
        }
        return result;
    }

    /**
     * Finds the menu whose id attribute equals the search id in the search's category file and
     * builds only that one Food, or returns null when no menu matches.
     */
    public Food getSearchMenu(Search search) {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(getClass().getClassLoader().getResourceAsStream("org/vv/menu/data/" + search.getCatelogId() + ".xml"));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
//            -取menu list
        NodeList menus = document.getDocumentElement().getElementsByTagName("menu");

        for (int i = 0; i < menus.getLength(); i++) {
            Element menu = (Element) menus.item(i);
            String menuId = menu.getAttribute("id");
            // Matching compares the id attribute as a string with equals, so "07" does not match
            // "7".
            if (!menuId.equals(search.getId())) {
                continue;
            }
            String title = menu.hasAttribute("title") ? (isSimpleLG?menu.getAttribute("title"):ChineseCode.toLong(menu.getAttribute("title"))) : "";
            String icon = menu.hasAttribute("i") ? menu.getAttribute("i") : null;
            // The Food id is still the menu's position i, not its id attribute, so it can be used
            // with the position-based readers: a match on the third menu gives id 2.
            Food food = new Food(i, title, icon,search.getCatelogId()+"");
            //menu->material
            NodeList materials = menu.getElementsByTagName("material");
            int len = materials.getLength();
            for (int m = 0; m < len; m++) {
                Element material = (Element) materials.item(m);
                String materialName = isSimpleLG?material.getAttribute("n"):ChineseCode.toLong(material.getAttribute("n"));
                String amount = material.getAttribute("a");
                Material mtr = new Material(materialName, amount);
                food.getMeterials().add(mtr);
            }
            //menu->step
            NodeList steps = menu.getElementsByTagName("step");
            int size = steps.getLength();
            for (int k = 0; k < size; k++) {
                Element step = (Element) steps.item(k);
                String stepId = step.getAttribute("i");
                String stepStr = isSimpleLG?step.getAttribute("str"):ChineseCode.toLong(step.getAttribute("str"));
                Step stp = new Step(stepId, stepStr);
                food.getSteps().add(stp);
            }
            // The first matching menu ends the search, so later menus with the same id attribute
            // are never read.
            return food;
        }
        // Reached when no menu in the file has an id attribute equal to the search id.
        return null;
    }
}
