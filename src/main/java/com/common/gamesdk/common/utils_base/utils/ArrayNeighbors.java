package com.common.gamesdk.common.utils_base.utils;

/**
 * <p>
 * Description: a array tools based on index in jdk, such as the function <tt>getPrevious(Object[],
 * Object)</tt> to get the previous item of indexed.<br>
 */
public final class ArrayNeighbors {

    /**
     * Utility class, can not be instantiated
     */
    private ArrayNeighbors() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError();
    }

    /**
     * Check array is empty.<br/>
     * If array object is <tt>null</tt> or <tt>length == 0</tt>, indicate it is empty, otherwise
     * its not empty
     *
     * @param <V>    the generic element
     * @param source the array object to be accessed
     * @return if array is empty, it will be <tt>true</tt>，otherwise <tt>false</tt>
     */
    private static <V> boolean isEmpty(V[] source) {
        // Null and zero-length arrays are treated alike, so the object overloads return the
        // default for both instead of throwing.
        return source == null || source.length == 0;
    }

    /**
     * Get previous element based on indexed.
     * <p>
     * Get previous element based on indexed and the <tt>wrap</tt> parameter to support
     * rotation.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element
     * is <tt>2</tt>,<br/>
     * the returned result is <tt>1</tt>.If indexed element is already the first of the
     * array, like <tt>0</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>， will return the last of the array, it
     * means <tt>4</tt> will return <br/>
     * otherwise will return <tt>defaultValue</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source       The source array for searching.
     * @param indexed      Indexed element
     * @param defaultValue to return when array is empty or no previous element is found
     * @param wrap         to indicate support rotation
     * @param <V>          the generic neighbors array object to get previous
     * @return previous element will be found out, if the array is empty will return
     * <tt>defaultValue</tt>
     */
    public static <V> V getPrevious(final V[] source, final V indexed, final V defaultValue, boolean wrap) {

        // Starts as the default, so every path that finds no neighbor falls through to it.
        V prevIndexed = defaultValue;

        if (isEmpty(source)) {
            return prevIndexed;
        }

        int pos = -1;

        // Linear search. With duplicate elements only the first match sets the position.
        for (int i = 0; i < source.length; i++) {
            if (ParamsMapper.isEquals(indexed, source[i])) {
                pos = i;
                break;
            }
        }

        // An element that is not in the array yields the default even when wrap is true.
        if (pos != -1) {
            // Example: in {0,1,2,3,4}, 0 gives 4 with wrap and the default without, and 2 gives 1.
            // A one-element array with wrap returns that same element.
            if (pos == 0) {
                if (wrap) {
                    prevIndexed = source[source.length - 1];
                }
            } else {
                prevIndexed = source[pos - 1];
            }
        }

        return prevIndexed;

    }

    /**
     * Get next element based on indexed.
     * <p>
     * Get next element based on indexed and the <tt>wrap</tt> parameter to support
     * rotation.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element
     * is <tt>2</tt>,<br/>
     * the returned result is <tt>3</tt>.If indexed element is already the last of the
     * array, like <tt>4</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>，will return the first of the array, it
     * means <tt>0</tt> will return <br/>
     * otherwise will return <tt>defaultValue</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source       The source array for searching.
     * @param indexed      Indexed element, the element for find out next
     * @param defaultValue to return when array is empty or no next element is found
     * @param wrap         the indicator that support rotation, true will support rotation
     * @param <V>          the generic neighbors array object to get next
     * @return next element will be found out, if the array is empty will return
     * <tt>defaultValue</tt>
     */
    public static <V> V getNext(final V[] source, final V indexed, final V defaultValue, boolean wrap) {

        V nextIndexed = defaultValue;

        if (isEmpty(source)) {
            return nextIndexed;
        }

        int pos = -1;

        for (int i = 0; i < source.length; i++) {
            // Same first-match search as getPrevious, so duplicates resolve to the first
            // occurrence.
            if (ParamsMapper.isEquals(indexed, source[i])) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            // Example: in {0,1,2,3,4}, 4 gives 0 with wrap and the default without, and 2 gives 3.
            if (pos == source.length - 1) {
                if (wrap) {
                    nextIndexed = source[0];
                }
            } else {
                nextIndexed = source[pos + 1];
            }
        }

        return nextIndexed;
    }

    /**
     * Get previous element based on indexed. Return a <tt>{@link #getPrevious(Object[], Object,
     * Object, boolean) getPrevious(source, indexed, null, true)}
     * </tt>
     *
     * @param source  The source array for searching.
     * @param indexed Indexed element
     * @param <V>     the generic neighbors array object to get previous
     * @return previous element will be found out, if the array is empty will return
     * <tt>null</tt>
     * @see #getPrevious(Object[], Object, Object, boolean)
     */
    private static <V> V getPrevious(V[] source, V indexed) {
        // Passing null as the default means a missing element and an empty array both return null.
        return getPrevious(source, indexed, null, true);
    }

    /**
     * Get next element based on indexed. Return a <tt>{@link #getNext(Object[], Object, Object,
     * boolean) getNext(source, indexed, null, true)}
     * </tt>
     *
     * @param source  The source array for searching.
     * @param indexed Indexed element
     * @param <V>     the generic neighbors array object to get next
     * @return next element will be found out, if the array is empty will return
     * <tt>null</tt>
     * @see #getNext(Object[], Object, Object, boolean)
     */
    private static <V> V getNext(V[] source, V indexed) {
        return getNext(source, indexed, null, true);
    }

    /**
     * Get previous element based on indexed.
     * <p>
     * Get previous element based on the indexed element, and wrap to support rotation. If the
     * indexed is not found, it will return <tt>defaultIndexed</tt>.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element is
     * <tt>2</tt>:<br/>
     * the returns result is <tt>1</tt>.If indexed is already the first of the array, like
     * <tt>0</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>, will return the last of the array, it means
     * <tt>4</tt> will return <br/>
     * otherwise will return <tt>defaultIndexed</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source         The source array for searching.
     * @param indexed        Indexed element, the element for find out previous
     * @param defaultIndexed to return when no previous element is found
     * @param wrap           to indicate support rotation
     * @return previous element will be found out
     * @throws IllegalArgumentException if the array is empty
     */
    private static long getPrevious(long[] source, long indexed, long defaultIndexed, boolean wrap) {

        // Unlike the object overload, an empty array throws here. A null array fails earlier, on
        // the length read, with NullPointerException.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be " + "greater than 0.");
        }

        // indexed and defaultIndexed are boxed so the object overload can do the search. Its
        // result is unboxed back to long.
        return getPrevious(ParamsMapper.toObjectArray(source), indexed, defaultIndexed, wrap);

    }

    /**
     * Get next element based on indexed.
     * <p>
     * Get next element based on the indexed element, and wrap to support rotation. If the indexed
     * is not found, it will return <tt>defaultIndexed</tt>.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element is
     * <tt>2</tt>:<br/>
     * the returns result is <tt>3</tt>.If indexed is already the last of the array, like
     * <tt>4</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>, will return the first of the array, it means
     * <tt>0</tt> will return <br/>
     * otherwise will return <tt>defaultIndexed</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source         The source array for searching.
     * @param indexed        Indexed element, the element for find out next
     * @param defaultIndexed to return when no next element is found
     * @param wrap           the indicator that support rotation, true will support rotation
     * @return next element will be found out
     * @throws IllegalArgumentException if the array is empty
     */
    private static long getNext(long[] source, long indexed, long defaultIndexed, boolean wrap) {
        // Same rule as the long getPrevious: an empty array throws, and a null array fails on the
        // length read.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be " + "greater than 0.");
        }

        // Boxed search as in getPrevious. Wrap and not-found rules are those of the object
        // overload.
        return getNext(ParamsMapper.toObjectArray(source), indexed, defaultIndexed, wrap);
    }

    /**
     * Get previous element based on indexed.
     * <p>
     * Get previous element based on the indexed element, and wrap to support rotation. If the
     * indexed is not found, it will return <tt>defaultIndexed</tt>.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element is
     * <tt>2</tt>:<br/>
     * the returns result is <tt>1</tt>.If indexed is already the first of the array, like
     * <tt>0</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>, will return the last of the array, it means
     * <tt>4</tt> will return <br/>
     * otherwise will return <tt>defaultIndexed</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source         The source array for searching.
     * @param indexed        Indexed element, the element for find out previous
     * @param defaultIndexed to return when no previous element is found
     * @param wrap           to indicate support rotation
     * @return previous element will be found out
     * @throws IllegalArgumentException if the array is empty
     */
    private static int getPrevious(int[] source, int indexed, int defaultIndexed, boolean wrap) {

        // An empty array throws instead of returning defaultIndexed. A null array fails on the
        // length read.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be " + "greater than 0.");
        }

        // indexed and defaultIndexed are boxed for the object search, and the result is unboxed to
        // int.
        return getPrevious(ParamsMapper.toObjectArray(source), indexed, defaultIndexed, wrap);
    }

    /**
     * Get next element based on indexed.
     * <p>
     * Get next element based on the indexed element, and wrap to support rotation. If the index
     * is not found, it will return <tt>defaultValue</tt>.<br/>
     * For example, the original array that stored <tt>0,1,2,3,4</tt>, the indexed element is
     * <tt>2</tt>:<br/>
     * the returns result is <tt>3</tt>.If index is already the last of the array, like
     * <tt>4</tt>:<br/>
     * When the <tt>wrap</tt> is <tt>true</tt>, will return the first of the array, it means
     * <tt>0</tt> will return <br/>
     * otherwise will return <tt>defaultValue</tt> when the <tt>wrap</tt> be <tt>false</tt>.
     * </p>
     *
     * @param source       The source array for searching.
     * @param indexed      Indexed element to find out
     * @param defaultValue to return when no next element is found
     * @param wrap         the indicator that support rotation.
     * @return next element will be found out
     * @throws IllegalArgumentException if the array is empty
     */
    private static int getNext(int[] source, int indexed, int defaultValue, boolean wrap) {

        // An empty array throws instead of returning defaultValue. A null array fails on the
        // length read.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be " + "greater than 0.");
        }

        return getNext(ParamsMapper.toObjectArray(source), indexed, defaultValue, wrap);
    }
}
