package com.common.gamesdk.common.utils_base.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List的操作工具
 * 1、列表空和长度计算
 * 2、合并和去重
 * 3、合并与拼接
 * 4、获取指定元素
 */
public final class ListUtils {

    /** 逗号分割 */
    public static final String SEPARATOR = ",";

    /**
     * Throwing here also stops instantiation through reflection, so the class stays a holder of
     * static methods only.
     */
    private ListUtils() {
        throw new AssertionError();
    }


    /**
     * 获取列表的长度
     *
     * @param <V>  the type of list
     * @param list the list
     * @return the length of list
     */
    private static <V> int size(final List<V> list) {
        // A null list counts as length 0, so callers need no separate null check.
        return list == null ? 0 : list.size();
    }

    /**
     * 判断list是否为空
     *
     * @param list the list
     * @param <V>  the type of list
     * @return  true 空，false 不为空
     */
    public static <V> boolean isEmpty(List<V> list) {
        // Null and zero-size lists both count as empty.
        return list == null || list.size() == 0;
    }

    /**
     * 判断两个List是否相等
     *
     * @param <V>   the type of list
     * @param list1 the list1
     * @param list2 the list2
     * @return true 相等，false 不相等
     */
    private static <V> boolean isEqual(ArrayList<V> list1, ArrayList<V> list2) {
        // Two null lists are equal and one null list is not. Otherwise the lists must have the
        // same size and pairwise equal elements in the same order. index always equals i here.
        boolean state = false;
        if (list1 == null) {
            if (list2 == null) {
                state = true;
            }

        } else {
            if (list2 != null) {
                if (list1.size() == list2.size()) {
                    int index = 0;
                    state = true;
                    for (int i = 0; i < list1.size(); i++) {
                        if (!ParamsMapper.isEqual(list1.get(index), list2.get(index))) {
                            state = false;
                            break;
                        } else {
                            index++;
                        }
                    }

                }
            }
        }
        return state;
    }

    /**
     * 使用逗号拼接字符串列表，返回得到的字符串
     *
     * @param list the string list
     * @return 通过逗号连接的字符串，即 str1,str2,str3,...
     */
    private static String joinWithComma(List<String> list) {
        return joinWithSeparator(list, SEPARATOR);
    }

    /**
     * 使用字符连接字符串列表，返回得到的字符串
     *
     * @param list      the string list
     * @param separator 字符，可为：;,|# 等
     * @return 通过字符连接的字符串，即 str1;str2;str3;...
     */
    private static String joinWithChar(List<String> list, char separator) {
        // The single char is wrapped as a one-character string so all join variants share one code
        // path.
        return joinWithSeparator(list, new String(new char[]{separator}));
    }

    /**
     * 使用分隔符来拼接一个字符类型的列表，返回的是一个字符串，多个项目通过指定分隔符分开。
     *
     * @param list      the string list
     * @param separator 分隔符
     * @return 通过指定分隔符连接的字符串，即 str1 分隔符 str2 分隔符 str3 分隔符 ...
     */
    private static String joinWithSeparator(List<String> list, String separator) {
        // A null list yields "" rather than the text "null". An empty list also yields "". Each
        // element is joined through its toString.
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * 如果不存在，添加项到列表中去
     *
     * @param <V>  the type of list
     * @param list the list
     * @param item the item of list
     * @return true 成功 false 失败
     */
    private static <V> boolean addIfAbsent(List<V> list, V item) {
        // Returns false both for a null list and for an item already present by equals, so false
        // does not tell the two cases apart.
        if (list != null && !list.contains(item)) {
            return list.add(item);
        }
        return false;
    }

    /**
     * 向列表中添加所有的唯一的元素
     *
     * @param <V>  the type of list
     * @param src  the list
     * @param list the list
     * @return the size added
     */
    private static <V> int addAllUnique(List<V> src, List<V> list) {
        int addedSize = 0;
        if (src != null && !isEmpty(list)) {
            int oldSize = src.size();
            for (V item : list) { // 遍历插入列表
                if (!src.contains(item)) {
                    src.add(item);
                }
            }
            // The count comes from the size difference. Duplicates inside list itself are skipped
            // too, because contains sees items added earlier in this loop. Example: src [a,b] plus
            // list [b,c,c] gives [a,b,c] and returns 1.
            addedSize = src.size() - oldSize;
        }
        return addedSize;
    }

    /**
     * 移除列表中多余重复的元素
     *
     * @param list the list
     * @param <V>  the type of list
     * @return the size removed
     */
    private static <V> int removeDuplicates(List<V> list) {
        int diff = 0;
        if (!isEmpty(list)) {
            int size = list.size();
            int lastSize = list.size();
            // The first occurrence is kept and the original order is preserved. After a removal,
            // j-- rechecks the element that shifted into slot j. Example: [a,b,a,a] becomes [a,b]
            // and the method returns 2. The cost is quadratic in the list size.
            for (int i = 0; i < lastSize; i++) {
                for (int j = i + 1; j < lastSize; j++) {
                    if (list.get(i).equals(list.get(j))) {
                        list.remove(j);
                        lastSize = list.size();
                        j--;
                    }
                }
            }
            diff = size - list.size();
        }
        return diff;
    }

    /**
     * 添加非空项到列表中
     *
     * @param <V>  the type of list
     * @param list the list
     * @param item the item
     * @return ture 成功 false 失败
     */
    private static <V> boolean addNonNull(List<V> list, V item) {
        // Null items are never added, and the call returns false for them.
        if (list != null && item != null) {
            return list.add(item);
        }
        return false;
    }

    /**
     * 在列表中找到指定元素的前一个元素
     *
     * @param <V>  the type of list
     * @param list the list
     * @param key  the key
     * @return the previous element, <code>null</code> if the list is null
     */
    private static <V> V findLowerBound(List<V> list, V key) {
        V lower;
        if (list != null) {
            // The search runs on the array from toArray, so it does not touch the list itself.
            lower = (V) ArrayNeighbors.getPrevious(list.toArray(), key, null,
                    true);
        } else {
            lower = null;
        }
        return lower;
    }

    /**
     * 在列表中找到指定元素的后一个元素
     *
     * @param <V>  the type of list
     * @param list the list
     * @param key  the key
     * @return the next element, <code>null</code> if the list is null
     */
    private static <V> V findUpperBound(List<V> list, V key) {
        V upper;
        if (list != null) {
            upper = (V) ArrayNeighbors.getNext(list.toArray(), key, null, true);
        } else {
            upper = null;
        }
        return upper;
    }

    /**
     * 把一个给定的列表revert，原始数据不会被改变
     *
     * @param <V>  the type of list
     * @param list the list
     * @return the reverted list
     */
    private static <V> List<V> reverse(List<V> list) {
        // A null or empty list is returned as the same reference. Otherwise a new list is built
        // and the input is left unchanged.
        if (!isEmpty(list)) {
            List<V> revList = new ArrayList<>(list.size());
            for (int i = list.size() - 1; i >= 0; --i) {
                revList.add(list.get(i));
            }
            list = revList;
        }
        return list;
    }

}
