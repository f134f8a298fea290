/*
 * Orders memes by ascending id: negative when the first id is smaller, zero when equal.
 */
package ley.jensmemes.util;

import java.util.Comparator;

import ley.jensmemes.model.Meme;

public class MemeComparator implements Comparator<Meme> {
    @Override
    public int compare(Meme o1, Meme o2) {
        return o1.id - o2.id;
    }
}
