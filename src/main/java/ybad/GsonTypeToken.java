package ybad;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: subclass it anonymously, as in
 * new GsonTypeToken&lt;List&lt;X&gt;&gt;() {}.getType().
 */
public abstract class GsonTypeToken<T> {

  public Type getType() {
    return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
  }
}
