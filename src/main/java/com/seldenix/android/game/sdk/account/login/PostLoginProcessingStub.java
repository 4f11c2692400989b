/*
 * A process-wide singleton, created lazily through its holder class, that keeps at most one
 * PostLoginProcessing waiting on identity verification. identitySkip and identitySucceed forward
 * to that object and do nothing when none is set. PostLoginProcessing sets itself here before
 * starting the identity screen and clears the reference when login completes.
 */
package com.seldenix.android.game.sdk.account.login;

public class PostLoginProcessingStub {
    private PostLoginProcessing mPostLoginProcessing = null;

    private PostLoginProcessingStub() {
    }

    public static PostLoginProcessingStub getInstance() {
        return PostLoginProcessingStubHolder.instance_;
    }

    public void identitySkip() {
        if (mPostLoginProcessing != null) {
            mPostLoginProcessing.onIdentitySkip();
        }
    }

    public void identitySucceed() {
        if (mPostLoginProcessing != null) {
            mPostLoginProcessing.onIdentitySucceed();
        }
    }

    public void setPostLoginProcessing(PostLoginProcessing postLoginProcessing) {
        mPostLoginProcessing = postLoginProcessing;
    }

    private static class PostLoginProcessingStubHolder {
        private static final PostLoginProcessingStub instance_ = new PostLoginProcessingStub();
    }
}
