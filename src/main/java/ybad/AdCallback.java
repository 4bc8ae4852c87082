/*
 * A one-method listener that receives events of type T.
 */
package ybad;

public interface AdCallback<T> {
  void onEvent(T event);
}
