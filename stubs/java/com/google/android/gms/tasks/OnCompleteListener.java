/* Stand-in for Google Play services tasks (not rebuilt): a task that is already complete and tells each listener so when it is added. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
