/*
 * Keeps up to ten recent search terms, newest first, in one preference string joined by "_#!;_".
 * Adding a term already present moves it to the front instead of duplicating it. A term that
 * contains the separator is split into several entries when read back.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录操作类
 */
public class SearchHistoryUtil
{
    public static void addSearchHistory(Context context, String searchText)
    {
        if (context != null)
        {
            // A null or empty search text changes nothing.
            if (!com.ab.util.StringUtils.isEmpty(searchText))
            {
                String split = "_#!;_";//历史记录之间的分隔符
                SharedPreferences prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
                String words = prefs.getString("SearchHistory", "");
                List<String> wordList = null;
                if (words != null && words.length() > 0)
                {
                    // The split result is copied into an ArrayList because the list from
                    // Arrays.asList cannot grow or shrink.
                    wordList = new ArrayList<>(Arrays.asList(words.split(split)));
                }

                if (wordList == null)
                {
                    wordList = new ArrayList<>();
                } else if (wordList.contains(searchText))
                {
                    // The earlier copy is removed so the term appears only once, at the front.
                    wordList.remove(searchText);
                }

                wordList.add(0, searchText);
                if (wordList.size() > 10)
                {
                    // After the prepend the list holds at most 11 items, and removing index 10
                    // drops the oldest. Ten stored terms plus a new one give 11, which goes back
                    // to 10.
                    wordList.remove(10);
                }

                String writeWord = null;
                for (String word : wordList)
                {
                    // Joins the terms with the separator and no trailing one. For example, [b, a]
                    // becomes "b_#!;_a".
                    writeWord = writeWord != null ? writeWord + split + word : word;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SearchHistory", writeWord);
                // commit writes synchronously before returning.
                editor.commit();
            }
        }
    }

    public static List<String> getSearchHistory(Context context)
    {
        List<String> wordList = null;
        if (context != null)
        {
            SharedPreferences prefs = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
            String words = prefs.getString("SearchHistory", "");
            if (words != null && words.length() > 0)
            {
                // Returns a fixed-size list, so callers cannot add or remove entries from it. The
                // result is null when nothing is stored.
                wordList = Arrays.asList(words.split("_#!;_"));
            }
        }
        return wordList;
    }

    public static void clearSearchHistory(Context context)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
            // Storing "" makes getSearchHistory return null and makes the next add start a fresh
            // list.
            editor.putString("SearchHistory", "");
            editor.commit();
        }
    }
}
