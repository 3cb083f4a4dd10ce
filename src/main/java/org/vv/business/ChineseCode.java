/*
 * Converts simplified Chinese text to traditional through one ICU transliterator, created on the
 * first call; synchronized, so all calls share that single instance.
 */
package org.vv.business;

import com.ibm.icu.text.Transliterator;

/**
 * Turns simplified Chinese into traditional characters.
 */
public class ChineseCode {
    private static Transliterator simplifiedToTraditional;

    public static synchronized String toLong(String text) {
        if (simplifiedToTraditional == null) {
            simplifiedToTraditional = Transliterator.getInstance("Simplified-Traditional");
        }
        return simplifiedToTraditional.transliterate(text);
    }
}
