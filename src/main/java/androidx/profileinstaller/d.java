/*
 * Choreographer frame callback that either runs a Runnable or resumes a coroutine waiting for the
 * next frame.
 */
package androidx.profileinstaller;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class d implements Choreographer.FrameCallback {

    /**
     * Mode tag set only by the constructors, 0 for a Runnable and 1 for a continuation, and
     * doFrame casts c according to it.
     */
    public final int b;
    public final Object c;

    public d(CancellableContinuation continuation) {
        this.b = 1;
        this.c = continuation;
    }

    // Mode 0 runs the wrapped Runnable; otherwise the frame time resumes a continuation on the main dispatcher.
    @Override
    public final void doFrame(long frameTimeNanos) {
        Object obj = this.c;
        switch (this.b) {
            case 1:
                // resumeUndispatched resumes the continuation with the frame time directly on the
                // calling thread instead of dispatching it again.
                MainCoroutineDispatcher mainCoroutineDispatcher = Dispatchers.getMain();
                ((CancellableContinuation) obj).resumeUndispatched(mainCoroutineDispatcher, frameTimeNanos);
                break;
            default:
                ((Runnable) obj).run();
                break;
        }
    }

    public d(Runnable runnable) {
        this.b = 0;
        this.c = runnable;
    }
}
