/*
 * Callback pair through which a confirmation flow reports its outcome.
 */
package com.seldenix.android.game.confirm;

import com.seldenix.android.game.base.annotation.KeepIt;

public interface ConfirmListener {

    /**
     * 确认的回调
     */
    @KeepIt
    void proceed();

    /**
     * 取消的回调
     */
    @KeepIt
    void cancel();
}
