/*
 * An asynchronous request that can be cancelled, enqueued with a callback, or cloned.
 */
package ybad;

public interface Call<T> extends Cloneable {
    public void cancel();
    public void enqueue(final ResponseCallback<T> callback);
    public Call<T> clone();
}
