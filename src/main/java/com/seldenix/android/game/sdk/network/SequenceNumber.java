/*
 * Keeps a map from each in-flight request's sequence number to a cancellation group, so that all
 * requests of one group can be dropped together. A number is taken from getSequenceNumber and
 * bound to a group with addSequenceNumber. cancelRequest then unregisters every number in that
 * group from RequestManager and forgets it, while removeSequenceNumber forgets a single number
 * without unregistering it. Every access to the map and the group set holds this instance's lock,
 * and the single instance is built lazily through a holder class.
 */
package com.seldenix.android.game.sdk.network;

import android.util.SparseIntArray;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.network.RequestManager;
import com.seldenix.android.game.base.annotation.KeepIt;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * 网络请求ID管理<br>
 * 通过SequenceNumber的addSequenceNumber([请求id], [组Id])添加到对应的组<br>
 * 通过SequenceNumber的cancelRequest关闭指定组的网络请求
 */
public class SequenceNumber {
    private SequenceNumber() {}

    /**
     * The JVM initializes this holder only on the first getInstance call, and it does so once, so
     * the instance is created once and with no explicit lock.
     */
    private static class SequenceNumberHolder {
        private final static SequenceNumber instance = new SequenceNumber();
    }

    @KeepIt
    public static SequenceNumber getInstance() {
        return SequenceNumberHolder.instance;
    }

    /**
     * Keyed by sequence number with the group as the value; adding the same number again
     * overwrites its group.
     */
    private SparseIntArray mSequenceNumbers = new SparseIntArray();
    /**
     * Groups are added but never removed, so cancelRequestAll keeps visiting every group ever
     * seen.
     */
    private Set<Integer> mGroups = new HashSet<Integer>();

    @KeepIt
    public void addSequenceNumber(int sequenceNumber, int group) {
        synchronized (this) {
            mGroups.add(group);
            mSequenceNumbers.put(sequenceNumber, group);
        }
    }

    @KeepIt
    public void cancelRequest(int group) {
        synchronized (this) {
            // Keys are collected first and deleted after the loop, because deleting by index while
            // looping shifts later entries and skips some. For example, with numbers 4 and 5 both
            // in group 2, deleting 4 at index 0 would move 5 to index 0 while i moves on to 1.
            Vector<Integer> delItems = new Vector<Integer>();
            for (int i = 0; i < mSequenceNumbers.size(); i++) {
                if (mSequenceNumbers.valueAt(i) == group) {
                    final int key = mSequenceNumbers.keyAt(i);
                    delItems.add(key);
                    RequestManager.getInstance().unregister(key);
                }
            }

            for (Integer key : delItems) {
                mSequenceNumbers.delete(key);
            }
        }
    }

    @KeepIt
    public void cancelRequestAll() {
        // Every group ever added is visited, including ones with no pending numbers; for those,
        // cancelRequest finds nothing. The lock keeps adds out while the groups are walked.
        synchronized (this) {
            for (Integer i : mGroups) {
                // cancelRequest locks the same monitor again; Java monitors are reentrant, so this
                // nested lock does not block.
                cancelRequest(i);
            }
        }
    }

    @KeepIt
    public int getSequenceNumber() {
        // Only allocates a number; it is not tracked here until addSequenceNumber binds it to a
        // group.
        return NetworkRequestHandler.allocateSequenceNumber();
    }

    @KeepIt
    public void removeSequenceNumber(int sequenceNumber) {
        synchronized (this) {
            // A number that is not in the map is ignored.
            mSequenceNumbers.delete(sequenceNumber);
        }
    }
}
