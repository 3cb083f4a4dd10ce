/*
 * Keeps per-dish notes in a note.xml file inside a directory the caller supplies: note elements
 * under a root, each with foodId and catelogId attributes and one content child holding the text.
 * The pair foodId and catelogId identifies a note. No state is kept between calls; each public
 * method reads the file afresh through DOM, or starts a new document when there is none.
 * getContent and getNotes only read it, while remove and save(Note, File) change the tree and then
 * write all of it back through the private save(File, Document).
 */
package org.vv.business;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.vv.vo.Food;
import org.vv.vo.Note;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NoteDataUtils {
    /**
     * Returns "" when the file is missing or unreadable, or no note matches. Every foodId attribute
     * must parse as an int, or parseInt throws NumberFormatException.
     */
    public String getContent(int foodId, String catelogId, File cachePath) {
        // The file sits directly in the given directory. A missing file just means no notes have
        // been saved yet.
        File file = new File(cachePath, "note.xml");
        if (!file.exists()) {
            return "";
        }

        Document document = null;
        // Parse failures are only printed. The document then stays null and the guard below turns
        // that into an empty result.
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = documentBuilder.parse(file);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        if (document == null) {
            return "";
        }
        Element root = document.getDocumentElement();

        // getElementsByTagName matches note elements at any depth below the root, not only its
        // direct children.
        NodeList notes = root.getElementsByTagName("note");
        int length = notes.getLength();
        for (int i = 0; i < length; i++) {
            Element noteElement = (Element) notes.item(i);
            // An absent attribute reads as an empty string, so it also makes parseInt throw.
            int foodIdStored = Integer.parseInt(noteElement.getAttribute("foodId"));
            String catelogIdStored = noteElement.getAttribute("catelogId");

            // The first note matching both keys wins. For example, foodId 5 with catelogId "2"
            // matches only a note whose attributes are "5" and "2". A null catelogId argument
            // throws NullPointerException here.
            if (foodId == foodIdStored && catelogId.equals(catelogIdStored)) {
                // getTextContent returns the text inside the CDATA section that save writes,
                // without escaping. A matching note with no content child makes item(0) null, and
                // this line throws.
                return noteElement.getElementsByTagName("content").item(0).getTextContent();
            }
        }

        return "";
    }

    /**
     * Each Note gets a Food carrying only id and catelogId. A missing or unreadable file gives an
     * empty list.
     */
    public ArrayList<Note> getNotes(File cacheFile) {
        // The list is created before any check, so every early exit returns an empty list rather
        // than null.
        ArrayList<Note> notes = new ArrayList<>();
        File file = new File(cacheFile, "note.xml");
        if (!file.exists()) {
            return notes;
        }

        Document document = null;
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = documentBuilder.parse(file);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        if (document == null) {
            return notes;
        }
        Element root = document.getDocumentElement();

        NodeList noteNodes = root.getElementsByTagName("note");
        int length = noteNodes.getLength();
        // Notes come out in document order. That is the order they were first saved, because new
        // notes are appended and updates keep the element in place.
        for (int i = 0; i < length; i++) {
            Element element = (Element) noteNodes.item(i);
            int foodId = Integer.parseInt(element.getAttribute("foodId"));
            String catelogId = element.getAttribute("catelogId");
            String content = element.getElementsByTagName("content").item(0).getTextContent();
            Food food = new Food();
            food.setId(foodId);
            food.setCatelogId(catelogId);
            Note note = new Note();
            note.setFood(food);
            note.setContent(content);
            notes.add(note);
        }
        return notes;
    }

    /**
     * Deletes the first note with the same foodId and catelogId, then rewrites the file even when
     * nothing matched. An unreadable file is left as it is.
     */
    public void remove(Note note, File cacheFile) {
        // With no file there is nothing to remove, so nothing is written.
        File file = new File(cacheFile, "note.xml");
        if (!file.exists()) {
            return;
        }

        Document document = null;
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = documentBuilder.parse(file);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        if (document == null) {
            return;
        }
        Element root = document.getDocumentElement();

        NodeList notes = root.getElementsByTagName("note");
        int length = notes.getLength();
        for (int i = 0; i < length; i++) {
            Element noteElement = (Element) notes.item(i);
            int foodId = Integer.parseInt(noteElement.getAttribute("foodId"));
            String catelogId = noteElement.getAttribute("catelogId");
            if (foodId == note.getFood().getId() && catelogId.equals(note.getFood().getCatelogId())) {
                // This works only for a note that is a direct child of the root, as save writes
                // them. removeChild throws a DOMException for any other node.
                root.removeChild(noteElement);
                // The NodeList is live, so after a removal it is one shorter than the cached
                // length. Continuing the loop could reach a null item, so only one note per key is
                // removed.
                break;
            }
        }
        // This rewrites the same note.xml that was read and replaces its whole contents.
        save(file, document);
    }

    /**
     * Adds or replaces the note for this food. There are three paths: the file exists and the note
     * is found, the file exists with no match, or there is no file yet. An unreadable file is
     * deleted and then treated as no file.
     */
    public void save(Note note, File cachePath) {
        File file = new File(cachePath, "note.xml");
        if (file.exists()) {

            Document document = null;
            try {
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                document = documentBuilder.parse(file);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            // An unparseable file is deleted, and the method calls itself once. On that call the
            // file is gone, so it takes the new-document path and recursion stops at one level. If
            // deletion fails, nothing is written.
            if (document == null) {
                if (file.delete()) {
                    save(note, cachePath);
                }
                return;
            }
            Element root = document.getDocumentElement();

            NodeList notes = root.getElementsByTagName("note");
            int length = notes.getLength();
            // The flag is set only when an existing note was rewritten, so the append branch runs
            // only when no note matched the key.
            boolean update = false;
            for (int i = 0; i < length; i++) {
                Element noteElement = (Element) notes.item(i);
                int foodId = Integer.parseInt(noteElement.getAttribute("foodId"));
                String catelogId = noteElement.getAttribute("catelogId");
                if (foodId == note.getFood().getId() && catelogId.equals(note.getFood().getCatelogId())) {
                    //内容更新
                    noteElement.removeChild(noteElement.getElementsByTagName("content").item(0));
                    Element content = document.createElement("content");
                    content.appendChild(document.createCDATASection(note.getContent()));
                    noteElement.appendChild(content);

                    // The file is written at once, and the break that follows keeps the loop from
                    // touching the live NodeList after the tree changed.
                    save(file, document);
                    update = true;
                    break;
                }
            }
            if (!update) {
                //新的ITEM
                Element noteElement = document.createElement("note");
                // The id is stored as decimal text; for example, id 42 becomes "42", which the
                // readers turn back into an int with parseInt.
                noteElement.setAttribute("foodId", note.getFood().getId() + "");
                noteElement.setAttribute("catelogId", note.getFood().getCatelogId());
                // Appending at the end of the root puts new notes last in getNotes.
                root.appendChild(noteElement);
                Element content = document.createElement("content");
                content.appendChild(document.createCDATASection(note.getContent()));
                noteElement.appendChild(content);

                save(file, document);
            }
            return;
        }


        Document document = null;
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // If builder configuration fails, document stays null and the next line throws
            // NullPointerException.
            document = documentBuilder.newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }


        // The root is named "root", but the readers never check its name, only the note elements
        // below it.
        Element root = document.createElement("root");
        document.appendChild(root);

        Element noteElement = document.createElement("note");
        noteElement.setAttribute("foodId", note.getFood().getId() + "");
        noteElement.setAttribute("catelogId", note.getFood().getCatelogId());
        root.appendChild(noteElement);

        Element content = document.createElement("content");
        content.appendChild(document.createCDATASection(note.getContent()));
        noteElement.appendChild(content);


        // This creates note.xml in cachePath. If that directory does not exist, the write fails
        // inside the helper and the error is only printed.
        save(file, document);
    }

    /**
     * Serialises the whole tree over the file with an identity Transformer. Every failure is
     * printed and swallowed, so callers cannot tell whether anything was written.
     */
    private void save(File file, Document document) {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            Transformer transformer = transformerFactory.newTransformer();
            // This implementation-specific property sets the indent width, two spaces per level,
            // used when INDENT is yes.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");//设置xml编码
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");//设置xml缩进(换行)

            DOMSource domSource = new DOMSource(document);

            // StreamResult on the File replaces the file's previous contents with the full
            // serialised tree.
            transformer.transform(domSource, new StreamResult(file));

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
}
