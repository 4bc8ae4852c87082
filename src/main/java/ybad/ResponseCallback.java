package ybad;

/** The answer to a Call, on the main thread: the response, or the failure. */
public interface ResponseCallback<T> {

  void onResponse(T response);

  void onFailure(Exception e);
}
