/*
 * Base for handlers bound to one action type at construction; subclasses build a result from an
 * action's info, handle the action and check results.
 */
package ybad;

import androidx.annotation.NonNull;

/** Handles the ad actions of one action type. */
public abstract class AdActionHandlerBase {

  protected final int actionType;

  protected AdActionHandlerBase(int actionType) {
    this.actionType = actionType;
  }

  @NonNull
  public abstract ActionResults.Result createResult(ActionInfo info);

  public abstract boolean handle(@NonNull ActionInfo info);

  public abstract boolean isValid(ActionResults.Result result);
}
