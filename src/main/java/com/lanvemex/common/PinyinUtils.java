package com.lanvemex.common;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils
{
    /**
     * Gives each character its first reading, lowercase and toneless with ü as v. Spaces are
     * removed, and every character, the last included, is followed by "_". Characters with no
     * reading are kept as they are, so "ab" gives "a_b_". After an exception the partial result is
     * returned.
     */
    public static String toPinyin(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return "";
        }

        name = name.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        StringBuilder charSb;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try
        {
            for (int i = 0; i < name.length(); i++)
            {
                charSb = new StringBuilder();
                String[] results = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), format);
                if (results != null && results.length > 0)
                {
                    charSb.append(results[0]);
                    builder.append(charSb);
                    builder.append("_");
                } else
                {
                    builder.append(name.charAt(i));
                    builder.append("_");
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 此处没有考虑串的长度
     * 
     * @param values
     */
    public static String joinSet(Set<String> values)
    {
        if (values == null)
        {
            return null;
        }

        StringBuilder result = new StringBuilder();

        Iterator<String> it = values.iterator();
        int size = values.size();
        String temp = null;
        int count = 0;
        while (it.hasNext())
        {
            temp = it.next();
            if (count == size - 1)
            {
                result.append(temp);
            } else
            {
                result.append(temp + "&");
            }
            count++;
        }

        return result.toString().toLowerCase();
    }

    /**
     * source must have at least one row. A single row comes back unchanged.
     */
    public static String[] firstCombination(String[][] source)
    {
        source = crossProduct(source);
        return source[0];
    }

    /**
     * 返回所有可能的全拼结果
     * 
     * @param name
     */
    public static Set<String> getPinyinVariants(String name)
    {
        if (name == null || name.trim().equalsIgnoreCase(""))
        {
            return null;
        }

        if (name.length() >= 11)
        {
            name = name.substring(0, 11);
        }

        char[] charArr = name.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        boolean isPrefixPoly = false;
        String[][] pinyinArr = new String[name.length()][];
        for (int i = 0; i < charArr.length; i++)
        {
            try
            {
                pinyinArr[i] = PinyinHelper.toHanyuPinyinStringArray(charArr[i], format);
                if (pinyinArr[i] == null || pinyinArr[i].length == 0)
                {
                    pinyinArr[i] = new String[] { String.valueOf(charArr[i]) };
                } else if (pinyinArr[i].length > 1)
                {
                    isPrefixPoly = true;
                }
            } catch (BadHanyuPinyinOutputFormatCombination e)
            {
                e.printStackTrace();
            }
        }

        Set<String> nameSet = null;
        if (isPrefixPoly)
        {
            String[] nameArr = firstCombination(pinyinArr);
            nameSet = new HashSet<String>();
            for (int i = 0; i < nameArr.length; i++)
            {
                nameSet.add(nameArr[i]);
            }
        } else
        {
            StringBuilder sb = new StringBuilder();
            nameSet = new HashSet<String>();
            for (int i = 0; i < pinyinArr.length; i++)
            {
                if (i == (pinyinArr.length - 1))
                {
                    sb.append(pinyinArr[i][0]);
                } else
                {
                    sb.append(pinyinArr[i][0]);
                    sb.append("_");
                }
            }
            nameSet.add(sb.toString());
        }

        return nameSet;
    }

    /**
     * Takes the first letter of each "_" segment of each entry and skips empty segments, so
     * "zhang_san" gives "zs". An empty set returns null, not an empty set.
     */
    public static Set<String> toInitials(Set<String> fullPinyinSet)
    {
        Set<String> initialSet = new HashSet<String>();
        if (fullPinyinSet.size() < 1)
        {
            return null;
        } else
        {
            for (String fullWord : fullPinyinSet)
            {
                StringBuffer invertedInitial = new StringBuffer();
                if (!TextUtils.isEmpty(fullWord))
                {
                    String[] words = fullWord.split("_");
                    for (String word : words)
                    {
                        if (!TextUtils.isEmpty(word))
                        {
                            invertedInitial.append(word.charAt(0));
                        }
                    }
                    String initial = invertedInitial.toString();
                    initialSet.add(invertedInitial.toString());
                }
            }
            return initialSet;
        }
    }

    /**
     * Merges the first two rows into every "x_y" pair and recurses until one row is left. The
     * result size is the product of all row lengths, so rows of 2, 3 and 2 give 12 strings. The
     * 11-character cap in getPinyinVariants bounds this.
     */
    private static String[][] crossProduct(String[][] source)
    {
        int size = source.length;
        if (size < 2)
        {
            return source;
        }

        int size_0 = source[0].length;
        int size_1 = source[1].length;
        String[] tempResult = new String[size_0 * size_1];
        int index = 0;
        for (int i = 0; i < size_0; i++)
        {
            for (int j = 0; j < size_1; j++)
            {
                tempResult[index] = source[0][i] + "_" + source[1][j];
                index++;
            }
        }

        // One row shorter than source: the merged row goes at index 0, and source[2..] shifts down
        // by one.
        String[][] newSource = new String[size - 1][];
        for (int i = 2; i < size; i++)
        {
            newSource[i - 1] = source[i];
        }
        newSource[0] = tempResult;

        return crossProduct(newSource);
    }

    /**
     * Maps letters to phone keypad digits (pqrs to 7, wxyz to 9), drops "_" and keeps other
     * characters. Input is lowercased and trimmed first, so "zhang_san" gives "94264726".
     */
    public static String toKeypadDigits(String content)
    {
        if (TextUtils.isEmpty(content))
            return "";
        char[] chArr = content.toLowerCase().trim().toCharArray();
        StringBuffer sb = new StringBuffer();
        char ch;
        for (int i = 0; i < chArr.length; i++)
        {
            ch = chArr[i];
            switch (ch)
            {
                case 'a':
                case 'b':
                case 'c':
                    sb.append("2");
                    break;
                case 'd':
                case 'e':
                case 'f':
                    sb.append("3");
                    break;
                case 'g':
                case 'h':
                case 'i':
                    sb.append("4");
                    break;
                case 'j':
                case 'k':
                case 'l':
                    sb.append("5");
                    break;
                case 'm':
                case 'n':
                case 'o':
                    sb.append("6");
                    break;
                case 'p':
                case 'q':
                case 'r':
                case 's':
                    sb.append("7");
                    break;
                case 't':
                case 'u':
                case 'v':
                    sb.append("8");
                    break;
                case 'w':
                case 'x':
                case 'y':
                case 'z':
                    sb.append("9");
                    break;
                default:
                    if (ch != '_')
                    {
                        sb.append(ch);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前全拼对应的首字母
     * 
     * @param pinyin
     */
    public static String getInitials(String pinyin)
    {
        // Same rule as toInitials for a single string: "zhang_san" gives "zs" and empty input
        // gives "".
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(pinyin))
        {
            return "";
        }

        String[] initialArr = pinyin.split("_");
        for (String word : initialArr)
        {
            if (!TextUtils.isEmpty(word))
            {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }
}
