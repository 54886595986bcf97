package com.jallerio.utlis;

import android.icu.text.Transliterator;

/** Chinese to pinyin (lower case, no spaces) for search. */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
